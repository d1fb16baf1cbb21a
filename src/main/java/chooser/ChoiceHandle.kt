package chooser

import androidx.compose.runtime.MutableState

/** A chooser's open handle: what runs when a choice is made and where the choice goes. */
class ChoiceHandle(val onChosen: () -> Unit, val selected: MutableState<Any?>)
