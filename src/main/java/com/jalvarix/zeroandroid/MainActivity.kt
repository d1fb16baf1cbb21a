package com.jalvarix.zeroandroid

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.jalvarix.zeroandroid.ui.AppShell

class MainActivity : ComponentActivity() {
    /** Set by the player screen while it is shown; sees each key before the focused view does. */
    var keyInterceptor: ((KeyEvent) -> Boolean)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = containerFor(this)
        setContent { AppShell(container, this) }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        keyInterceptor?.invoke(event) == true || super.dispatchKeyEvent(event)
}
