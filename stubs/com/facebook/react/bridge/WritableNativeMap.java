/*
 * Stores into a LinkedHashMap; React Native's version writes native data and needs its native
 * library loaded.
 */
package com.facebook.react.bridge;

/** React Native stand-in. */
public class WritableNativeMap extends ReadableMap {
    public void putString(String key, String value) {
        put(key, value);
    }

    public void putMap(String key, ReadableMap value) {
        put(key, value);
    }

    public void putArray(String key, ReadableArray value) {
        put(key, value);
    }
}
