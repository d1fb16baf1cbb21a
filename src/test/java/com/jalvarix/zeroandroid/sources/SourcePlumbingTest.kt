/*
 * Plain JUnit checks of two parts of source loading: LimitedInputStream, which ends a read at a
 * base or an extended byte limit chosen through a SettingsReferenceDispatcher, and
 * M3uParser.kindOf, which sorts a playlist entry into live, movie or series.
 */
package com.jalvarix.zeroandroid.sources

import com.jalvarix.zeroandroid.data.network.SettingsReferenceDispatcher
import com.jalvarix.zeroandroid.data.network.SizeLimitExceededException
import com.jalvarix.zeroandroid.data.sources.CatalogKind
import com.jalvarix.zeroandroid.data.sources.LimitedInputStream
import com.jalvarix.zeroandroid.data.sources.M3uParser
import com.jalvarix.zeroandroid.data.sources.PlaylistEntry
import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SourcePlumbingTest {
    /**
     * The stream reads size zero bytes, and the dispatcher's lambda answers whether the extended
     * limit applies.
     */
    private fun limited(size: Int, base: Long, extended: Long, allowExtended: Boolean) =
        LimitedInputStream(ByteArrayInputStream(ByteArray(size)), base, extended, SettingsReferenceDispatcher { allowExtended })

    @Test fun aDownloadEndsAtItsLimitOnlyWhenTheSourceEndsThere() {
        // A source that ends exactly at the limit reads through.
        assertEquals(100, limited(100, 100, 100, false).readBytes().size)
        // One byte past the base throws and reports 100 as the limit, because the extended 500 is
        // not allowed here.
        val error = assertThrows(SizeLimitExceededException::class.java) { limited(101, 100, 500, false).readBytes() }
        assertEquals(100L, error.limit)
        // With the extension allowed, 400 bytes fit under 500.
        assertEquals(400, limited(400, 100, 500, true).readBytes().size)
        assertThrows(SizeLimitExceededException::class.java) { limited(501, 100, 500, true).readBytes() }
    }

    @Test fun entriesAreSortedIntoLiveFilmsAndSeries() {
        // By these cases a /series/ path is series, a /live/ path is live even with an episode
        // tag, otherwise an S01E02 name makes series, .mp4 a movie despite a query, and .m3u8
        // live.
        fun kind(name: String, url: String) = M3uParser.kindOf(PlaylistEntry(name, url))
        assertEquals(CatalogKind.SERIES, kind("Show", "http://h/series/u/p/1.mkv"))
        assertEquals(CatalogKind.LIVE, kind("Show S01E02", "http://h/live/u/p/1.ts"))
        assertEquals(CatalogKind.SERIES, kind("Show S01E02", "http://h/x/1.mkv"))
        assertEquals(CatalogKind.MOVIE, kind("Film", "http://h/x/film.mp4?token=1"))
        assertEquals(CatalogKind.LIVE, kind("News", "http://h/x/news.m3u8"))
    }
}
