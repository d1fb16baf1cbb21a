/*
 * Decodes raw JSON text as a list of RawEntry using the parser's Json settings, then drops entries
 * whose url is blank.
 */
package com.jalvarix.zeroandroid.data.metadata

import kotlinx.serialization.builtins.ListSerializer

class RawEntryFilter(private val parser: MetadataParser, private val raw: String) {

    fun filter(): List<RawEntry> =
        parser.json.decodeFromString(ListSerializer(RawEntry.serializer()), raw)
    .filterNot { it.url.isBlank() }
}
