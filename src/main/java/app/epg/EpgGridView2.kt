package app.epg

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.widget.FrameLayout
import com.jalvarix.zeroandroid.ui.screens.FocusSource
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import model.Program

/**
 * The programme guide grid. [contentView] holds every row, as tall as all of them together, and
 * slides under the fixed time header as focus moves from row to row; [renderer] draws both.
 * The grid shows the section of the submission it was last given ([selectProgram]) and takes
 * only rows loaded for that submission ([submit]), so a slow load of an older section never
 * replaces a newer one.
 */
internal class EpgGridView2(context: Context) : FrameLayout(context), EpgGridView {
    @JvmField val renderer = EpgRenderer(this)
    var state: EpgState = EpgState.EMPTY
    var submission: SectionSubmission? = null
    var metrics = EpgLayoutMetrics(renderer.metrics, 1)

    private var rowsView: View? = null
    @JvmField val contentView: View = object : View(context) {
        override fun onDraw(canvas: Canvas) = renderer.drawContent(canvas, scrollOffset, height.coerceAtMost(this@EpgGridView2.height))
    }.also {
        rowsView = it
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, 1))
    }

    private val scroller = FrameCallbackOwner(this)
    private val refreshTask = RowUpdateTask(this, 0)
    private val resetTask = RowUpdateTask(this, 1)
    private var focused: SectionSubmission? = null
    private var reorderListener: ((Boolean) -> Unit)? = null
    private var pendingBind: Pair<SectionSubmission, Int>? = null
    private val ticker = object : Runnable {
        override fun run() {
            // The on-air bars and the now line move on with the clock.
            PlaybackRefreshTask(this@EpgGridView2, 0).invoke()
            postDelayed(this, TICK_MS)
        }
    }

    /** OK on a cell: the focused row, its programme on air at the focus time, and the viewer's profile. */
    var onSelect: ((RowSnapshot, Program?, Long) -> Unit)? = null

    /** Focus moved, or the rows under it changed. */
    var onFocusChanged: (() -> Unit)? = null

    /** How far the rows are scrolled up under the header, in pixels. */
    var scrollOffset = 0f
        set(value) {
            field = value
            contentView.translationY = metrics.grid.headerHeightPx - value
            invalidate()
        }

    init {
        setBackgroundColor(renderer.theme.surfaceColor)
        contentView.translationY = metrics.grid.headerHeightPx.toFloat()
    }

    /** Applies a loaded section ([EpgSubmit]) or new rows for it ([EpgSwap]); ignored unless it is for the section the grid shows. */
    fun submit(command: EpgProgramSource) {
        if (command.program != focused) return
        when (command) {
            is EpgSubmit -> {
                renderer.theme = command.theme
                setBackgroundColor(command.theme.surfaceColor)
                val layout = EpgLayoutMetrics(command.metrics, command.state.channels.rowCount() * command.metrics.rowHeightPx)
                renderer.applyPresentation(command.state, command.program, layout, command.renderFocusInBase)
                state = command.state
                submission = command.program
                metrics = layout
                onMetricsChanged()
                contentView.layoutParams = contentView.layoutParams.apply { height = layout.contentHeight.coerceAtLeast(1) }
                refresh(true)
            }
            is EpgSwap -> {
                renderer.swapRows(command.channels, command.sectionTitle)
                state = EpgState(command.submission, command.channels, state.timeRange, command.sectionTitle)
                metrics = EpgLayoutMetrics(metrics.grid, command.channels.rowCount() * metrics.grid.rowHeightPx)
                contentView.layoutParams = contentView.layoutParams.apply { height = metrics.contentHeight.coerceAtLeast(1) }
                setFocusedRow(command.scrollRowIndex, false)
            }
        }
        renderer.loading = false
        renderer.heldSubmission = command.program
        pendingBind?.takeIf { it.first == command.program }?.let { (_, row) ->
            pendingBind = null
            setFocusedRow(row, false)
        }
    }

    fun onMetricsChanged() {
        renderer.resetLayout()
        contentView.translationY = metrics.grid.headerHeightPx - scrollOffset
    }

    /** Lays the rows out again; keeping focus, or back on the first row at the current time. */
    fun refresh(keepFocus: Boolean) = (if (keepFocus) refreshTask else resetTask).invoke()

    fun refreshRows(keepFocus: Boolean) {
        if (keepFocus) renderer.focusRow(renderer.focusRow) else renderer.resetFocus()
        scrollToFocus(animate = false, center = false)
        invalidate()
        onFocusChanged?.invoke()
    }

    fun resetRows() = refreshRows(false)

    /** Rows that fit under the header. */
    fun visibleRowCount(): Int = ((height - metrics.grid.headerHeightPx) / metrics.grid.rowHeightPx.coerceAtLeast(1)).coerceAtLeast(0)

    /** The rows in the order shown. */
    fun rows(): ChannelRows = renderer.rows

    fun focusFade(): Float = if (scroller.animator.isRunning) scroller.animator.animatedValue as Float else 1f

    /** The first frame of a scroll to row [startRow] ([startKey]): what focus lands on is announced. */
    fun onAnimationStart(startKey: String, startRow: Int) {
        contentDescription = label
    }

    override fun invalidate() {
        super.invalidate()
        rowsView?.invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The rows reach far below the grid; only its own area shows.
        canvas.save()
        canvas.clipRect(0, 0, width, height)
        super.dispatchDraw(canvas)
        if (!renderer.suppressed) renderer.drawHeader(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        renderer.resetLayout()
        post { refresh(true) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed(ticker, TICK_MS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(ticker)
        super.onDetachedFromWindow()
    }

    private fun scrollToFocus(animate: Boolean, center: Boolean) {
        val rowHeight = metrics.grid.rowHeightPx
        val viewport = height - metrics.grid.headerHeightPx
        if (rowHeight <= 0 || viewport <= 0) return
        val top = renderer.focusRow * rowHeight.toFloat()
        val geometry = renderer.focusRowGeometry(scrollOffset, height)
        val target = when {
            center -> top - (viewport - rowHeight) / 2f
            geometry.localClipTopPx > 0f -> top
            geometry.localClipBottomPx < geometry.rowHeightPx -> top + rowHeight - viewport
            else -> scrollOffset
        }.coerceIn(0f, (renderer.contentHeight() - viewport).coerceAtLeast(0).toFloat())
        if (target == scrollOffset) return
        val key = renderer.focusedRowSnapshot()?.id ?: return
        if (animate && isAttachedToWindow) {
            scroller.scrollTo(target, key, renderer.focusRow)
        } else {
            scroller.cancel()
            scrollOffset = target
        }
    }

    override fun getRowCount(): Int = renderer.rows.rowCount()

    override fun getController(): ChannelRows = renderer.rows

    override fun getFocusedProgram(): SectionSubmission? = focused

    override fun getLayoutState(): EpgPresentationState = EpgPresentationState(state, submission, metrics, renderer.renderFocusInBase)

    override fun dispatchSelect(program: SectionSubmission, profileId: Long, source: FocusSource): Boolean {
        val select = onSelect ?: return false
        if (program != focused || state.submission != program) return false
        val row = renderer.focusedRowSnapshot()?.takeIf { it.content != null } ?: return false
        select(row, renderer.focusedProgramme(), profileId)
        return true
    }

    override fun bindChannel(rowKey: String, selected: Boolean) {
        if (selected) renderer.playingChannel = rowKey else if (renderer.playingChannel == rowKey) renderer.playingChannel = null
        invalidate()
    }

    /** Focuses row [key] of section [program], now or once its rows arrive; mode "center" centres it. */
    override fun bindProgram(program: SectionSubmission, mode: String, focusSource: FocusSource, key: Int) {
        if (program != focused) return
        if (state.submission != program) {
            pendingBind = program to key
            return
        }
        renderer.focusRow(key)
        scrollToFocus(animate = focusSource == FocusSource.KEY, center = mode == "center")
        invalidate()
        onFocusChanged?.invoke()
    }

    override fun moveFocus(rowDelta: Int, colDelta: Int) {
        if (!renderer.moveFocus(rowDelta, colDelta)) return
        scrollToFocus(animate = true, center = false)
        invalidate()
        onFocusChanged?.invoke()
    }

    override fun reset() = resetRows()

    override fun setFocusedRow(row: Int, animate: Boolean) {
        renderer.focusRow(row)
        scrollToFocus(animate, center = false)
        invalidate()
        onFocusChanged?.invoke()
    }

    override fun setHighlighted(highlighted: Boolean) {
        if (highlighted && !renderer.highlighted) scroller.animator.start()
        renderer.highlighted = highlighted
        invalidate()
    }

    override fun isScrolling(): Boolean = scroller.state != RowState2.IDLE

    override fun scrollToTime(timeMillis: Long) {
        renderer.showTime(timeMillis / 1000)
        invalidate()
        onFocusChanged?.invoke()
    }

    /** The focused cell in words: channel, and the programme with its times when there is one; nothing while the section loads. */
    override fun getLabel(): String {
        if (renderer.loading) return ""
        val row = renderer.focusedRowSnapshot()?.content ?: return renderer.title
        val programme = renderer.focusedProgramme() ?: return "${row.number} ${row.name}"
        val clock = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())
        return "${row.number} ${row.name} · ${clock.format(Instant.ofEpochSecond(programme.startTime))}–${clock.format(Instant.ofEpochSecond(programme.endTime))} ${programme.title}"
    }

    override fun invalidateGrid() = invalidate()

    override fun setReorderListener(listener: ((Boolean) -> Unit)?) {
        reorderListener = listener
    }

    override fun setReorderOverlay(overlay: ReorderOverlay?) {
        val wasActive = renderer.overlay != null
        renderer.overlay = overlay
        if (overlay != null) renderer.focusRow(overlay.focusIndex)
        if (wasActive != (overlay != null)) reorderListener?.invoke(overlay != null)
        invalidate()
        onFocusChanged?.invoke()
    }

    /** Widens the channel column to [widthPx] while [expand], as when the category panel folds away. */
    override fun setRowExpanded(widthPx: Int, expand: Boolean) {
        renderer.channelColumnOverride = widthPx.takeIf { expand }
        renderer.resetLayout()
        invalidate()
    }

    override fun selectProgram(program: SectionSubmission) {
        focused = program
        renderer.loading = state.submission != program
        invalidate()
        // The cell described so far may be the last section's; the new one has none until its rows arrive.
        onFocusChanged?.invoke()
    }

    override fun setRenderingSuppressed(suppressed: Boolean) {
        renderer.suppressed = suppressed
        if (suppressed) scroller.cancel()
        invalidate()
    }

    private companion object {
        const val TICK_MS = 30_000L
    }
}
