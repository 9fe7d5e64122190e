/*
 * Pairs the stored token answer with the user info fetched using it.
 */
package com.talvevik.wemixauth.a2a.data;

import org.json.JSONObject;

import java.util.Map;

public class AuthResultWithUserInfo {
    private final AccessToken accessToken;
    private final ObdavioUser userInfo;

    public AuthResultWithUserInfo(AccessToken accessToken, ObdavioUser userInfo) {
        this.accessToken = accessToken;
        this.userInfo = userInfo;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public ObdavioUser getUserInfo() {
        return userInfo;
    }

    public String toJson() {
        // Nests both raw objects whole, so the output is {"accessToken":{...},"userInfo":{...}},
        // refresh token included.
        return new JSONObject(Map.of("accessToken", accessToken.json, "userInfo", userInfo.json)).toString();
    }
}
