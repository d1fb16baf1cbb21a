package com.jalvarix.zeroandroid.ui.screens

import model.Recording

/** A request that brings what a source holds into the catalog. */
interface SourceRequest

/** Writes [items], as read from their source, over their rows. */
data class BatchSourceRequest(val items: List<Recording>) : SourceRequest
