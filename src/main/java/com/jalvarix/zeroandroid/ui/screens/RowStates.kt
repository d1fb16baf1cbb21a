package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.data.model.LiveSection
import com.jalvarix.zeroandroid.ui.performance.PerformanceState

/** Things with an id (the same contract as [Identifiable]). */
typealias IdIdentifiable = Identifiable

/** A guide row's state: its id and the section item it stands for. */
class EpgRowState(private val rowId: String, val channelItem: LiveSection) : Identifiable {
    override fun getId(): String = rowId
}

/** The screen's chrome: the primary (full) one, or the secondary one shown over playback. */
enum class ChromeType { PRIMARY_CHROME, SECONDARY_CHROME }

/** The panel that marks a selection over a list: full strength when [enabled], faded otherwise. */
@Composable
fun SelectionPanel(enabled: Boolean, performance: PerformanceState) {
    val strength by animateFloatAsState(if (enabled) 1f else 0.4f, label = "selection")
    Box(
        Modifier.height(4.dp).alpha(if (performance.reduceMotion) (if (enabled) 1f else 0.4f) else strength)
            .background(Color(0xFFF2B33D), RoundedCornerShape(2.dp)),
    )
}
