package com.jalvarix.zeroandroid.data.concurrency

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder folder icon: a folder outline as one solid shape. */
object FolderIcons {
    private val folder by lazy { solidIcon("folder", 2f to 5f, 9f to 5f, 11f to 7f, 22f to 7f, 22f to 20f, 2f to 20f) }

    @JvmStatic
    fun folder() = folder
}
