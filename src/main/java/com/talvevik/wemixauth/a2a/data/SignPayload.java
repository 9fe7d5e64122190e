/*
 * Converts a signing request between objects and JSON: toJsonObject writes the address and a
 * signDataList array for the manager's sign request, and Parser reads the same shape back from a
 * string.
 */
package com.talvevik.wemixauth.a2a.data;

import a.a.a.a.s.a_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SignPayload {
    private final String address;
    private final List<SignData> signDataList;

    public SignPayload(String address, List<SignData> signDataList) {
        this.address = address;
        this.signDataList = signDataList;
    }

    public String getAddress() {
        return address;
    }

    public List<SignData> getSignDataList() {
        return signDataList;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONArray list = new JSONArray();
        for (SignData data : signDataList) {
            // The enum is rendered by its name, e.g. "MESSAGE"; an item without a memo simply has
            // no "memo" key.
            JSONObject item = new JSONObject().put("type", data.type).put("hash", data.hash.hash);
            if (data.memo != null) {
                item.put("memo", new JSONObject().put("memo", data.memo.memo).put("theme", data.memo.theme));
            }
            list.put(item);
        }
        // An empty list still gives "signDataList":[].
        return new JSONObject().put("address", address).put("signDataList", list);
    }

    public static class Parser implements a_2<SignPayload> {
        @Override
        public SignPayload parse(String json) throws JSONException {
            JSONObject payload = new JSONObject(json);
            JSONArray list = payload.getJSONArray("signDataList");
            List<SignData> signDataList = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                // Null when "memo" is absent or not an object, which means the item has no memo.
                JSONObject memo = item.optJSONObject("memo");
                signDataList.add(new SignData(SignType.valueOf(item.getString("type")), new HashData.Hash(item.getString("hash")),
                        memo == null ? null : new Memo(memo.getString("memo"), MemoTheme.valueOf(memo.optString("theme", "YELLOW")))));
            }
            // Read after the list, so {"address":"0xabc"} fails on the missing signDataList first.
            return new SignPayload(payload.getString("address"), signDataList);
        }
    }
}
