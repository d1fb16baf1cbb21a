/*
 * Holds one media focus request, built on first use and then reused, and tracks whether the system
 * granted full focus for it. requestFocus asks the AudioManager only when focus is not already
 * held. release clears the play flag, cancels any stop scheduled through the indexed callback and
 * abandons the request only if focus was held. Focus changes go to a listener built with this
 * controller and run on the given handler. Volumes passed through the inner sink go on to the
 * state listener.
 */
package com.jalvarix.zeroandroid.playback

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Handler
import callbacks.AudioFocusListener
import com.jalvarix.zeroandroid.data.sync.IndexedCallback

/** Requests and abandons media audio focus for playback. */
class AudioFocusController(
    context: Context,
    val handler: Handler,
    val stateListener: AudioFocusCallback,
    val playbackSink: () -> Unit,
    val positionSink: () -> Unit,
    val errorListener: AudioFocusCallback,
    val scheduler: IndexedCallback,
) {
    val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Built with this controller as its argument, and passed to the request builder so focus
     * changes are delivered on handler.
     */
    val focusChangeListener = AudioFocusListener(2, this)

    var focusRequest: AudioFocusRequest? = null
    var focusGranted = false
    var playRequested = false
    var scheduledStopId: Int? = null

    /**
     * Returns true at once while focus is held, so repeated calls never stack requests with the
     * system.
     */
    fun requestFocus(): Boolean {
        if (focusGranted) {
            return true
        }

        // The cached request is reused so that release later abandons the same object that was
        // requested.
        val request = focusRequest ?: AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build()
            )
            .setAcceptsDelayedFocusGain(false)
            .setWillPauseWhenDucked(false)
            .setOnAudioFocusChangeListener(focusChangeListener, handler)
            .build().also { focusRequest = it }

        val resultingFocus = audioManager.requestAudioFocus(request)
        // Delayed gain is turned off on the request, so any result other than granted leaves
        // focusGranted false.
        focusGranted = resultingFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        return focusGranted
    }

    fun cancelScheduledStop() {
        // Cancels only when an id is stored; clearing it afterwards makes a second call do
        // nothing.
        scheduledStopId?.let(scheduler::cancel)
        scheduledStopId = null
    }

    fun release() {
        playRequested = false
        cancelScheduledStop()
        // Focus is abandoned only if it was granted, but the flag is reset either way.
        if (focusGranted) {
            focusRequest?.let(audioManager::abandonAudioFocusRequest)
        }
        focusGranted = false
    }

    /** The full volume last applied; while ducked, [duckedVolume] holds it and a fifth plays. */
    var currentVolume = 100
    var duckedVolume: Int? = null

    /** Applies a volume through the player's volume sink and remembers it. */
    val volumeCallback = VolumeSink()

    inner class VolumeSink {
        fun accept(volume: Int) {
            // While a ducked value is pending, currentVolume keeps the pre-duck level instead of
            // taking the reduced one.
            if (duckedVolume == null) currentVolume = volume
            stateListener.accept(volume)
        }
    }
}
