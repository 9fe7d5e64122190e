/*
 * A mutable list class here; React Native's ReadableArray is an interface.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

/** React Native stand-in. */
public class ReadableArray extends ArrayList<Object> {
    public ReadableMap getMap(int index) {
        return (ReadableMap) get(index);
    }
}
