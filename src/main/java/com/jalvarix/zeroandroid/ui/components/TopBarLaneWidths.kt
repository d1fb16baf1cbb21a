package com.jalvarix.zeroandroid.ui.components

/** The widths TopBarLayoutPolicy gives the tabs and the actions. */
data class TopBarLaneWidths(val tabsWidth: Int, val actionsWidth: Int)
