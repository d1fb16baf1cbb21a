/*
 * Callable reference that starts query editing: if editing is not on yet, it sets the flag and
 * launches QueryEditingCoroutine in the given scope with the editor requester, keyboard controller
 * and phoneTyping flag. The FunctionReferenceImpl base only supplies the reference's name and
 * signature text, and invoke always returns Unit.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BeginQueryEditingRef(
    private val scope: CoroutineScope,
    private val queryEditing: MutableState<Boolean>,
    private val editorFocusRequester: FocusRequester,
    private val phoneTyping: Boolean,
    private val keyboardController: SoftwareKeyboardController?,
) : FunctionReferenceImpl(0, Intrinsics.Kotlin::class.java, "beginQueryEditing", "MediaBrowseSearchOverlay\$beginQueryEditing(Lkotlinx/coroutines/CoroutineScope;Landroidx/compose/runtime/MutableState;Landroidx/compose/ui/focus/FocusRequester;ZLandroidx/compose/ui/platform/SoftwareKeyboardController;)V", 0), () -> Any? {
    override fun invoke(): Any? {
        // This check stops repeated calls from launching a second QueryEditingCoroutine while
        // editing is already on.
        if (!MediaBrowseScreen.isQueryEditing(queryEditing)) {
            queryEditing.value = true
            scope.launch(block = QueryEditingCoroutine(editorFocusRequester, keyboardController, phoneTyping))
        }
        return Unit
    }
}
