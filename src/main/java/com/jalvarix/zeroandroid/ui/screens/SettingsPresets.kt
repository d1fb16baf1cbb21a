package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalvarix.zeroandroid.data.settings.AppFontWeight
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.components.AppPalette
import com.jalvarix.zeroandroid.ui.components.FontChoice
import com.jalvarix.zeroandroid.ui.components.SettingsOption
import java.util.Locale

private val PreviewColor = Color(0xFFB8C2D0)

/** The previews that settings rows show of their values (SettingsFunction builds them from the rows' entries). */
object SettingsPresets {
    /** 21:30 in 12-hour ([twelveHour] true), 24-hour (false) or the device's format (null). */
    fun clockFormatPreview(twelveHour: Boolean?) = SettingsOption("clock:$twelveHour") {
        val twelve = twelveHour ?: !android.text.format.DateFormat.is24HourFormat(LocalContext.current)
        Text(if (twelve) "9:30 PM" else "21:30", color = PreviewColor)
    }

    /** A bar filled by [amount], the share of the speed preset [value]. */
    fun speedPresetPreview(amount: Float, value: String) = SettingsOption("speed:$value") {
        Box(Modifier.width(60.dp).size(60.dp, 6.dp).background(Color(0xFF2A3142))) {
            Box(Modifier.fillMaxHeight().fillMaxWidth(amount).background(AppColors.accentColor()))
        }
    }

    /** The first channel numbers, counted from [first]. */
    fun channelNumberingPreview(first: Int) = SettingsOption("numbering:$first") {
        Text("$first, ${first + 1}, ${first + 2}", color = PreviewColor)
    }

    /** "Aa" in the chosen weight. */
    fun fontPreview(choice: FontChoice) = SettingsOption("font:${choice.weight.name.lowercase(Locale.ROOT)}") {
        val weight = when (choice.weight) {
            AppFontWeight.LIGHT -> FontWeight.Light
            AppFontWeight.REGULAR -> FontWeight.Normal
            AppFontWeight.MEDIUM -> FontWeight.Medium
            AppFontWeight.BOLD -> FontWeight.Bold
        }
        Text("Aa", color = if (choice.palette == AppPalette.BLACK) Color.White else PreviewColor, fontWeight = weight)
    }

    /** A tile at the onboarding's scale: [compact] draws it at 0.88, else at [scale]. */
    fun onboardingScalePreview(compact: Boolean = false, scale: Float = 1f) = SettingsOption("scale:${if (compact) 0.88f else scale}") {
        val size = 24 * (if (compact) 0.88f else scale)
        Box(Modifier.size((size * 1.6f).dp, size.dp).background(Color(0xFF2A3142), RoundedCornerShape(4.dp)))
    }
}

/** A sample focus ring of [width] dp. */
@Composable
fun FocusRingPreview(width: Float) {
    Box(Modifier.size(36.dp, 24.dp).border(width.dp, Color.White, RoundedCornerShape(4.dp)))
}

/** The colours in use, as the settings previews read them. */
class CurrentColors(val palette: AppPalette)

val AppColors.current: CurrentColors get() = CurrentColors(AppPalette.DARK)

/** A sport, as the sports lists group their entries. */
class Sport(val key: String)

/** The group of an entry of [category]: its key and its sport. */
fun sportGroupFor(category: String): Pair<String, Sport> = category.lowercase(Locale.ROOT).let { it to Sport(it) }

/** A playlist's key, as the settings lists key its rows (SettingsFunction 18): its id. */
class PlaylistKey(private val id: String) {
    fun a(): String = id
}

val h7.a_2.j: PlaylistKey get() = PlaylistKey(a)
