/*
 * Only getName here; React Native's NativeModule also declares lifecycle methods.
 */
package com.facebook.react.bridge;

/** React Native stand-in. */
public interface NativeModule {
    String getName();
}
