package com.jalvarix.zeroandroid.ui.components

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import java.util.concurrent.atomic.AtomicInteger

/** The animation the shared components run by default. */
object ComponentAnimations {
    @JvmField val defaultSpec: AnimationSpec<Float> = spring()
}

/** The state a component list starts from, before its first load. */
object ComponentDefaults {
    @JvmField val initialState = ContentListState(emptyList(), emptyList(), null, false, false)
}

/** The base size of the shared components, in dp. */
object ComponentDimens {
    @JvmField val baseSize = 24f
}

/** Hands out the ids of the shared components. */
object ComponentIds {
    @JvmField val counter = AtomicInteger()
}

/** A list screen's content: its items and sections, the selected item, and whether it loads or failed. */
class ContentListState(
    val items: List<Any?>,
    val sections: List<Any?>,
    val selected: Any?,
    val loading: Boolean,
    val failed: Boolean,
)
