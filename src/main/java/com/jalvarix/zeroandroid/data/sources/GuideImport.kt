/*
 * Turns an XMLTV guide stream, plain or gzip-packed, into programme rows for a chosen set of
 * channels. parse checks the first two bytes, rewinds, then walks the pull parser event by event.
 * Each programme element is read through to its closing tag, and its start and stop attributes
 * pass through seconds to become epoch seconds.
 */
package com.jalvarix.zeroandroid.data.sources

import android.util.Xml
import com.jalvarix.zeroandroid.data.db.ProgrammeEntity
import java.io.BufferedInputStream
import java.io.InputStream
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.zip.GZIPInputStream
import org.xmlpull.v1.XmlPullParser

/** Reads an XMLTV guide: the programmes of the channels a playlist names by guide id (tvg-id). */
object XmlTvParser {
    /**
     * Covers only the first 14 characters; seconds reads any offset that follows them separately.
     */
    private val clock = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")

    /**
     * The programmes of [sourceId]'s guide whose channel is one of [channels]; a gzip-packed
     * guide is unpacked. Programmes without a readable start, stop or title are skipped.
     */
    fun parse(input: InputStream, sourceId: String, channels: Set<String>): List<ProgrammeEntity> {
        val buffered = BufferedInputStream(input)
        // mark(2) lets the two magic bytes be peeked and then reset away, so the parser still sees
        // the stream from its first byte.
        buffered.mark(2)
        val gzip = buffered.read() == 0x1f && buffered.read() == 0x8b
        buffered.reset()
        val parser = Xml.newPullParser()
        parser.setInput(if (gzip) GZIPInputStream(buffered) else buffered, null)
        val out = ArrayList<ProgrammeEntity>()
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && parser.name == "programme") {
                val channel = parser.getAttributeValue(null, "channel")
                val start = seconds(parser.getAttributeValue(null, "start"))
                val stop = seconds(parser.getAttributeValue(null, "stop"))
                var title: String? = null
                var description: String? = null
                // Consumes events up to this programme's end tag, so the outer next() resumes
                // after it; only the first title and desc are kept.
                while (!(parser.next() == XmlPullParser.END_TAG && parser.name == "programme")) {
                    if (parser.eventType == XmlPullParser.START_TAG && parser.name == "title" && title == null) title = parser.nextText().trim()
                    else if (parser.eventType == XmlPullParser.START_TAG && parser.name == "desc" && description == null) description = parser.nextText().trim()
                }
                // A programme whose stop equals its start, or one with no channel attribute, is
                // dropped here.
                if (channel in channels && start != null && stop != null && stop > start && !title.isNullOrEmpty()) {
                    out += ProgrammeEntity().apply {
                        this.sourceId = sourceId
                        channelKey = channel
                        startSeconds = start
                        endSeconds = stop
                        this.title = title
                        this.description = description?.takeIf { it.isNotEmpty() }
                    }
                }
            }
            event = parser.next()
        }
        return out
    }

    /** XMLTV times read "yyyyMMddHHmmss +hhmm"; without an offset they are UTC. */
    private fun seconds(value: String?): Long? {
        val text = value?.trim() ?: return null
        // Anything shorter cannot hold the full timestamp.
        if (text.length < 14) return null
        return runCatching {
            // For a "+0100" suffix the result is 3600 seconds less than a UTC reading; a malformed
            // offset throws, and runCatching turns that into null.
            val offset = text.substring(14).trim().let { if (it.isEmpty()) ZoneOffset.UTC else ZoneOffset.of(it) }
            LocalDateTime.parse(text.substring(0, 14), clock).toEpochSecond(offset)
        }.getOrNull()
    }
}
