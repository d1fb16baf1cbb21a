/*
 * Zero-argument callable reference that closes the playlist picker by passing false to
 * MediaBrowseScreen.setPlaylistPickerOpen and always returns Unit; the base class only carries the
 * reference's name and signature.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

class DismissPlaylistPickerRef(
    private val playlistPickerOpen: MutableState<Boolean>,
) : FunctionReferenceImpl(0, Intrinsics.Kotlin::class.java, "dismissPlaylistPicker", "MediaBrowseCatalogScreen_DTe7Sbc\$dismissPlaylistPicker(Landroidx/compose/runtime/MutableState;)V", 0), () -> Any? {
    override fun invoke(): Any? {
        MediaBrowseScreen.setPlaylistPickerOpen(playlistPickerOpen, false)
        return Unit
    }
}
