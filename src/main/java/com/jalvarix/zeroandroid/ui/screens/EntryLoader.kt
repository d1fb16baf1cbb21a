/*
 * Resolves the context's container, then loads the entry into the view by its name alone.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.content.Context
import com.jalvarix.zeroandroid.containerFor

suspend fun entryLoader(context: Context, view: EntryView, entry: Entry) {
    val container = containerFor(context)
    loadEntry(container, view, entry.name) {}
}
