package com.jalvarix.zeroandroid.data.sources

typealias MediaSource = app.data.model.MediaSource

/** A source chosen by the id of its item. */
class MediaSourceRef(val id: String)
