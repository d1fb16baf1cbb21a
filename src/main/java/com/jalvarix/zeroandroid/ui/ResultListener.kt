package com.jalvarix.zeroandroid.ui

import com.jalvarix.zeroandroid.ui.screens.ResultCallbackToken

/** Takes a picker's result for the request that [token] names. */
fun interface ResultListener {
    fun onResult(value: Any?, token: ResultCallbackToken)
}
