@file:JvmName("k_2")

package u1

import androidx.compose.ui.text.style.TextAlign

// Bridge: TextAlign.Center (the shrunk code's `new k_2(3)`), boxed as Text takes it, for Java (a value-class constant).

@JvmName("a")
fun a(): TextAlign? = TextAlign.Center
