@file:JvmName("q0_2")

package l1

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.TextUnit

// Bridges: TextStyle.copy under its shrunk name, for Java (its value-class parameters mangle the
// real name), with the parameters the calls set.

@JvmName("a")
fun a(style: TextStyle, fontFeatureSettings: String?): TextStyle = style.copy(fontFeatureSettings = fontFeatureSettings)

@JvmName("a")
fun a(style: TextStyle, fontSize: TextUnit, letterSpacing: TextUnit, lineHeight: TextUnit, platformStyle: PlatformTextStyle?, lineHeightStyle: LineHeightStyle?): TextStyle =
    style.copy(fontSize = fontSize, letterSpacing = letterSpacing, lineHeight = lineHeight, platformStyle = platformStyle, lineHeightStyle = lineHeightStyle)

/** TextStyle.copy with another font weight, for Java (data/sources ScreenLambda2's tags). */
@JvmName("withFontWeight")
fun withFontWeight(style: TextStyle, fontWeight: FontWeight?): TextStyle = style.copy(fontWeight = fontWeight)
