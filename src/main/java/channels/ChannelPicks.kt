package channels

/** A channel picked in the guide; a protected one asks for the PIN. */
class ChannelSelection(private val protected: Boolean) {
    fun isProtected(): Boolean = protected
}

/** A request to act on channel [id]; one with several versions needs the picker first. */
class PickerRequest(val id: String, private val versions: Int) {
    fun needsPicker(): Boolean = versions > 1
}
