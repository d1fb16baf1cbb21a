/*
 * Immutable grouping of a mount, profile id and live snapshot.
 */
package com.jalvarix.zeroandroid.ui.screens

data class LiveColourButtonOwner(
    val mount: Any,
    val profileId: String,
    val snapshot: LiveSnapshot
)
