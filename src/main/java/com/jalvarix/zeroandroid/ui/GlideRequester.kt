package com.jalvarix.zeroandroid.ui

import com.jalvarix.zeroandroid.ui.screens.CategoryGlideRequest

/** Hands a glide request (null: none could be made) on to the screen that carries it out. */
class GlideRequester(private val onRequest: (CategoryGlideRequest?) -> Unit) {
    fun send(request: CategoryGlideRequest?) = onRequest(request)
}
