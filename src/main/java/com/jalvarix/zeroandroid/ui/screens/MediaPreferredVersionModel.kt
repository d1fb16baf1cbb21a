/*
 * Holds an optional auto label plus in-library and other version lists.
 */
package com.jalvarix.zeroandroid.ui.screens

data class MediaPreferredVersionModel(
    val autoLabel: String?,
    val inLibrary: List<Any?>,
    val others: List<Any?>,
)
