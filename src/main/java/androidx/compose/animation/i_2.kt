// The app's own DisposableEffect results that R8 filed under this shrunk name: leaving the composition
// runs kind [kind] on the values the effect captured (ScreenCallbacks 5, 14 and 19).
package androidx.compose.animation

import androidx.compose.runtime.DisposableEffectResult
import com.jalvarix.zeroandroid.data.sync.SyncCategory
import com.jalvarix.zeroandroid.data.sync.SyncEngine
import com.jalvarix.zeroandroid.ui.screens.ImportHoldEntry
import com.jalvarix.zeroandroid.ui.screens.ImportHoldOwner
import com.jalvarix.zeroandroid.ui.screens.ImportHoldState
import com.jalvarix.zeroandroid.ui.screens.SyncScreenState

class i_2(private val a: Any?, private val b: Any?, private val c: Any?, private val kind: Int) : DisposableEffectResult {
    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        when (kind) {
            // The screen that held an import back is gone: the import goes on.
            12 -> (b as ImportHoldState).release(a as ImportHoldOwner, c as ImportHoldEntry)
            // The sync screen is gone: its status polling stops.
            13 -> (a as SyncScreenState).polling?.cancel()
            // The categories the page shows are the ones that sync.
            else -> {
                val shown = a as Set<SyncCategory>
                val store = (c as SyncEngine).store
                if (!store.syncEverything) SyncCategory.entries.forEach { store.setCategory(it, it in shown) }
            }
        }
    }
}
