// The app's own lifecycle observer (a merged lambda): kind 3 hands each lifecycle event to a session's observer.
package observers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jalvarix.zeroandroid.ui.components.SessionObserver

class LifecycleLambda(private val kind: Int, private val session: SessionObserver) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) = session.onEvent(event)
}
