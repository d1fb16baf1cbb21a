/*
 * Holds one static raw HashMap, created empty when the class initializes.
 */
package com.jalvarix.zeroandroid.ui.screens;

import java.util.HashMap;

public abstract class ComponentRegistry {
    public static final HashMap entries;

    static {
        entries = new HashMap();
    }
}
