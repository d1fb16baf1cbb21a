/*
 * Checks how resolvePlaylistDuplicates ranks the alternatives to a failed live stream. Two local
 * playlists are written as temp M3U files: the first holds the failing entry and its near copies,
 * the second holds matches by guide id and by name. A PlaylistFailure for the first source's entry
 * is resolved through a PlaylistSource over the channel DAO, and the expected list puts the same
 * playlist before the other one and a guide match before a name match.
 */
package com.jalvarix.zeroandroid.sources

import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.sources.DuplicateKind
import com.jalvarix.zeroandroid.playback.PlaylistFailure
import com.jalvarix.zeroandroid.playback.PlaylistSource
import com.jalvarix.zeroandroid.playback.PlaylistStreamRepository
import com.jalvarix.zeroandroid.playback.resolvePlaylistDuplicates
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlaylistDuplicateResolverTest {
    /**
     * The container comes from the test application, so both sources land in its database.
     */
    private val container = containerFor(RuntimeEnvironment.getApplication())

    private fun playlist(vararg entries: String): String =
        File.createTempFile("list", ".m3u").apply {
            deleteOnExit()
            writeText("#EXTM3U\n" + entries.joinToString("\n") { entry ->
                val (info, url) = entry.split(" | ")
                "#EXTINF:-1 $info\nhttp://tv.example/live/$url"
            })
        }.path

    @Test fun duplicatesOfAFailedStreamAreRankedByPlaylistGuideAddressAndName() = runBlocking {
        val first = container.sourceRepository.addLocalSource("First", playlist(
            "tvg-id=\"news.uk\",News | alice/pw/100.ts",
            "tvg-id=\"news.uk\",News | alice/pw/100.ts", // the same entry under the same name
            "tvg-id=\"news.uk\",News backup | alice/pw2/100.ts",
            "tvg-id=\"news.east\",News East | alice/pw/100.ts", // another guide in the same playlist
            ",News Alt | al/x/100", // no variant: matches any
            ",News HLS | alice/pw/100.m3u8", // another variant
            ",Sport | alice/pw/200.ts", // another stream
        )).sourceId
        container.sourceRepository.addLocalSource("Second", playlist(
            ",Apple News | bob/pw/100.ts",
            ",Another News | bob/pw/100.ts",
            ",Zed News | alice/pw/100.ts", // the failed stream's own path comes first among equals
            "tvg-id=\"NEWS.UK\",News | bob/pw/100.ts",
        ))
        val source = PlaylistSource(PlaylistStreamRepository(container.channelDao))
        // The failed item's id joins the first source's id with "live:0"; the guide id news.uk
        // found for it is the failed entry's.
        val resolution = source.resolvePlaylistDuplicates(PlaylistFailure("$first/live:0"))!!
        assertEquals("news.uk", resolution.guideId)
        // Left out are the repeated "News", "News East" with its other guide, "News HLS" as
        // another variant and "Sport" as another stream. The second playlist's "NEWS.UK" still
        // counts as a guide match despite its case, and among its name matches "Zed News" shares
        // the failed path, so it leads "Another News" and "Apple News", which follow in name
        // order.
        assertEquals(
            listOf(
                "News backup" to DuplicateKind.SAME_PLAYLIST_GUIDE,
                "News Alt" to DuplicateKind.SAME_PLAYLIST_NAME,
                "News" to DuplicateKind.OTHER_PLAYLIST_GUIDE,
                "Zed News" to DuplicateKind.OTHER_PLAYLIST_NAME,
                "Another News" to DuplicateKind.OTHER_PLAYLIST_NAME,
                "Apple News" to DuplicateKind.OTHER_PLAYLIST_NAME,
            ),
            resolution.duplicates.map { it.item.name to it.kind },
        )
    }
}
