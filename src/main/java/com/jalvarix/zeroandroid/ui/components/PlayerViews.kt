package com.jalvarix.zeroandroid.ui.components

import android.view.ViewGroup
import androidx.media3.ui.PlayerView

object PlayerViews {
    /** Lets [view] go of its player, and takes it off the screen when [detach]. */
    fun release(view: PlayerView, detach: Boolean) {
        view.player = null
        if (detach) (view.parent as? ViewGroup)?.removeView(view)
    }
}
