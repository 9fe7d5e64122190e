package com.facebook.react;

/** React Native stand-in. */
public class ReactInstanceManager {
}
