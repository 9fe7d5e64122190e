/*
 * Wraps the wallet's sign result as approve returned it.
 */
package com.talvevik.wemixauth.a2a.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SignResult {
    private final JSONObject json;

    public SignResult(JSONObject json) {
        this.json = json;
    }

    public List<String> getSignatures() {
        // Signatures come back in array order, which matches the order of the hashes sent.
        JSONArray array = json.optJSONArray("signatures");
        List<String> signatures = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            signatures.add(array.optString(i));
        }
        return signatures;
    }

    public String toJson() {
        return json.toString();
    }
}
