/*
 * Feeds RawEntryFilter a JSON array through MetadataParser and checks that the entry whose url is
 * only spaces is dropped while the others keep their order.
 */
package com.jalvarix.zeroandroid.data.metadata

import org.junit.Assert.assertEquals
import org.junit.Test

class RawEntryFilterTest {
    @Test fun entriesWithABlankUrlAreDropped() {
        val raw = """[{"url":"https://a.example/1.m3u8","title":"A"},{"url":"  "},{"url":"https://a.example/2.m3u8"}]"""
        assertEquals(listOf("https://a.example/1.m3u8", "https://a.example/2.m3u8"), RawEntryFilter(MetadataParser(), raw).filter().map { it.url })
    }
}
