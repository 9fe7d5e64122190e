/*
 * Holds one hash string; outside the package only Hash can create one.
 */
package com.talvevik.wemixauth.a2a.data;

public class HashData {
    final String hash;

    HashData(String hash) {
        this.hash = hash;
    }

    public static class Hash extends HashData {
        public Hash(String hash) {
            super(hash);
        }
    }
}
