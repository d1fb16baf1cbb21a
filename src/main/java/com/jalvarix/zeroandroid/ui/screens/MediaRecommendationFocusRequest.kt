/*
 * Pairs an optional item id with a generation, so equal ids with different generations compare
 * unequal.
 */
package com.jalvarix.zeroandroid.ui.screens

private data class MediaRecommendationFocusRequest(
    val itemId: String?,
    val generation: Int,
)
