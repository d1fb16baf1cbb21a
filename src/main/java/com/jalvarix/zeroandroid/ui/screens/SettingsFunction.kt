/*
 * Turns one untyped value into a settings preview, option row, label, key or predicate, with the
 * case fixed by the constructor index. Each case casts its input to the type it expects, so a
 * value of any other type throws ClassCastException. Several cases build preview parameters from
 * the suffix of a setting key. For example, a key ending in ":fast" gives a speed amount of 0.05f,
 * and an unknown suffix gives 0.34f.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.ui.semantics.heading
import androidx.compose.ui.unit.dp
import com.jalvarix.zeroandroid.data.lights.LightColor
import com.jalvarix.zeroandroid.data.settings.AppFontWeight
import com.jalvarix.zeroandroid.data.settings.ChannelNumbering
import com.jalvarix.zeroandroid.data.sports.SportsEntry
import com.jalvarix.zeroandroid.data.sports.SportsItem
import com.jalvarix.zeroandroid.data.sports.SportsTileStyle
import com.jalvarix.zeroandroid.data.sync.SyncItem
import com.jalvarix.zeroandroid.data.sync.SyncStatus
import com.jalvarix.zeroandroid.data.sync.SyncStatusHolder
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.components.FontChoice
import com.jalvarix.zeroandroid.ui.components.SettingEntry
import com.jalvarix.zeroandroid.ui.components.SettingsOption
import java.util.Locale

// Value mappers for settings rows and lists; caseIndex selects the mapping.
class SettingsFunction(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // Any index outside 0 to 28 falls to the else branch, which upper-cases the first
        // character of a String; an empty string throws there.
        return when (caseIndex) {
            0 -> run {
            // The four components are joined in order with commas and no spaces.
            val rgb = value as LightColor
            "${rgb.first},${rgb.second},${rgb.third},${rgb.fourth}"
        }
            1 -> {
            val position = value as Int
            Unit
        }
            2 -> run {
            val entry = value as SettingEntry
            // Only the text after the last colon counts, compared against the lowercased enum
            // names. A suffix of "twelve_hour" gives true, "twenty_four_hour" gives false, and any
            // other suffix gives null.
            val format = entry.key.substringAfterLast(':')
            val twelveHour = when (format) {
                "TWELVE_HOUR".lowercase(Locale.ROOT) -> true
                "TWENTY_FOUR_HOUR".lowercase(Locale.ROOT) -> false
                else -> null
            }
            SettingsPresets.clockFormatPreview(twelveHour)
        }
            3 -> run {
            val entry = value as SettingEntry
            val amount = when (entry.key.substringAfterLast(':')) {
                "safer" -> 0.22f
                "fast" -> 0.05f
                "balanced" -> 0.12f
                else -> 0.34f
            }
            // The entry's value state must hold a String, or the cast throws.
            SettingsPresets.speedPresetPreview(amount, entry.valueState.value as String)
        }
            4 -> run {
            val entry = value as SettingEntry
            // Only the exact in-order numbering key previews from 1; every other key previews from
            // 101.
            SettingsPresets.channelNumberingPreview(
                if (entry.key == "settings:main:channel-numbering:${ChannelNumbering.IN_ORDER.key()}") {
                    1
                } else {
                    101
                },
            )
        }
            5 -> run {
            val entry = value as SettingEntry
            // The text after the last hyphen is matched against the lowercased weight names. With
            // no match this case returns null instead of a preview.
            val fontChoice = AppFontWeight.all
                .firstOrNull { it.name.lowercase(Locale.ROOT) == entry.key.substringAfterLast('-') }
                ?.let { FontChoice(AppColors.current.palette, it) }
            fontChoice?.let(SettingsPresets::fontPreview)
        }
            6 -> run {
            val entry = value as SettingEntry
            // A suffix of "subtle" gives 0.75 dp and "bold" gives 3 dp; anything else gives 1.5
            // dp, and that width also goes into the label text.
            val width = when (entry.key.substringAfterLast('-')) {
                "subtle" -> 0.75f
                "bold" -> 3f
                else -> 1.5f
            }
            SettingsOption(
                label = "focus-ring:${width.dp}",
                trailing = { FocusRingPreview(width) },
            )
        }
            7 -> run {
            val entry = value as SettingEntry
            SettingsPresets.onboardingScalePreview(
                compact = entry.key.endsWith(":compact"),
            )
        }
            8 -> run {
            val entry = value as SettingEntry
            // Picks the first tile style whose key ends the setting key after a colon; when none
            // matches, the scale falls back to 0.88f.
            val sport = SportsTileStyle.entries.firstOrNull { entry.key.endsWith(":${it.key()}") }
            SettingsPresets.onboardingScalePreview(
                scale = sport?.scale() ?: 0.88f,
            )
        }
            9 -> run {
            val value = value as String
            SettingsOption(
                label = "skip-step:$value",
                trailing = { (OnboardingContent(value, 0) as @androidx.compose.runtime.Composable (Any?) -> Unit)(null) },
            )
        }
            10 -> run {
            val value = value as String
            SettingsOption(
                label = "skip-hold:$value",
                trailing = { (OnboardingContent(value, 0) as @androidx.compose.runtime.Composable (Any?) -> Unit)(null) },
            )
        }
            11 -> {
            val enabled = value as Boolean
            Unit
        }
            12 -> {
            val holder = value as SyncStatusHolder
            Unit
        }
            // True only for items whose status is FAILED.
            13 -> (value as SyncItem).status == SyncStatus.FAILED
            // Returns the trimmed error text, or null when the error is missing or blank.
            14 -> (value as SyncItem).error?.trim()?.takeUnless(String::isBlank)
            // Makes the focus target unable to take focus.
            15 -> run {
            (value as androidx.compose.ui.focus.FocusProperties).canFocus = false
            Unit
        }
            16 -> {
            val startMs = value as Long
            Unit
        }
            17 -> {
            val isPlaying = value as Boolean
            Unit
        }
            18 -> (value as h7.a_2).j.a()
            // Capitalizes only the first character using the root locale; an empty string comes
            // back unchanged.
            19 -> (value as String).replaceFirstChar {
            it.titlecase(Locale.ROOT)
        }
            20 -> {
            val item = value as SyncItem
            Unit
        }
            // Marks the node as a heading for accessibility.
            21 -> run {
            (value as androidx.compose.ui.semantics.SemanticsPropertyReceiver).heading()
            Unit
        }
            // Calls first(), so an empty string throws.
            22 -> (value as String).first().toString().uppercase(Locale.ROOT)
            23 -> (value as SportsItem).id
            24 -> run {
            val entry = value as SportsEntry
            // Groups the entry by its category and keeps the entry with the group key and sport,
            // so case 25 can drop the key.
            val (key, sport) = sportGroupFor(entry.category)
            Triple(key, sport, entry)
        }
            25 -> run {
            // Expects the Triple built by case 24 and discards its key; the casts throw if the
            // elements have other types.
            val (_, from, entry) = value as Triple<*, *, *>
            Pair(from as Sport, entry as SportsEntry)
        }
            // Expects the Pair built by case 25 and keys it by the entry's id.
            26 -> ((value as Pair<*, *>).second as SportsEntry).id
            27 -> run {
            val unbounded = value as androidx.compose.ui.focus.FocusEnterExitScope
            // Cancels the focus change, so focus cannot enter or leave through this scope.
            unbounded.cancelFocusChange()
            Unit
        }
            28 -> {
            val durationMs = value as Long
            Unit
        }
            else -> (value as String).first().uppercaseChar().toString()
        }
    }
}
