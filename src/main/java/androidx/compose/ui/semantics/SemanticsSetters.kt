// The semantics setters the screens call on a SemanticsPropertyReceiver under their shrunk names
// (they hand on to SemanticsPropertiesKt).
package androidx.compose.ui.semantics

object b0 {
    /** role = Role(value), the role's raw int. */
    fun k(receiver: SemanticsPropertyReceiver, value: Int) = with(receiver) {
        role = listOf(Role.Button, Role.Checkbox, Role.Switch, Role.RadioButton, Role.Tab, Role.Image, Role.DropdownList)[value]
    }

    /** onClick(label, action). */
    fun b(receiver: SemanticsPropertyReceiver, label: String?, action: (() -> Boolean)?) = receiver.onClick(label, action)

    /** hideFromAccessibility(): a placeholder that screen readers skip. */
    @JvmStatic
    fun j(receiver: SemanticsPropertyReceiver) = receiver.hideFromAccessibility()

    /** contentDescription = text. */
    fun g(receiver: SemanticsPropertyReceiver, text: String) = with(receiver) { contentDescription = text }
}
