package feeds

import java.util.concurrent.ConcurrentHashMap

/** The channels that play the app's own recording feed rather than a provider stream. */
class RecordingFeedLookup {
    val feedChannelIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    fun isRecordingFeedChannel(id: String?): Boolean = id != null && id in feedChannelIds

    companion object {
        private val shared = RecordingFeedLookup()

        fun instance(): RecordingFeedLookup = shared
    }
}
