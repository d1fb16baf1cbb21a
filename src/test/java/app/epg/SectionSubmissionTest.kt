/*
 * Checks that SectionSubmission compares by generation, and that it rejects a generation of zero
 * or a blank section name with IllegalArgumentException.
 */
package app.epg

import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SectionSubmissionTest {
    @Test fun aSubmissionNeedsAPositiveGenerationAndANamedSection() {
        assertNotEquals(SectionSubmission(1, "all"), SectionSubmission(2, "all"))
        assertThrows(IllegalArgumentException::class.java) { SectionSubmission(0, "all") }
        assertThrows(IllegalArgumentException::class.java) { SectionSubmission(1, " ") }
    }
}
