// The app's own DisposableEffect results that R8 filed under this shrunk name (SwitchLambda's
// effects): leaving the composition runs kind [kind] on the two values the effect captured.
package androidx.compose.animation.core

import android.content.ContentResolver
import android.database.ContentObserver
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import coil3.ImageLoader
import coil3.SingletonImageLoader
import com.jalvarix.zeroandroid.ScreenImageLoaders
import com.jalvarix.zeroandroid.ui.RailActions
import com.jalvarix.zeroandroid.ui.RailController
import com.jalvarix.zeroandroid.ui.ScreenTracking
import com.jalvarix.zeroandroid.ui.components.TooltipState
import com.jalvarix.zeroandroid.ui.components.TooltipViewModel
import db.TokenCache

class o0_2(private val kind: Int, private val a: Any?, private val b: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            // The tracked screen is left.
            11 -> (a as ScreenTracking).let { it.tracker.onExit(it.route) }
            // The screen host is gone: what the rail had under way stops.
            16 -> RailActions.stop(b as RailController)
            // The sound-effects setting is no longer watched.
            17 -> (a as ContentResolver).unregisterContentObserver(b as ContentObserver)
            // The screen's image loader is gone: the one before it is the app's loader again.
            18 -> synchronized(ScreenImageLoaders.lock) {
                ScreenImageLoaders.loaders.remove(b as ImageLoader)
                SingletonImageLoader.setUnsafe(ScreenImageLoaders.loaders.lastOrNull() ?: a as ImageLoader)
            }
            // The tooltip's anchor is gone: the tooltip it showed closes.
            19 -> (a as TooltipViewModel).dismiss(b as TooltipState)
            // The session's screen is gone: its snackbar closes.
            21 -> (b as MutableState<*>).let { @Suppress("UNCHECKED_CAST") (it as MutableState<Any?>).value = null }
            // The lifecycle observer is removed.
            22 -> (a as LifecycleOwner).lifecycle.removeObserver(b as LifecycleEventObserver)
            // The chat's cached token counts are dropped.
            23 -> (a as TokenCache).clear()
            else -> Unit
        }
    }
}
