/*
 * Checks that ContentKeywords.containsAny matches keywords in any case and skips null titles. It
 * also checks that nothing is tagged when the keyword list is null or empty.
 */
package app.data.model

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ContentKeywordsTest {
    @Test fun titlesAreTaggedHevcAndUhdWhateverTheirCase() {
        assertTrue(ContentKeywords.containsAny(ContentKeywords.hevcKeywords, arrayOf(null, "Film.2019.X265.mkv")))
        assertTrue(ContentKeywords.containsAny(ContentKeywords.uhdKeywords, arrayOf("News", "Nature ULTRA HD")))
        // "HD" alone does not tag a title as UHD, while "ULTRA HD" above does.
        assertFalse(ContentKeywords.containsAny(ContentKeywords.uhdKeywords, arrayOf("News HD 1080p")))
        assertFalse(ContentKeywords.containsAny(ContentKeywords.hevcKeywords, arrayOf("Sport 2160P")))
        assertTrue(ContentKeywords.containsAny(ContentKeywords.allKeywords, arrayOf("Sport 2160P")))
    }

    @Test fun withoutKeywordsNothingIsTagged() {
        // A null keyword list gives false rather than throwing.
        assertFalse(ContentKeywords.containsAny(null, arrayOf("4K")))
        assertFalse(ContentKeywords.containsAny(emptyList<String>(), arrayOf("4K")))
    }
}
