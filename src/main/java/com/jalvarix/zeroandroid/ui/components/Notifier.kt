package com.jalvarix.zeroandroid.ui.components

import android.content.Context
import android.widget.Toast

/** Short notices over the app, as toasts; [context] is the app's, set when it starts. */
object Notifier {
    var context: Context? = null

    fun show(text: String) {
        context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }
}
