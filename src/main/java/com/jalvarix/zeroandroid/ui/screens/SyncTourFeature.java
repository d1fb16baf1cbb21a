package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.ui.graphics.vector.ImageVector;

/** One feature row of a tour stage: its icon and its title and description as string resources. */
public final class SyncTourFeature {
    public final ImageVector icon;
    public final int titleRes;
    public final int descriptionRes;

    public SyncTourFeature(ImageVector icon, int titleRes, int descriptionRes) {
        this.icon = icon;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
    }
}
