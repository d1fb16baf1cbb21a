/*
 * Checks that the hand-written skip serializers decode fixed JSON answers and encode them back to
 * exactly the same text. Each test decodes a string, checks a few fields, and then re-encodes it
 * with the default `Json`. Because the output is compared character for character, a changed key,
 * a changed field order or a default value that gets written would all fail.
 */
package com.jalvarix.zeroandroid.data.skip

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The hand-written skip serializers against IntroDB, AniSkip and ARM answers. */
class SkipSerializersTest {
    @Test fun introDbSegmentsRoundTripWithSnakeCaseKeysAndDefaultsLeftOut() {
        // The outro gives only seconds, so its millisecond fields are absent from the text.
        val text = """{"intro":{"start_ms":1000,"end_ms":85000},"outro":{"start_sec":1300.5,"end_sec":1390.0}}"""
        val segments = Json.decodeFromString(IntroDbSegmentsResponse.serializer(), text)
        assertEquals(85000L, segments.intro!!.endMs)
        assertNull(segments.recap)
        // `start_ms` is missing from the outro, so `startMs` decodes to its default of 0. `recap`
        // is absent and stays null.
        assertEquals(0L, segments.outro!!.startMs)
        assertEquals(1300.5, segments.outro!!.startSec!!, 0.0)
        // Re-encoding gives back the input, so the null recap and the zero millisecond fields are
        // left out.
        assertEquals(text, Json.encodeToString(IntroDbSegmentsResponse.serializer(), segments))
    }

    @Test fun aniSkipAndArmAnswersRoundTrip() {
        val text = """{"found":true,"results":[{"interval":{"startTime":90.5,"endTime":180.0},"skipType":"op","skipId":"a1","episodeLength":1420.0}]}"""
        val answer = Json.decodeFromString(AniSkipResponse.serializer(), text)
        assertEquals("op", answer.results!!.single().skipType)
        assertEquals(text, Json.encodeToString(AniSkipResponse.serializer(), answer))
        // `{"found":false}` re-encodes to `{}`. So `false` is the default for `found`, and a
        // missing `results` list is not written.
        assertEquals("{}", Json.encodeToString(AniSkipResponse.serializer(), Json.decodeFromString(AniSkipResponse.serializer(), """{"found":false}""")))
        // An ARM entry decodes `myanimelist` as a plain integer.
        assertEquals(5114, Json.decodeFromString(ArmEntry.serializer(), """{"myanimelist":5114}""").myanimelist)
    }
}
