/*
 * Keeps only getCurrentActivity; React Native's class also offers getReactApplicationContext and
 * inherits BaseJavaModule.
 */
package com.facebook.react.bridge;

import android.app.Activity;

/** React Native stand-in. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}
