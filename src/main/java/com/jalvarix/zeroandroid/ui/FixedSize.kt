package com.jalvarix.zeroandroid.ui

/** A fixed size, in dp. */
class FixedSize(val size: Int)
