package com.jalvarix.zeroandroid.ui.screens.onboarding

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.jalvarix.zeroandroid.ui.performance.PerformanceProfile
import performance.PerformanceState

/** How an onboarding flow moves: its transitions' length is scaled by the device class (a low-end device gets them shorter). */
class OnboardingMotion(@JvmField val scale: Float)

/** The side panel's width in the onboarding flows, in dp. */
object OnboardingLayout {
    @JvmField val sidePanelWidth: Float = 300f
}

/** The onboarding flows' colours, glow and transitions. */
object OnboardingVisuals {
    /** Back and other quiet buttons, as a raw colour long. */
    @JvmStatic
    fun mutedButtonColor(): Long = Color(0xFF2A3346).value.toLong()

    /** Behind a flow's stage, as a raw colour long. */
    @JvmStatic
    fun stageBackgroundColor(): Long = Color(0xFF0E1420).value.toLong()

    @JvmStatic
    fun rememberMotion(profile: PerformanceProfile, composer: Composer): OnboardingMotion = OnboardingMotion(scaleOf(profile))

    private fun scaleOf(profile: PerformanceProfile) = if (profile.state == PerformanceState.Standard) 1f else 0.5f

    /** A crossfade of [millis] scaled by the device class. */
    @JvmStatic
    fun crossfadeSpec(profile: PerformanceProfile, millis: Int): FiniteAnimationSpec<Float> =
        tween((millis * scaleOf(profile)).toInt())

    /** A soft glow from the stage's top corner to [edge], over the whole stage. */
    @JvmStatic
    @Composable
    fun glow(center: Long, edge: Long, motion: OnboardingMotion) {
        Canvas(Modifier.fillMaxSize()) {
            drawRect(Brush.radialGradient(listOf(Color(center.toULong()).copy(alpha = 0.35f), Color(edge.toULong()).copy(alpha = 0f)), Offset(size.width * 0.8f, 0f), size.maxDimension * 0.7f))
        }
    }
}
