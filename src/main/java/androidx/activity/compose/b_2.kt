// The project's DisposableEffect results that LambdaDispatcher hands back (R8 merged them into one
// class under a library package): each undoes what its effect set up on its host.
package androidx.activity.compose

import androidx.compose.runtime.DisposableEffectResult
import com.jalvarix.zeroandroid.ui.screens.CountedHost
import com.jalvarix.zeroandroid.ui.screens.DisposableHost
import com.jalvarix.zeroandroid.ui.screens.PanelHost
import com.jalvarix.zeroandroid.ui.screens.SessionHost

class b_2(private val kind: Int, private val host: Any) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            22 -> (host as DisposableHost).dispose()
            26 -> (host as SessionHost).state.tracker.stop()
            28 -> (host as PanelHost).dispose()
            29 -> (host as CountedHost).activeCount--
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
