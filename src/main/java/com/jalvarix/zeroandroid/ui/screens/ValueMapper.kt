/*
 * Turns one value into another by a case index fixed at construction, so a single function type
 * can stand in for many small mappers such as key builders, text normalizers and a grid span.
 * Several cases only assert the input's type and return Unit, and any input of the wrong type
 * throws ClassCastException.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.jalvarix.zeroandroid.data.sports.EpisodeSavedKey
import com.jalvarix.zeroandroid.data.sports.SportLeague
import com.jalvarix.zeroandroid.data.sports.SportsEntry
import com.jalvarix.zeroandroid.data.sports.SportsItem
import com.jalvarix.zeroandroid.data.sports.SportsPlayer
import com.jalvarix.zeroandroid.data.sports.SportsSchedule
import com.jalvarix.zeroandroid.data.sports.SportsTeam
import com.jalvarix.zeroandroid.data.sports.SportsVenue
import com.jalvarix.zeroandroid.data.sources.SourceEntry
import com.jalvarix.zeroandroid.data.sources.SourceKind
import com.jalvarix.zeroandroid.data.sources.SourceRule
import com.jalvarix.zeroandroid.data.sync.SyncRecord
import model.AuthState

/**
 * Any caseIndex outside 0 to 28 falls through to the source-rule key case.
 */
class ValueMapper(private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (caseIndex) {
        0 -> { value as Boolean; Unit }
        1 -> { value as Long; Unit }
        2 -> SportsItemCard(value as SportsItem)
        3 -> (value as LiveChannel).id
        4 -> savedKeyText(value as EpisodeSavedKey)
        5 -> savedKeyText(value as EpisodeSavedKey)
        6 -> { value as Boolean; Unit }
        // Cases 7 and 8 read an IndexedValue: 7 keys its sports entry and 8 returns its position.
        7 -> sportsEntryKey((value as IndexedValue<*>).value as SportsEntry)
        8 -> (value as IndexedValue<*>).index
        9 -> (value as SportsSchedule).items.firstOrNull()
        10 -> !(value as SportsTeam).label.isNullOrBlank()
        // Makes the item span every column of the grid row.
        11 -> with(value as LazyGridItemSpanScope) { GridItemSpan(maxLineSpan) }
        // Numeric text stays as it is; anything else becomes its upper-cased initial
        12 -> (value as String).let { text ->
            if (text.all { it.isDigit() }) text else text.first().toString().uppercase()
        }
        // Cases 13 to 15 return lowercase names, so "NBA" becomes "nba".
        13 -> (value as SportLeague).name.lowercase()
        14 -> (value as SportsPlayer).name.lowercase()
        15 -> (value as SportsVenue).name.lowercase()
        16 -> { value as Long; Unit }
        // Builds a ProviderCandidate from six positional list items; empty strings in slots 1 and
        // 2 become null, and a shorter list throws.
        17 -> {
            val list = value as List<*>
            ProviderCandidate(
                list[0] as Int,
                (list[1] as String).ifEmpty { null },
                (list[2] as String).ifEmpty { null },
                list[3] as String,
                list[4] as String,
                list[5] as String,
            )
        }
        18 -> { value as Boolean; Unit }
        // This follows the same rule as case 12: "42" stays "42" and "abc" becomes "A", while an
        // empty string passes the digit check and stays empty.
        19 -> (value as String).let { text ->
            if (text.all { it.isDigit() }) text else text.first().toString().uppercase()
        }
        20 -> {
            // Strips whitespace and dash characters, then joins the pieces with '-'
            val builder = StringBuilder()
            for (char in (value as String).uppercase()) {
                if (!char.isWhitespace() && char != '-' && char !in '\u2010'..'\u2015') {
                    builder.append(char)
                }
            }
            // At most 40 characters are kept, in groups of four, so "ab cd-efgh i" becomes
            // "ABCD-EFGH-I".
            builder.toString().take(40).chunked(4).joinToString("-")
        }
        // Mirrors the filter in case 20 and returns true for a character that case keeps.
        21 -> (value as Char).let { char ->
            !(char.isWhitespace() || char == '-' || char in '\u2010'..'\u2015')
        }
        22 -> (value as SyncRecord).let { record -> accountsScreenGroupTitle(record.title, record.detail) }
        23 -> {
            @Suppress("UNCHECKED_CAST")
            val (key, label) = value as Map.Entry<String, String?>
            // A non-blank label is appended in parentheses, so key "a" with label "b" gives "a
            // (b)".
            if (!label.isNullOrBlank()) "$key ($label)" else key
        }
        24 -> (value as AuthState.ProviderSource).key
        25 -> (value as ChannelKey).let { key -> "${key.providerId}:${key.channelId}" }
        // The prefixes keep kind, draft-entry, entry and rule keys apart even when their ids
        // repeat.
        26 -> "kind:" + (value as SourceKind).name
        27 -> "draft-entry:" + (value as SourceEntry).id
        28 -> "entry:" + (value as SourceEntry).id
        else -> "rule:" + (value as SourceRule).id
    }
}
