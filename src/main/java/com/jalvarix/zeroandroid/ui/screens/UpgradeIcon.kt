package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder upgrade icon: an upward arrow head. */
object UpgradeIcon {
    @JvmField
    val icon = solidIcon("upgrade", 12f to 3f, 21f to 14f, 15f to 14f, 15f to 21f, 9f to 21f, 9f to 14f, 3f to 14f)
}
