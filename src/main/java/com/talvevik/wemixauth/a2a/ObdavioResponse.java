/*
 * Pairs an ErrorCause with a message, as ObdavioSdk.init returns and ObdavioError.toJson
 * serializes.
 */
package com.talvevik.wemixauth.a2a;

import org.json.JSONObject;

public class ObdavioResponse {
    private final ErrorCause reason;
    private final String message;

    public ObdavioResponse(ErrorCause reason, String message) {
        this.reason = reason;
        this.message = message;
    }

    public ErrorCause getReason() {
        return reason;
    }

    public String toJson() {
        // quote escapes both values; a null message becomes "", e.g.
        // {"reason":"SdkInitSuccess","message":""}.
        return "{\"reason\":" + JSONObject.quote(reason.name()) + ",\"message\":" + JSONObject.quote(message) + "}";
    }
}
