package model

/** Something the app suggests to the user, such as an upgrade; [id] names it to the suggestion repository. */
class Suggestion(@JvmField val id: String)

/** What came of accepting suggestion [id]. */
class SuggestionResult(@JvmField val id: String)
