/*
 * Draws one frame of the sync tour scene inside inFrame. Drawing order sets the layering, so later
 * shapes cover earlier ones. The devices come last, and the device whose type equals
 * config.cast.thisDevice gets an accent outline.
 */
package androidx.compose.animation.core

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import animspec.TourRect
import animspec.TourState
import animspec.inFrame
import animspec.tourColor

/**
 * R8 output of the app under a Compose package name (not a Compose class). Kind 6 draws the sync
 * tour's scene: the floor, each device's link up to the sync orb (lit to [value]), the orb and the
 * devices, this TV outlined.
 */
class h2_2(private val value: Float, private val config: TourState, private val kind: Int) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        if (kind == 6) scope.inFrame(config) { drawScene() }
    }

    private fun DrawScope.drawScene() {
        val frame = config.data
        val colors = config.layout
        // Keeps link and ring alpha within 0..1 and ring growth at most ringGrowth: a value of 1.4
        // draws like 1, and -0.2 like 0.
        val lit = value.coerceIn(0f, 1f)
        val line = 3f * frame.strokeScale
        frame.ground?.let { g ->
            drawOval(tourColor(colors.ground), Offset(g.floorX - g.floorRadiusX, g.floorY - g.floorRadiusY), Size(g.floorRadiusX * 2, g.floorRadiusY * 2))
        }
        // Each path is stroked twice: first the border, then an accent stroke 1.5x wider with
        // alpha lit. At lit 0 only the border shows.
        config.pathsByShow.values.forEach { path ->
            drawPath(path, tourColor(colors.fieldBorder), style = Stroke(line))
            drawPath(path, tourColor(colors.accent).copy(alpha = lit), style = Stroke(line * 1.5f))
        }
        val orb = frame.orb
        val center = Offset(orb.x, orb.y)
        // The ring radius grows from outerRadius at lit 0 to outerRadius + ringGrowth at lit 1,
        // for example 40 + 20 * 0.5 = 50, with alpha 0.3 * lit.
        drawCircle(tourColor(colors.accent).copy(alpha = 0.3f * lit), orb.outerRadius + orb.ringGrowth * lit, center, style = Stroke(orb.outerStroke * frame.strokeScale))
        drawCircle(tourColor(colors.panelRaised), orb.radius, center)
        drawCircle(tourColor(colors.accent), orb.radius, center, style = Stroke(orb.border))
        drawCircle(tourColor(colors.accent2), orb.glyph / 3, center, style = Stroke(orb.glyphStroke * 2))
        for (device in frame.devices) {
            listOfNotNull(device.stand, device.neck, device.foot).forEach { drawRect(it, tourColor(colors.bezel), device.standRadius) }
            drawRect(device.body, tourColor(colors.bezel), device.cornerRadius)
            // The screen is the body inset by bezel on every side. Its corner radius shrinks by
            // the same inset but not below 0, so radius 6 with bezel 8 gives square corners.
            val screen = TourRect(device.body.left + device.bezel, device.body.top + device.bezel, device.body.width - 2 * device.bezel, device.body.height - 2 * device.bezel)
            drawRect(screen, tourColor(colors.screen), (device.cornerRadius - device.bezel).coerceAtLeast(0f))
            if (device.type == config.cast.thisDevice) {
                drawRoundRect(tourColor(colors.accent), Offset(device.body.left, device.body.top), Size(device.body.width, device.body.height), CornerRadius(device.cornerRadius), style = Stroke(line))
            }
        }
    }

    private fun DrawScope.drawRect(rect: TourRect, color: Color, radius: Float) =
        drawRoundRect(color, Offset(rect.left, rect.top), Size(rect.width, rect.height), CornerRadius(radius))
}
