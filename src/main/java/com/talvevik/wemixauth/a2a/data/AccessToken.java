/*
 * Wraps the token JSON whole; getAccessToken gives "" when the field is absent.
 */
package com.talvevik.wemixauth.a2a.data;

import org.json.JSONObject;

public class AccessToken {
    final JSONObject json;

    public AccessToken(JSONObject json) {
        this.json = json;
    }

    public String getAccessToken() {
        return json.optString("accessToken");
    }
}
