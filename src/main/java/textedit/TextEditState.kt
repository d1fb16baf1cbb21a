// A text field's edit state as SwitchLambda 26 edits it: the text and selection it holds (a
// TextFieldState shows them), whether an edit is under way, and the undo steps of its edits.
package textedit

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import undo.UndoBehavior

/** A text with its selection. */
data class TextValue(val text: CharSequence, val selection: TextRange)

/** One undo step: the value before an edit, the value after, the changes and how it joins the history. */
data class UndoStep(val before: TextValue, val after: TextValue, val changes: ChangeList, val behavior: UndoBehavior)

class TextEditState(val field: TextFieldState) {
    val editing: MutableState<Boolean> = mutableStateOf(false)
    val undoSteps = mutableListOf<UndoStep>()

    val value: TextValue
        get() = TextValue(this.field.text.toString(), this.field.selection)

    fun currentText(): TextValue = value

    fun setEditing(editing: Boolean) {
        this.editing.value = editing
    }

    fun recordUndo(before: TextValue, after: TextValue, changes: ChangeList, behavior: UndoBehavior) {
        undoSteps += UndoStep(before, after, changes, behavior)
    }

    /** Shows the buffer's text and selection in the field, when either changed. */
    fun commit(buffer: EditBuffer, textChanged: Boolean, selectionChanged: Boolean) {
        if (!textChanged && !selectionChanged) return
        field.edit {
            replace(0, length, buffer.text)
            selection = buffer.selection
        }
    }
}

/** The ranges an edit changed; [c] counts them. */
class RangeList {
    var c = 0
        private set

    fun add() {
        c++
    }
}

class ChangeList {
    val ranges = RangeList()
}

/**
 * A text being edited, from [initial]: replace changes it and notes the change; the selection
 * follows the replaced text's end. The two middle arguments (a composition and its changes) are
 * left at their defaults by the set bits of mask.
 */
class EditBuffer(initial: TextValue, composition: Any?, original: Any?, mask: Int) {
    val text = StringBuilder(initial.text)
    var selection: TextRange = initial.selection
        private set
    private val changes = ChangeList()

    fun replace(replacement: CharSequence, start: Int, end: Int) {
        if (text.substring(start, end) != replacement.toString()) changes.ranges.add()
        text.replace(start, end, replacement.toString())
        selection = TextRange(start + replacement.length)
    }

    fun changes(): ChangeList = changes

    companion object {
        /** The buffer's text and selection as a value (the other arguments are left at their defaults). */
        fun toValue(buffer: EditBuffer, selection: Long, composition: Any?, mask: Int): TextValue =
            TextValue(buffer.text.toString(), buffer.selection)
    }
}
