/*
 * Display values for a catalog import, with optional progress fraction and label.
 */
package com.jalvarix.zeroandroid.ui.screens

data class MediaCatalogImportPresentation(
    val subtitle: String,
    val detailLines: List<String>,
    val progressFraction: Float?,
    val progressLabel: String?
)
