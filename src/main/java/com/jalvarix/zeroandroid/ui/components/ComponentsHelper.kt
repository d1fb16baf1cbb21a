/*
 * Draws the translucent one-dp divider between list rows, callable from Java and Kotlin.
 */
package com.jalvarix.zeroandroid.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComponentsHelper {
    /** The thin line between the rows of a list. */
    @JvmStatic
    @Composable
    fun ListDivider(modifier: Modifier?) {
        // A null modifier from Java falls back to a plain Modifier. Setting the height before the
        // background keeps the colour to the 1dp line.
        Spacer((modifier ?: Modifier).fillMaxWidth().height(1.dp).background(Color(0x33FFFFFF)))
    }
}
