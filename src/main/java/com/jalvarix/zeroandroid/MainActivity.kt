package com.jalvarix.zeroandroid

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.input.RemoteKeyGate
import com.jalvarix.zeroandroid.ui.AppShell

class MainActivity : ComponentActivity() {
    /** Set by the player screen while it is shown; sees each key before the focused view does. */
    var keyInterceptor: ((KeyEvent) -> Boolean)? = null

    /** Numbers the remote's key gestures; swallows the rest of the press that opened fullscreen. */
    val remoteKeys = RemoteKeyGate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = containerFor(this)
        // The lights follow what plays; the phone remote's server listens when its setting is on.
        container.lights
        container.remoteServer.startIfEnabled()
        setContent { AppShell(container, this) }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        remoteKeys.decide(event, "activity").consumed || keyInterceptor?.invoke(event) == true || super.dispatchKeyEvent(event)
}
