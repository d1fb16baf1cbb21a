package com.jalvarix.zeroandroid.ui.screens

/** A piece of a live guide pane's summary text and the tone it is shown in. */
data class LiveGuidePaneSummaryPart(
    val text: String,
    val tone: SummaryTone = SummaryTone.NEUTRAL,
)
