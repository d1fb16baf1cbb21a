package com.jalvarix.zeroandroid.data.remote

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import java.io.Closeable
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json

/**
 * The phone remote's server. While its setting [ENABLED_KEY] is on, the app listens on this
 * machine's port [PORT_KEY] (0 takes a free one, [port] tells which) for a phone's commands: one
 * JSON [RemoteCommand] a line, each answered with a [RemoteCommandResult] line. A key command is
 * pressed in the app on screen as the TV remote's key would be; the other operations are answered
 * UNSUPPORTED.
 */
class RemoteServer(private val app: Application) {
    private val prefs = app.getSharedPreferences(PREFS, 0)
    private val main = Handler(Looper.getMainLooper())
    private val json = Json { ignoreUnknownKeys = true }

    /** The setting, and whether the server listens. */
    val enabled = MutableStateFlow(prefs.getBoolean(ENABLED_KEY, false))

    @Volatile private var server: ServerSocket? = null
    @Volatile private var shown: Activity? = null

    /** The port the server listens on, or -1 while it does not. */
    val port: Int get() = server?.localPort ?: -1

    init {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) { shown = activity }
            override fun onActivityPaused(activity: Activity) { if (shown === activity) shown = null }
            override fun onActivityCreated(activity: Activity, state: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    /** Starts the server as the app starts, when the setting is on. */
    fun startIfEnabled() {
        if (enabled.value) start()
    }

    /** Turns the setting on or off, and the server with it. */
    fun setEnabled(on: Boolean) {
        prefs.edit().putBoolean(ENABLED_KEY, on).apply()
        enabled.value = on
        if (on) start() else stop()
    }

    @Synchronized
    private fun start() {
        if (server != null) return
        val socket = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(prefs.getInt(PORT_KEY, DEFAULT_PORT))) }
        server = socket
        thread(name = "zero-remote", isDaemon = true) {
            while (!socket.isClosed) {
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                thread(name = "zero-remote-client", isDaemon = true) { serve(client) }
            }
        }
    }

    @Synchronized
    private fun stop() {
        server?.close()
        server = null
    }

    private fun serve(client: Socket) = client.use {
        val input = it.getInputStream().bufferedReader()
        val output = it.getOutputStream().bufferedWriter()
        while (true) {
            val line = input.readLine() ?: break
            val result = runCatching { handle(json.decodeFromString(RemoteCommand.serializer(), line)) }
                .getOrDefault(RemoteCommandResult(RemoteResultCode.REJECTED))
            output.write(json.encodeToString(RemoteCommandResult.serializer(), result))
            output.newLine()
            output.flush()
        }
    }

    private fun handle(command: RemoteCommand): RemoteCommandResult {
        val key = command.key
        if (command.operation != RemoteOperation.KEY || key == null) return RemoteCommandResult(RemoteResultCode.UNSUPPORTED)
        val activity = shown ?: return RemoteCommandResult(RemoteResultCode.REJECTED)
        main.post {
            for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
                activity.dispatchKeyEvent(KeyEvent(0L, 0L, action, KEY_CODES.getValue(key), 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD))
            }
        }
        return RemoteCommandResult(RemoteResultCode.OK)
    }

    companion object {
        const val PREFS = "zero_remote"
        const val ENABLED_KEY = "enabled"
        const val PORT_KEY = "port"
        const val DEFAULT_PORT = 8642

        /** The TV remote's key for each of the phone's keys. */
        private val KEY_CODES = mapOf(
            RemoteKey.UP to KeyEvent.KEYCODE_DPAD_UP, RemoteKey.DOWN to KeyEvent.KEYCODE_DPAD_DOWN,
            RemoteKey.LEFT to KeyEvent.KEYCODE_DPAD_LEFT, RemoteKey.RIGHT to KeyEvent.KEYCODE_DPAD_RIGHT,
            RemoteKey.CENTER to KeyEvent.KEYCODE_DPAD_CENTER, RemoteKey.BACK to KeyEvent.KEYCODE_BACK,
            RemoteKey.HOME to KeyEvent.KEYCODE_HOME, RemoteKey.MENU to KeyEvent.KEYCODE_MENU,
            RemoteKey.PLAY_PAUSE to KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
        )
    }
}

/** A phone's line to a TV's remote server: [send] writes one command's JSON and reads the answer. */
class RemoteConnection(host: String, port: Int) : Closeable {
    private val socket = Socket(host, port)
    private val input = socket.getInputStream().bufferedReader()
    private val output = socket.getOutputStream().bufferedWriter()

    @Synchronized
    fun send(payload: String): RemoteCommandResult {
        output.write(payload)
        output.newLine()
        output.flush()
        val answer = input.readLine() ?: error("The TV closed the connection")
        return Json.decodeFromString(RemoteCommandResult.serializer(), answer)
    }

    override fun close() = socket.close()
}
