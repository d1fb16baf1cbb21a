package app.epg

import com.jalvarix.zeroandroid.ui.screens.ScreenState

/**
 * Delivers section submissions and presentation state to the attached EPG grid, buffering them
 * while no grid is attached.
 */
internal class EpgSubmitter {

    private var view: EpgGridView2? = null
    private var pendingCallback: ((EpgGridView2) -> Unit)? = null
    /**
     * Kept apart from pendingSubmission because a buffered null is meaningful: it makes the next
     * attach call reset() instead of selectProgram().
     */
    private var hasPendingState = false
    private var pendingSubmission: SectionSubmission? = null
    private var pendingState: EpgPresentationState? = null

    private var generation: Long = 0L
    var renderingSuppressed: Boolean = false

    private var reorderOverlay: ReorderOverlay? = null
    var screenState: ScreenState? = null
    private val reorderListener: (Boolean) -> Unit = { active ->
        screenState?.setReorderActive(active)
    }

    /** Attaches [gridView], carrying over the previous view's submission and presentation. */
    fun attachView(gridView: EpgGridView2) {
        val previousView = view
        // Swapping in a different view carries over its focused program and layout, replacing
        // anything buffered earlier. Re-attaching the same view keeps the buffer.
        if (previousView != null && previousView !== gridView) {
            hasPendingState = true
            pendingSubmission = previousView.focusedProgram
            pendingState = previousView.layoutState
        }
        view = gridView
        // Applied before any selection or presentation, so the new view never renders ahead of the
        // suppression flag.
        gridView.setRenderingSuppressed(renderingSuppressed)
        if (hasPendingState) {
            val pending = pendingSubmission
            if (pending != null) {
                gridView.selectProgram(pending)
            } else {
                gridView.reset()
            }
            hasPendingState = false
            pendingSubmission = null
        }
        pendingState?.let { pending ->
            val renderer = gridView.renderer
            renderer.resetLayout()
            // The renderer's held submission is cleared while the presentation applies and restored afterwards.
            val heldSubmission = renderer.heldSubmission
            // Restored in the finally block, so the held submission survives even if
            // applyPresentation throws.
            renderer.heldSubmission = null
            try {
                renderer.applyPresentation(
                    pending.state,
                    pending.submission,
                    pending.metrics,
                    pending.renderFocusInBase,
                )
            } finally {
                renderer.heldSubmission = heldSubmission
            }
            gridView.state = pending.state
            gridView.submission = pending.submission
            val metrics = pending.metrics
            gridView.metrics = metrics
            gridView.onMetricsChanged()
            var height = metrics.contentHeight
            val contentView = gridView.contentView
            // Content height is clamped to at least 1 px; a contentHeight of 0 becomes 1.
            if (height < 1) {
                height = 1
            }
            val layoutParams = contentView.layoutParams
            // layoutParams is reassigned only when the height changes, avoiding a needless layout
            // request.
            if (layoutParams.height != height) {
                layoutParams.height = height
                contentView.layoutParams = layoutParams
            }
            gridView.refresh(true)
        }
        pendingState = null
        gridView.setReorderListener(reorderListener)
        gridView.setReorderOverlay(reorderOverlay)
        // Runs last, after the listener and overlay are wired. Only the most recent block is kept.
        pendingCallback?.invoke(gridView)
        pendingCallback = null
    }

    /** The attached grid view, or null while none is. */
    val attachedView: EpgGridView2? get() = view

    /** Returns the channel rows laid out for [submission], if the attached view currently shows it. */
    fun findSectionRows(submission: SectionSubmission): ChannelRows? {
        val active = view
        if (active != null && active.focusedProgram == submission) {
            val state = active.layoutState.state
            val channels = state.channels
            // The view may already focus this submission while its layout still holds an older
            // one; that case returns null.
            if (state.submission == submission) {
                return channels
            }
        }
        return null
    }

    /** Submits a selection to the active view, or buffers it for the next attach. */
    fun submitSection(sectionId: String): SectionSubmission {
        // Checked before incrementing, so the counter never wraps; exhaustion throws
        // IllegalStateException.
        check(generation < Long.MAX_VALUE) { "EPG section submission generation exhausted." }
        generation += 1L
        val submission = SectionSubmission(
            generation = generation,
            sectionId = sectionId,
        )
        deliverSubmission(submission)
        return submission
    }

    /** Applies [submission] to the attached view, or buffers it until one attaches. */
    fun deliverSubmission(submission: SectionSubmission) {
        // Keeps the counter at the highest generation seen, so the next submitSection outranks it.
        // For example, if the counter is 3 and generation 7 is delivered, the next submission gets
        // 8.
        generation = maxOf(generation, submission.generation)
        val active = view
        if (active != null) {
            active.selectProgram(submission)
        } else {
            hasPendingState = true
            pendingSubmission = submission
        }
    }

    /** Returns the attached view's submission, or the buffered one while no view is attached. */
    fun currentSubmission(): SectionSubmission? {
        val active = view
        if (active != null) {
            return active.focusedProgram
        }
        return if (hasPendingState) pendingSubmission else null
    }

    fun runWhenAttached(block: (EpgGridView2) -> Unit) {
        val active = view
        if (active != null) {
            block(active)
        } else {
            // Replaces any earlier pending block; that block never runs.
            pendingCallback = block
        }
    }

    fun setReorderOverlay(overlay: ReorderOverlay?) {
        reorderOverlay = overlay
        view?.setReorderOverlay(overlay)
    }
}
