/*
 * Decodes and encodes RemoteCommand and RemoteCommandResult with the default Json of
 * kotlinx.serialization. It checks round trips, the error for a missing operation, and how an OK
 * result code is written.
 */
package com.jalvarix.zeroandroid.data.remote

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

/** The phone-remote protocol's hand-written serializers. */
class RemoteSerializersTest {
    @Test fun commandsRoundTripAndNeedAnOperation() {
        val text = """{"operation":"TEXT","fieldToken":"search","revision":3,"text":"news","screen":{"action":"MOVE","corner":"TOP_LEFT"}}"""
        val command = Json.decodeFromString(RemoteCommand.serializer(), text)
        assertEquals(RemoteCommand(RemoteOperation.TEXT, fieldToken = "search", revision = 3, text = "news",
            screen = RemoteScreenRequest(RemoteScreenAction.MOVE, corner = RemoteScreenCorner.TOP_LEFT)), command)
        // Encoding must reproduce the input text exactly, so field order and omitted fields
        // matter.
        assertEquals(text, Json.encodeToString(RemoteCommand.serializer(), command))
        // Without "operation" the decoder throws a MissingFieldException that names only that
        // field.
        assertEquals("operation", runCatching { Json.decodeFromString(RemoteCommand.serializer(), """{"key":"UP"}""") }
            .exceptionOrNull().let { (it as MissingFieldException).missingFields.single() })
    }

    @Test fun resultsLeaveOutAnOkCode() {
        assertEquals(RemoteCommandResult(), Json.decodeFromString(RemoteCommandResult.serializer(), "{}"))
        // An OK code encodes as an empty object, and an empty object decodes to the default
        // result.
        assertEquals("{}", Json.encodeToString(RemoteCommandResult.serializer(), RemoteCommandResult(RemoteResultCode.OK)))
        val stale = """{"code":"STALE_REVISION","revision":4}"""
        // A non-OK code and its revision survive a round trip unchanged.
        assertEquals(stale, Json.encodeToString(RemoteCommandResult.serializer(), Json.decodeFromString(RemoteCommandResult.serializer(), stale)))
    }
}
