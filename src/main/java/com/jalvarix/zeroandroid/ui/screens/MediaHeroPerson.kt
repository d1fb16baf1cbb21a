/*
 * Holds a person's name with an optional character and image URL.
 */
package com.jalvarix.zeroandroid.ui.screens

private data class MediaHeroPerson(
    val name: String,
    val character: String?,
    val imageUrl: String?,
)
