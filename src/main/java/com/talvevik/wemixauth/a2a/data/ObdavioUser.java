/*
 * Wraps the userinfo answer as received; getters give "" for absent fields, and toJson returns it
 * unchanged.
 */
package com.talvevik.wemixauth.a2a.data;

import org.json.JSONObject;

public class ObdavioUser {
    final JSONObject json;

    public ObdavioUser(JSONObject json) {
        this.json = json;
    }

    public String getUserId() {
        return json.optString("userId");
    }

    public String getAddress() {
        return json.optString("address");
    }

    public String toJson() {
        return json.toString();
    }
}
