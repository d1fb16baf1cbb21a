package org.slf4j.helpers

import androidx.compose.ui.graphics.vector.ImageVector
import com.jalvarix.zeroandroid.ui.components.solidIcon

/** The app's own icon getters and cache that the shrinker filed under this name (not SLF4J's). */
object l_2 {
    /** The cache of the "mark earlier episodes watched" icon (EpisodeItemStates.kt builds it). */
    @JvmField
    var c: ImageVector? = null

    private val unwatched by lazy { solidIcon("unwatched", 12f to 3f, 21f to 12f, 12f to 21f, 3f to 12f, 12f to 3f, 12f to 7f, 7f to 12f, 12f to 17f, 17f to 12f, 12f to 7f) }

    /** Placeholder "mark unwatched" icon: a hollow square on its corner. */
    @JvmStatic
    fun j(): ImageVector = unwatched

    private val chevron by lazy { solidIcon("chevron", 8f to 4f, 17f to 12f, 8f to 20f, 6f to 18f, 12f to 12f, 6f to 6f) }

    /** Placeholder "more" icon: a chevron pointing right (the end of an onboarding row). */
    @JvmStatic
    fun f(): ImageVector = chevron
}
