/*
 * Pairs a live tile with the group metadata its rail position needs.
 */
package com.jalvarix.zeroandroid.ui.screens

data class LiveNowRailCard(
    val tile: LiveNowTile,
    val groupStart: Boolean,
    val groupTitle: String?,
    val groupKind: GroupKind,
    val groupSize: Int,
)
