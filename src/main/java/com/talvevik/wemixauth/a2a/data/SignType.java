/*
 * Kinds of sign item, sent and parsed by name.
 */
package com.talvevik.wemixauth.a2a.data;

public enum SignType {
    MESSAGE
}
