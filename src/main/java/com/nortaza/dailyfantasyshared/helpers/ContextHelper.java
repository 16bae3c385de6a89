package com.nortaza.dailyfantasyshared.helpers;

import android.content.Context;

/**
 * Holds the context of the last screen that registered itself, for code that has none of its own
 * (for example a debounced settings push).
 */
public class ContextHelper {

    private static Context fCurrentContext = null;

    public static void setCurrentContext(Context context) {
        fCurrentContext = context;
    }

    public static Context getCurrentContext() {
        return fCurrentContext;
    }
}
