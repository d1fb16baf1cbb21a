package com.jalvarix.zeroandroid.playback.recordingfeed

/** Keeps the recently watched films and episodes of the recording feed (ValueSupplier kind 12 creates one). */
class RecentVodCoordinator
