@file:JvmName("k0_2")

package androidx.compose.ui.graphics.vector

import androidx.compose.ui.graphics.PathFillType

// Bridge: VectorKt's DefaultFillType under its shrunk name, for Java (its getter's JVM name is
// mangled), as the raw int a PathFillType is held by on the JVM.

@JvmField
val a: Int = if (DefaultFillType == PathFillType.EvenOdd) 1 else 0
