/*
 * Pairs an output identity with a generation; equality compares both fields.
 */
package com.jalvarix.zeroandroid.playback

data class Media3VideoOutputAttachment(
    val outputIdentity: OutputIdentity,
    val generation: Long,
)
