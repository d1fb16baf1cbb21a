package model

/** An entry of a picker list; [item] is what choosing it picks. */
data class ChoiceEntry(val item: Any?, val label: String)

/** A row of the player's options sheet: what it sets ([key]), its name and the value it has now. */
data class PlayerOption(val key: String, val label: String, val value: String)
