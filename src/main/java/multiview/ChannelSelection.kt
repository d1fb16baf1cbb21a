package multiview

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A channel picked for multiview. */
data class SelectedChannel(val id: String, val name: String)

/** One multiview slot (0 to 3) and the channels it cycles through. */
data class SlotAssignment(val index: Int, val channelIds: List<String>)

/** The channels picked for multiview and the slots they are assigned to. */
class ChannelSelection(val channels: StateFlow<List<SelectedChannel>>, val slots: MutableStateFlow<List<SlotAssignment>>)
