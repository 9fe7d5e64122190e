/*
 * A plain list here; React Native's version holds native data and needs its native library.
 */
package com.facebook.react.bridge;

/** React Native stand-in. */
public class WritableNativeArray extends ReadableArray {
    public void pushString(String value) {
        add(value);
    }

    public void pushMap(ReadableMap value) {
        add(value);
    }
}
