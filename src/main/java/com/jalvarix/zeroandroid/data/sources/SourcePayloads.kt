/*
 * Turns a JSON object's text into plain Kotlin values by walking it recursively: null, strings,
 * booleans, longs, lists and maps. A top-level value that is not an object makes jsonObject throw.
 */
package com.jalvarix.zeroandroid.data.sources

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

/** Reads a source payload (a JSON object) into plain values. */
object SourcePayloads {
    /**
     * The caller picks the parser on each call; the lenient one also accepts looser text, such as
     * unquoted keys and strings.
     */
    private val strict = Json
    private val lenient = Json { isLenient = true }

    @JvmStatic
    fun toMap(json: String, lenient: Boolean): Map<String, Any?> =
        (if (lenient) this.lenient else strict).parseToJsonElement(json).jsonObject.mapValues { plain(it.value) }

    private fun plain(element: JsonElement): Any? = when (element) {
        // A bare primitive becomes a Boolean if it reads as one, else a Long, else its text. So 3
        // gives 3L, 2.5 gives the string "2.5", and a quoted "true" stays a string.
        JsonNull -> null
        is JsonPrimitive -> if (element.isString) element.content else element.booleanOrNull ?: element.longOrNull ?: element.content
        is JsonArray -> element.map(::plain)
        is JsonObject -> element.mapValues { plain(it.value) }
    }
}
