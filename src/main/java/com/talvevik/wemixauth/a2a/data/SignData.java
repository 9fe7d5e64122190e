/*
 * One item to sign, read through package fields by SignPayload.toJsonObject.
 */
package com.talvevik.wemixauth.a2a.data;

public class SignData {
    final SignType type;
    final HashData hash;
    final Memo memo;

    public SignData(SignType type, HashData hash, Memo memo) {
        this.type = type;
        this.hash = hash;
        this.memo = memo;
    }
}
