package com.jalvarix.zeroandroid.data.sources

/** A recording as the recording lists filter it: the app's Recording. */
typealias RecordingItem = model.Recording
