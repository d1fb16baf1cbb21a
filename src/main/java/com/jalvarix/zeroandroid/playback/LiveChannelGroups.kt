package com.jalvarix.zeroandroid.playback

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.jalvarix.zeroandroid.data.channels.Channel
import com.jalvarix.zeroandroid.data.channels.ChannelDao
import com.jalvarix.zeroandroid.data.sources.ChannelGroup
import com.jalvarix.zeroandroid.data.sources.ChannelGroupStore
import com.jalvarix.zeroandroid.data.sources.ContentDao
import com.jalvarix.zeroandroid.data.sources.LiveChannelGroup
import com.jalvarix.zeroandroid.data.sources.PlaylistKeys
import com.jalvarix.zeroandroid.data.sources.PlaylistStream
import com.jalvarix.zeroandroid.data.sources.SourceGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import scopes.ServiceScope

/** Reads channel groups: a channel's versions through the failover ranking of its duplicates. */
class ChannelGroupSource(private val playlists: PlaylistSource) {
    /** The group of the channel with id [name]; it holds that channel alone when nothing duplicates it. */
    suspend fun fetch(name: String): LiveChannelGroup {
        val resolution = playlists.resolvePlaylistDuplicates(PlaylistFailure(name)) ?: return LiveChannelGroup(name, emptyList())
        val incoming = resolution.incoming
        return LiveChannelGroup(PlaylistKeys.keyOf(incoming.streamUrl)?.identity ?: incoming.id, listOf(incoming) + resolution.duplicates.map { it.item })
    }
}

/** What owns channel groups: where it reads them. */
interface GroupOwner {
    val source: ChannelGroupSource
}

/** The data sources of the playback services: the store of picked channel versions. */
class DataSources(val channelGroupStore: ChannelGroupStore)

class PlaybackServices(val dataSources: DataSources)

/** What keeps the picked versions of channel groups. */
interface PlaybackChannelGroups {
    val services: PlaybackServices
}

/** Why a live channel went over to another of its streams. */
enum class SwitchReason { PLAYBACK_FAILED }

/** Why a version of a channel is the one that plays: the viewer picked it, or it is the one asked for. */
enum class ChannelVersionReason { PICKED, REQUESTED }

/** Every version of channel [requestId]'s group failed: none is left to try. */
data class ExhaustedState(val requestId: String, val triedChannelIds: Set<String>)

/** Playback moved on: to the programme mark [mark]; [forced] for a tune rather than the same stream going on. */
data class PlaybackChange(val mark: EpgProgram?, val forced: Boolean)

/**
 * The versions of live channels (a channel that stands in several playlists or qualities) and
 * their failover: when a live channel's stream fails for good, the next version that has not
 * failed plays ([backups]); a version the viewer picks is kept for the channel's group and plays
 * whenever any version of it is started.
 */
class LiveChannelGroups(
    context: Context,
    channelDao: ChannelDao,
    private val contentDao: () -> ContentDao,
    private val controller: PlaybackController,
) : GroupOwner, PlaybackChannelGroups {
    override val source = ChannelGroupSource(PlaylistSource(PlaylistStreamRepository(channelDao)))
    override val services = PlaybackServices(DataSources(ChannelGroupStore(context)))
    internal val backups = MutableStateFlow(LiveBackupStreamsState(null, null, null, emptySet(), null))
    private val pending = PendingJobGuard(ServiceScope(controller.scope.coroutineContext))
    private var switchCount = 0L
    private var failedGeneration = -1L

    init {
        // The error that stays once LibVLC's reconnect attempts are used up.
        pending.scope.launch { controller.state.collect { if (it.status == "Error" && controller.recovery.attempts > RecoveryPolicy.MAX_ATTEMPTS) onStreamFailed(it) } }
        // A tune to another channel ends the search for the last one's backup, and its failures; a
        // stop ends the search.
        pending.scope.launch {
            controller.sessionState.collect { session ->
                val item = session.request
                if (item == null) {
                    pending.clear()
                    return@collect
                }
                val now = SystemClock.elapsedRealtime()
                pending.onPlaybackChanged(PlaybackChange(EpgProgram(item.id, now, now), forced = true))
                val state = backups.value
                if (item.id !in state.failedChannelIds && item.id != state.backupChannelId) backups.value = LiveBackupStreamsState(null, null, null, emptySet(), null)
            }
        }
    }

    /** The versions of channel [channelId], the one that plays for it and why, and those that failed. */
    suspend fun versions(channelId: String): LiveChannelVersionsSnapshot {
        val group = GroupLoader(this, SourceGroup(channelId)).invoke()
        val picked = pickedOf(group)
        val choice = if (picked != null) LiveChannelVersionChoice(picked, ChannelVersionReason.PICKED) else LiveChannelVersionChoice(channelId, ChannelVersionReason.REQUESTED)
        return LiveChannelVersionsSnapshot(group, choice, picked, HashSet(backups.value.failedChannelIds))
    }

    /** The viewer picks version [channelId] of [group]: it is kept for the group. */
    suspend fun pick(group: LiveChannelGroup, channelId: String) {
        ChannelGroupUpdateCoroutine(this, ChannelGroup(group.id), PICK_KEY, channelId).invoke()
    }

    /** The channel to play for [channel]: the version picked for its group, else itself. */
    suspend fun resolve(channel: Channel): String = pickedOf(GroupLoader(this, SourceGroup(channel.id)).invoke()) ?: channel.id

    private suspend fun pickedOf(group: LiveChannelGroup): String? = withContext(services.dataSources.channelGroupStore.dispatcher) {
        services.dataSources.channelGroupStore.groupChannel(group.id, PICK_KEY)?.takeIf { id -> group.versions.any { it.id == id } }
    }

    /** The stream of a live channel failed for good: the next version of its group that has not failed plays. */
    private fun onStreamFailed(state: PlaybackState) {
        val item = state.item?.takeIf { it.kind.equals("channel", true) && it.id == controller.sessionState.value.request?.id } ?: return
        if (state.playbackGeneration == failedGeneration) return
        failedGeneration = state.playbackGeneration
        val failed = backups.value.failedChannelIds + item.id
        backups.value = backups.value.copy(searchingRequestId = item.id, failedChannelIds = failed)
        val now = SystemClock.elapsedRealtime()
        val mark = EpgProgram(item.id, now, now)
        pending.mutableState.value = mark
        pending.job = pending.scope.launch {
            val group = GroupLoader(this@LiveChannelGroups, SourceGroup(item.id)).invoke()
            val next = group.versions.firstOrNull { it.id !in failed }
            if (next == null) {
                backups.value = backups.value.copy(searchingRequestId = null, exhausted = ExhaustedState(item.id, failed))
                pending.resetIfCurrent(mark)
                return@launch
            }
            val playlist = withContext(Dispatchers.IO) { contentDao().findSource(next.playlistId)?.name }
            val switch = LiveBackupSwitch(++switchCount, item.id, item.title.orEmpty(), next.id, next.name.orEmpty(), playlist, SystemClock.elapsedRealtime(), SwitchReason.PLAYBACK_FAILED)
            Log.i("LiveChannelGroups", "event=live-backup from=${item.id} to=${next.id}")
            backups.value = backups.value.copy(searchingRequestId = null, backupChannelId = next.id, lastSwitch = switch)
            controller.play(next.toMediaItem(), controller.backend.value)
        }
    }

    private fun PlaylistStream.toMediaItem() = app.data.model.MediaItem(id = id, type = "channel", title = name, url = streamUrl)

    private companion object {
        /** The key the viewer's pick is kept under in a group. */
        const val PICK_KEY = "picked"
    }
}
