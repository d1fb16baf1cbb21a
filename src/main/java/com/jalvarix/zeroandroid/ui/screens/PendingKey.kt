/*
 * Value key pairing a window start in epoch seconds with an optional background source.
 */
package com.jalvarix.zeroandroid.ui.screens

data class PendingKey(val windowStartEpochSeconds: Long, val backgroundSource: String?)
