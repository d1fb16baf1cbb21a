package com.jalvarix.zeroandroid.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/** A placeholder icon: one solid shape on a 24-unit grid, drawn through the points given. */
fun solidIcon(name: String, vararg points: Pair<Float, Float>): ImageVector =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).addPath(
        PathBuilder().apply {
            moveTo(points[0].first, points[0].second)
            points.drop(1).forEach { (x, y) -> lineTo(x, y) }
            close()
        }.nodes,
        fill = SolidColor(Color.White),
    ).build()
