/*
 * Exception carrying an ErrorCause and message. It is built only through create, and toJson
 * renders both through ObdavioResponse.
 */
package com.talvevik.wemixauth.a2a;

public class ObdavioError extends Exception {
    private final ErrorCause reason;

    private ObdavioError(ErrorCause reason, String message) {
        super(message);
        this.reason = reason;
    }

    public static ObdavioError create(ErrorCause reason, String message) {
        return new ObdavioError(reason, message);
    }

    public String toJson() {
        return new ObdavioResponse(reason, getMessage()).toJson();
    }
}
