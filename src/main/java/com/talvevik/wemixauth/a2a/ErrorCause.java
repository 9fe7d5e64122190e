/*
 * Outcome codes carried by ObdavioResponse and ObdavioError, success code included.
 */
package com.talvevik.wemixauth.a2a;

public enum ErrorCause {
    SdkInitSuccess,
    BadParameter,
    DeveloperModeEnabled,
    NotInitialized,
    NotLoggedIn,
    NetworkError,
    ServerError
}
