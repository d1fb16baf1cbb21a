package com.jalvarix.zeroandroid.data.subtitles

/** An external subtitle file of an item: the entries of MediaItem.subtitles. */
typealias SubtitleTrack = app.data.model.SubtitleSource
