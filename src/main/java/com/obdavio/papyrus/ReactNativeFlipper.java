package com.obdavio.papyrus;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

/**
 * Empty implementation; Flipper is not loaded.
 */
public class ReactNativeFlipper {
    /**
     * This keeps the call site compiling, and calling it has no effect.
     */
    public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
        // Intentionally does nothing.
    }
}
