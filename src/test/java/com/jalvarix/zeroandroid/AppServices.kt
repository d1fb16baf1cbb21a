package com.jalvarix.zeroandroid

import android.app.Service
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** Starts the services the app asks for as Android does: the first start of a service creates it, each start delivers its intent. */
object AppServices {
    private val started = ArrayList<ServiceController<out Service>>()

    fun startRequested() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val type = Class.forName(checkNotNull(intent.component).className).asSubclass(Service::class.java)
            val running = started.firstOrNull { it.get().javaClass == type }
            if (running != null) running.withIntent(intent).startCommand(0, 1)
            else started += Robolectric.buildService(type, intent).create().startCommand(0, 1)
        }
    }

    /** Ends every service started so far (a test's end). */
    fun destroyAll() {
        started.forEach { runCatching { it.destroy() } }
        started.clear()
    }
}
