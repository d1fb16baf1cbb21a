/*
 * Turns a dialog text into a string. A PluralText goes through pluralStringResource, with its
 * count as both quantity and format argument. Any other text is cast to StringText and looked up
 * by id.
 */
package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

/** Resolves a settings dialog's text in the composition it is drawn in. */
public final class TextResources {
    private TextResources() {
    }

    public static String resolve(DialogText text, Composer composer) {
        if (text instanceof PluralText) {
            PluralText plural = (PluralText) text;
            return StringResources_androidKt.pluralStringResource(plural.getId(), plural.getCount(), new Object[]{plural.getCount()}, composer, 0);
        }
        return StringResources_androidKt.stringResource(((StringText) text).getId(), composer, 0);
    }
}
