/*
 * A LinkedHashMap class here, whereas React Native's ReadableMap is an interface.
 */
package com.facebook.react.bridge;

import java.util.LinkedHashMap;

/** React Native stand-in. */
public class ReadableMap extends LinkedHashMap<String, Object> {
    public String getString(String name) {
        return (String) get(name);
    }

    public ReadableMap getMap(String name) {
        return (ReadableMap) get(name);
    }
}
