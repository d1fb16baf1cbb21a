/*
 * Builds, once at class load, an int table sized by SlideDirection's constant count and sets slot
 * 0 to 1 and slot 1 to 2; a NoSuchFieldError in either step leaves that slot at 0 rather than
 * failing initialisation.
 */
package com.jalvarix.zeroandroid.ui.screens;

// Ordinal lookup table for switches over SlideDirection.
public abstract class DirectionSwitchMap {
    public static final int[] $SwitchMap$com$jalvarix$zeroandroid$ui$screens$SlideDirection;

    static {
        int[] table = new int[SlideDirection.values().length];
        try {
            SlideDirection direction = SlideDirection.Up;
            table[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SlideDirection direction = SlideDirection.Up;
            table[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$jalvarix$zeroandroid$ui$screens$SlideDirection = table;
    }
}
