@file:JvmName("LiveKeyEventsKt")
@file:JvmMultifileClass

package com.jalvarix.zeroandroid.ui.screens

import android.view.KeyEvent

/** The D-pad's up and down keys, which move through a list. */
fun isNavigationKey(event: KeyEvent): Boolean =
    event.keyCode == KeyEvent.KEYCODE_DPAD_UP || event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN
