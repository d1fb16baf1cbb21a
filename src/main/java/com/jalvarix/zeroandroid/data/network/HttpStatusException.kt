package com.jalvarix.zeroandroid.data.network

import java.io.IOException

/** An HTTP answer outside 2xx, with the path asked for and the body the server sent. */
class HttpStatusException(private val code: Int, val path: String, val body: String) :
    IOException("HTTP $code for $path") {
    fun statusCode(): Int = code
}
