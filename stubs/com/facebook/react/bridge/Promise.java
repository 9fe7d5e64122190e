/*
 * One reject overload here; React Native's Promise has many, including Throwable ones.
 */
package com.facebook.react.bridge;

/** React Native stand-in. */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
