package com.jalvarix.zeroandroid.playback.dvr

/** Keeps the recorded seasons of a series together (ValueSupplier kind 10 creates one). */
class SeasonInventoryCordinator
