/*
 * Draws the guide for EpgGridView2. The grid gives it rows, metrics and theme through
 * applyPresentation or swapRows, moves focus with moveFocus, focusRow, resetFocus and showTime,
 * and asks it to paint the scrolling rows with drawContent and the fixed header with drawHeader.
 * Time maps to x linearly: two hours from viewStart fill the width to the right of the channel
 * column. The focused cell is never stored; it is worked out on each call from focusRow and
 * focusTime. Three caches (the arranged row order, the header labels and the channel-name layouts)
 * are dropped whenever the rows, overlay, span or sizes change.
 */
package app.epg

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import com.jalvarix.playerzero.tv.sideload.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import model.Program

/** What the renderer last applied; [revision] counts the presentations and row swaps. */
internal class EpgRenderState {
    @JvmField var revision = 0L
}

/**
 * Draws the guide: the time header, and per visible row the channel cell and the programmes
 * that run in the shown time span, the live progress of those on air, the now line, the focus
 * ring and, during a channel reorder, the lifted row. It also keeps the focus: a row and a
 * point in time, whose programme is the focused cell.
 */
internal class EpgRenderer(private val grid: EpgGridView2) {
    @JvmField val state = EpgRenderState()

    /** The submission whose focus position the renderer keeps when a presentation for it applies again. */
    var heldSubmission: SectionSubmission? = null

    /**
     * Starts as the default theme; the grid replaces it with the theme of each submitted
     * presentation.
     */
    var theme: EpgTheme = EpgDefaults.theme()
    /**
     * Taken from the display density at construction, so sizes exist before any presentation;
     * applyPresentation replaces them with the presentation's grid metrics.
     */
    var metrics: EpgMetrics = EpgDefaults.metrics(grid.resources.displayMetrics.density)
        private set
    var title = ""
        private set

    /**
     * The rows as last applied, before the reorder overlay rearranges them.
     */
    private var baseRows = ChannelRows.EMPTY
    var overlay: ReorderOverlay? = null
        set(value) {
            // Any assignment, even of the same overlay, drops the cached order so rows rebuilds it
            // with the current moves.
            field = value
            arranged = null
        }
    /**
     * Cache behind rows; null means stale. Overlay changes, applyPresentation and swapRows clear
     * it.
     */
    private var arranged: ChannelRows? = null

    /** The rows in the order shown, the reorder overlay's moves applied. */
    val rows: ChannelRows get() = arranged ?: baseRows.arranged(overlay).also { arranged = it }

    /**
     * An index into rows in shown order, kept within 0 until the row count, or 0 when there are no
     * rows.
     */
    var focusRow = 0
        private set
    /** The focused point in time (epoch seconds); the focused cell is the programme on air then. */
    var focusTime = nowSeconds()
        private set
    /** The first second the programme area shows. */
    var viewStart = floorToSlot(nowSeconds())
        /**
         * Every assignment goes through floorToSlot, so the shown span always starts on a
         * half-hour boundary.
         */
        private set

    /**
     * Set by the grid; together with renderFocusInBase it decides whether focus is drawn at all.
     */
    var highlighted = false
    var renderFocusInBase = false
    /**
     * Starts true; applyPresentation makes it true only when the state has no submission. While it
     * is true, drawContent paints nothing and the header shows the loading text.
     */
    var loading = true
    var suppressed = false
    /**
     * The row id that gets the accent bar at the left edge of its channel cell.
     */
    var playingChannel: String? = null
    /**
     * When set, it replaces the metrics width both for drawing and for the seconds-per-pixel
     * scale.
     */
    var channelColumnOverride: Int? = null

    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The lifted ring and the focus ring share this paint. Each sets its colour first, and since a
     * colour carries its own alpha, the focus ring's fade never carries over to the lifted ring.
     */
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    /**
     * Shared by every text draw; typeface, size and colour are set before each use.
     */
    private val text = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val clock = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())
    /**
     * Header marks for the current viewStart; null makes the next drawHeader build them again, so
     * any change to viewStart clears this.
     */
    private var labels: List<Pair<Long, EpgLabel>>? = null
    /**
     * Keyed by row id and name width, so a row drawn at another width, such as the reorder cursor
     * row, gets its own layout.
     */
    private val nameLayouts = HashMap<String, StaticLayout>()

    /**
     * Replaces the rows, title and metrics. Focus is kept only when [submission] equals
     * heldSubmission, which the grid sets after each submit, so applying the same section again
     * keeps its row and time. A null submission always sends focus to the first row at the current
     * time.
     */
    fun applyPresentation(state: EpgState, submission: SectionSubmission?, metrics: EpgLayoutMetrics, renderFocusInBase: Boolean) {
        baseRows = state.channels
        arranged = null
        title = state.title
        this.metrics = metrics.grid
        this.renderFocusInBase = renderFocusInBase
        loading = state.submission == null
        if (submission == null || submission != heldSubmission) {
            focusRow = 0
            focusTime = nowSeconds()
            viewStart = floorToSlot(focusTime)
        }
        // Clamped against the rows as given, before any overlay; an empty list gives 0.
        focusRow = focusRow.coerceIn(0, (baseRows.rowCount() - 1).coerceAtLeast(0))
        resetLayout()
        this.state.revision++
    }

    /** Swaps in [channels] for the same section, focus staying where it is. */
    fun swapRows(channels: ChannelRows, title: String) {
        // Focus row and time stay; only the row index is clamped, here against the arranged order.
        // Header labels are kept, since the time span does not change.
        baseRows = channels
        arranged = null
        this.title = title
        focusRow = focusRow.coerceIn(0, (rows.rowCount() - 1).coerceAtLeast(0))
        // Names may differ under the same row id, so every layout is measured again.
        nameLayouts.clear()
        state.revision++
    }

    /** Forgets the measured labels and names, to measure them again for new sizes or rows. */
    fun resetLayout() {
        labels = null
        nameLayouts.clear()
    }

    fun channelColumnWidth(): Int = channelColumnOverride ?: metrics.channelColumnWidthPx

    /**
     * The height of all rows in shown order; the grid bounds its scrolling by it.
     */
    fun contentHeight(): Int = rows.rowCount() * metrics.rowHeightPx

    /**
     * Example: a width of 1920 with a 352 px column leaves 1568 px, so 7200 / 1568 ≈ 4.59 s per
     * pixel. The clamp to 1 avoids dividing by zero before layout.
     */
    private fun secondsPerPixel(): Float = SPAN_SECONDS / (grid.width - channelColumnWidth()).coerceAtLeast(1).toFloat()

    /**
     * Null when focusRow is past the end, as with no rows at all (focusRow 0, count 0).
     */
    fun focusedRowSnapshot(): RowSnapshot? = if (focusRow < rows.rowCount()) rows[focusRow] else null

    /** The programme on air at the focus time on the focused row, or null when the row has none then. */
    fun focusedProgramme(): Program? = focusedRowSnapshot()?.content?.programmes?.let { programmeAt(it, focusTime) }

    /**
     * Takes the first match in list order; the start is inclusive and the end exclusive, so a
     * 10:00–10:30 programme is found at 10:00 but not at 10:30.
     */
    private fun programmeAt(programmes: List<Program>, time: Long): Program? =
        programmes.firstOrNull { it.startTime <= time && time < it.endTime }

    /** Moves focus [rowDelta] rows and [columnDelta] programmes; false when it can't go that way. */
    fun moveFocus(rowDelta: Int, columnDelta: Int): Boolean {
        // A row move is applied first, and any column move then searches the new row. A row move
        // that hits an edge returns false at once, without trying the column.
        val count = rows.rowCount()
        if (count == 0) return false
        if (rowDelta != 0) {
            val target = (focusRow + rowDelta).coerceIn(0, count - 1)
            if (target == focusRow) return false
            focusRow = target
        }
        if (columnDelta != 0) {
            val programmes = focusedRowSnapshot()?.content?.programmes.orEmpty()
            val current = programmeAt(programmes, focusTime)
            val next = if (columnDelta > 0) {
                // Right goes to the first programme that starts at or after the current one's end.
                // In a gap it goes to the first programme starting after focusTime.
                programmes.firstOrNull { it.startTime >= (current?.endTime ?: (focusTime + 1)) }
            } else {
                // Left goes to the last programme that ends by the current one's start, or in a
                // gap by focusTime.
                programmes.lastOrNull { it.endTime <= (current?.startTime ?: focusTime) }
            } ?: return false
            // The shown span follows focus half an hour at a time.
            if (next.endTime <= viewStart || next.startTime >= viewStart + SPAN_SECONDS - SLOT_SECONDS) {
                viewStart = floorToSlot(next.startTime)
                labels = null
            }
            // A programme that began before the span gets focus at viewStart, so its focus point
            // stays on screen.
            focusTime = maxOf(next.startTime, viewStart)
        }
        return true
    }

    /** Focuses row [row] (clamped); the focus time stays. */
    fun focusRow(row: Int) {
        // A negative row gives 0; an empty list also gives 0.
        focusRow = row.coerceIn(0, (rows.rowCount() - 1).coerceAtLeast(0))
    }

    /** Focus back on the first row, at the current time. */
    fun resetFocus() {
        focusRow = 0
        focusTime = nowSeconds()
        viewStart = floorToSlot(focusTime)
        // viewStart may have moved, so the header marks are built again.
        labels = null
    }

    /**
     * Snaps the span to the slot holding [epochSeconds] and keeps focusTime inside it. Example:
     * focusTime 9:50 and showTime(11:10) give viewStart 11:00 and focusTime 11:00; a focusTime of
     * 14:00 is clamped to 12:59:59.
     */
    fun showTime(epochSeconds: Long) {
        viewStart = floorToSlot(epochSeconds)
        focusTime = maxOf(focusTime, viewStart).coerceAtMost(viewStart + SPAN_SECONDS - 1)
        labels = null
    }

    /** Where the focused row lies in the grid's viewport, and how much of it the viewport clips. */
    fun focusRowGeometry(scrollOffset: Float, viewportHeight: Int): RowGeometry {
        val header = metrics.headerHeightPx
        val rowHeight = metrics.rowHeightPx
        // In the grid's coordinates, header included. Example: header 68, row 104, focusRow 2,
        // scroll 250 gives top 26.
        val top = header + focusRow * rowHeight - scrollOffset
        // The part hidden under the header: 68 − 26 = 42 px in the example above.
        val clipTop = (header - top).coerceIn(0f, rowHeight.toFloat())
        // The row's visible height from its top to the viewport's bottom; a value below rowHeight
        // means the bottom is cut off.
        val clipBottom = (viewportHeight - top).coerceIn(0f, rowHeight.toFloat())
        return RowGeometry(focusRow, top, rowHeight, clipTop, clipBottom)
    }

    /** Draws the rows between [scrollOffset] and [scrollOffset] + [viewportHeight], in content coordinates. */
    fun drawContent(canvas: Canvas, scrollOffset: Float, viewportHeight: Int) {
        if (suppressed || loading) return
        val rows = rows
        val rowHeight = metrics.rowHeightPx
        if (rowHeight <= 0 || rows.rowCount() == 0) return
        val gap = metrics.programGapPx.toFloat()
        val columnWidth = channelColumnWidth().toFloat()
        val secondsPerPixel = secondsPerPixel()
        val viewEnd = viewStart + SPAN_SECONDS
        // Example: rows 104 px high, scroll 250 and viewport 600 draw rows 2 to 8 (850 / 104
        // floored). When first is past last, nothing is drawn.
        val first = (scrollOffset / rowHeight).toInt().coerceAtLeast(0)
        val last = ((scrollOffset + viewportHeight) / rowHeight).toInt().coerceAtMost(rows.rowCount() - 1)
        val overlay = overlay
        // The move in progress is matched to rows by channel id, not by index.
        val lifted = overlay?.activeMove()
        val now = nowSeconds()
        for (index in first..last) {
            val row = rows[index]
            val top = index * rowHeight.toFloat()
            val bottom = top + rowHeight - gap
            val focusedRow = index == focusRow
            val isLifted = lifted != null && lifted.channelId == row.id
            val cursor = overlay != null && index == overlay.focusIndex
            // The channel cell: number, name, a playing mark and, while reordering, the drag handle.
            val cellFocused = focusedRow && showsFocus() && focusedProgramme() == null
            fill.color = when {
                isLifted -> theme.reorderLiftedFillColor
                cellFocused -> theme.channelFocusedColor
                else -> theme.channelColumnColor
            }
            rect.set(0f, top, columnWidth - gap, bottom)
            canvas.drawRoundRect(rect, metrics.programCornerRadiusPx.toFloat(), metrics.programCornerRadiusPx.toFloat(), fill)
            if (cursor) {
                fill.color = theme.reorderCursorTileTintColor
                canvas.drawRoundRect(rect, metrics.programCornerRadiusPx.toFloat(), metrics.programCornerRadiusPx.toFloat(), fill)
                fill.color = theme.reorderHandleColor
                val handleX = columnWidth - gap - metrics.channelNumberSlotWidthPx / 2f
                // Three bars 16 px wide and 3 px high, 6 px apart, centred in the cell's height
                // and half a number slot from its right edge.
                for (line in -1..1) canvas.drawRect(handleX - 8f, (top + bottom) / 2 + line * 6f - 1.5f, handleX + 8f, (top + bottom) / 2 + line * 6f + 1.5f, fill)
            }
            if (isLifted) {
                stroke.color = theme.reorderLiftedRingColor
                stroke.strokeWidth = metrics.focusRingWidthPx * 2
                canvas.drawRoundRect(rect, metrics.programCornerRadiusPx.toFloat(), metrics.programCornerRadiusPx.toFloat(), stroke)
            }
            if (row.id == playingChannel) {
                fill.color = theme.accentColor
                canvas.drawRect(0f, top, 6f, bottom, fill)
            }
            val content = row.content
            text.typeface = theme.platformWeights?.medium ?: Typeface.DEFAULT
            text.textSize = rowHeight * 0.26f
            text.color = if (isLifted) theme.reorderLiftedContentColor else if (cellFocused) theme.channelFocusedContentColor else theme.textSecondaryColor
            val numberSlot = metrics.channelNumberSlotWidthPx.toFloat()
            if (content != null) {
                // Adding a third of the text size to the middle of the cell roughly centres the
                // digits vertically.
                canvas.drawText(content.number.toString(), 12f, top + (rowHeight - gap) / 2 + text.textSize / 3, text)
                text.color = if (isLifted) theme.reorderLiftedContentColor else if (cellFocused) theme.channelFocusedContentColor else theme.textPrimaryColor
                // The column minus gap, number slot and 16 px of padding, and one more slot on the
                // cursor row to leave room for the handle. Example: 352 − 4 − 64 − 16 = 268, or
                // 204 on the cursor row. The clamp keeps the width positive, which StaticLayout
                // requires.
                val nameWidth = (columnWidth - gap - numberSlot - 16f - if (cursor) numberSlot else 0f).toInt().coerceAtLeast(1)
                val layout = nameLayouts.getOrPut(row.id + "/" + nameWidth) {
                    // The layout copies the paint, so it keeps the size and typeface it was built
                    // with until resetLayout or swapRows drops it.
                    StaticLayout.Builder.obtain(content.name, 0, content.name.length, TextPaint(text), nameWidth)
                        .setMaxLines(metrics.channelNameMaxLines.coerceAtLeast(1))
                        .setEllipsize(TextUtils.TruncateAt.END)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .build()
                }
                canvas.save()
                canvas.translate(numberSlot + 8f, top + ((rowHeight - gap) - layout.height) / 2)
                // A kept layout draws the name in the colour of the cell as it is now.
                layout.paint.color = text.color
                layout.draw(canvas)
                canvas.restore()
            }
            // Keeps programmes that overlap [viewStart, viewEnd) at all.
            val programmes = content?.programmes.orEmpty().filter { it.endTime > viewStart && it.startTime < viewEnd }
            if (programmes.isEmpty()) {
                fill.color = theme.placeholderColor
                rect.set(columnWidth, top, grid.width.toFloat(), bottom)
                canvas.drawRoundRect(rect, metrics.programCornerRadiusPx.toFloat(), metrics.programCornerRadiusPx.toFloat(), fill)
                text.typeface = theme.platformWeights?.regular ?: Typeface.DEFAULT
                text.color = theme.textSecondaryColor
                // A row without content is still loading; a row with content but nothing in the
                // span has no programmes.
                val label = grid.resources.getString(if (content == null) R.string.live_guide_loading else R.string.live_guide_no_programmes)
                canvas.drawText(label, columnWidth + 14f, top + (rowHeight - gap) / 2 + text.textSize / 3, text)
            }
            // Worked out once per row, and only for the focused row.
            val focusedProgramme = if (focusedRow) focusedProgramme() else null
            for (programme in programmes) {
                // Edges are clipped to the span. Example: viewStart 10:00 at 4.59 s/px, a
                // 09:45–10:20 programme runs from the column edge to about 261 px past it.
                val left = columnWidth + (maxOf(programme.startTime, viewStart) - viewStart) / secondsPerPixel
                val right = columnWidth + (minOf(programme.endTime, viewEnd) - viewStart) / secondsPerPixel
                rect.set(left, top, right - gap, bottom)
                val focused = programme == focusedProgramme && showsFocus()
                fill.color = if (focused) theme.programFocusedColor else theme.programColor
                canvas.drawRoundRect(rect, metrics.programCornerRadiusPx.toFloat(), metrics.programCornerRadiusPx.toFloat(), fill)
                if (programme.startTime <= now && now < programme.endTime) {
                    // On air: a bar along the bottom shows how much of it has run.
                    fill.color = if (focused) theme.focusedLiveProgressColor else theme.liveProgressColor
                    // The fraction is of the whole programme but is applied to the visible width.
                    // Example: at 10:15, a 10:00–11:00 programme fills a quarter of its box with a
                    // bar 4 px high.
                    val done = (now - programme.startTime).toFloat() / (programme.endTime - programme.startTime)
                    canvas.drawRect(left, bottom - 4f, left + (right - gap - left) * done, bottom, fill)
                }
                // 10 px of padding on each side; title and times are drawn only when more than 8
                // px remain.
                val available = right - gap - left - 20f
                if (available > 8f) {
                    text.typeface = theme.platformWeights?.semiBold ?: Typeface.DEFAULT_BOLD
                    text.textSize = rowHeight * 0.27f
                    text.color = theme.textPrimaryColor
                    val titleText = TextUtils.ellipsize(programme.title, text, available, TextUtils.TruncateAt.END)
                    canvas.drawText(titleText, 0, titleText.length, left + 10f, top + rowHeight * 0.42f, text)
                    text.typeface = theme.platformWeights?.regular ?: Typeface.DEFAULT
                    text.textSize = rowHeight * 0.22f
                    text.color = theme.textSecondaryColor
                    val time = grid.resources.getString(R.string.live_programme_time, clock.format(Instant.ofEpochSecond(programme.startTime)), clock.format(Instant.ofEpochSecond(programme.endTime)))
                    val timeText = TextUtils.ellipsize(time, text, available, TextUtils.TruncateAt.END)
                    canvas.drawText(timeText, 0, timeText.length, left + 10f, top + rowHeight * 0.74f, text)
                }
                if (focused && theme.programFocusRing) {
                    stroke.color = theme.focusBorderColor
                    // Fades with the grid's focus animation while it runs; otherwise fully opaque.
                    stroke.alpha = (255 * grid.focusFade()).toInt()
                    stroke.strokeWidth = metrics.focusRingWidthPx
                    canvas.drawRoundRect(rect, metrics.programCornerRadiusPx.toFloat(), metrics.programCornerRadiusPx.toFloat(), stroke)
                }
            }
            // Every row except the cursor row is dimmed over its programme area.
            if (overlay != null && !cursor) {
                // The reorder spotlights the channel column: the programmes dim.
                fill.color = theme.reorderSpotlightScrimColor
                canvas.drawRect(columnWidth, top, grid.width.toFloat(), bottom, fill)
            }
        }
        // Uses the same now as the progress bars, so the bars and the line agree; the line spans
        // only the drawn rows.
        if (now in viewStart until viewEnd) {
            fill.color = theme.nowLineColor
            val x = columnWidth + (now - viewStart) / secondsPerPixel
            canvas.drawRect(x, first * rowHeight.toFloat(), x + metrics.nowLineWidthPx, (last + 1) * rowHeight.toFloat(), fill)
        }
    }

    /** Draws the header: the section title over the channel column and the half-hour marks of the shown span. */
    fun drawHeader(canvas: Canvas) {
        // Paints over the full width at the top of the grid, above the rows.
        val header = metrics.headerHeightPx.toFloat()
        fill.color = theme.headerColor
        canvas.drawRect(0f, 0f, grid.width.toFloat(), header, fill)
        val columnWidth = channelColumnWidth().toFloat()
        text.typeface = theme.platformWeights?.semiBold ?: Typeface.DEFAULT_BOLD
        text.textSize = header * 0.4f
        text.color = theme.textPrimaryColor
        val titleText = TextUtils.ellipsize(title, text, columnWidth - 16f, TextUtils.TruncateAt.END)
        canvas.drawText(titleText, 0, titleText.length, 8f, header * 0.65f, text)
        val secondsPerPixel = secondsPerPixel()
        // SPAN_SECONDS / SLOT_SECONDS gives four marks: viewStart and 30, 60 and 90 minutes later,
        // each sized at 36% of the header when built.
        val marks = labels ?: (0 until (SPAN_SECONDS / SLOT_SECONDS).toInt()).map { slot ->
            val time = viewStart + slot * SLOT_SECONDS
            time to EpgLabel(header * 0.36f, clock.format(Instant.ofEpochSecond(time)))
        }.also { labels = it }
        for ((time, label) in marks) {
            val x = columnWidth + (time - viewStart) / secondsPerPixel
            fill.color = theme.dividerColor
            // A 1 px tick over the lower 30% of the header at each mark.
            canvas.drawRect(x, header * 0.7f, x + 1f, header, fill)
            text.typeface = theme.platformWeights?.regular ?: Typeface.DEFAULT
            text.textSize = label.textSize
            text.color = theme.textSecondaryColor
            canvas.drawText(label.label, x + 6f, header * 0.62f, text)
        }
        val now = nowSeconds()
        if (now in viewStart until viewStart + SPAN_SECONDS) {
            fill.color = theme.nowLineColor
            val x = columnWidth + (now - viewStart) / secondsPerPixel
            // The header part of the now line, over its lower 45%.
            canvas.drawRect(x, header * 0.55f, x + metrics.nowLineWidthPx, header, fill)
        }
        if (loading || rows.rowCount() == 0) {
            text.typeface = theme.platformWeights?.regular ?: Typeface.DEFAULT
            text.textSize = header * 0.4f
            text.color = theme.textSecondaryColor
            // Drawn at twice the header height, below the header and over the empty row area.
            canvas.drawText(grid.resources.getString(if (loading) R.string.live_guide_loading else R.string.live_guide_no_channels), 12f, header * 2f, text)
        }
    }

    /**
     * Focus is drawn when the grid is highlighted, or whenever the presentation asks for it in its
     * base state.
     */
    private fun showsFocus() = highlighted || renderFocusInBase

    companion object {
        /** The shown span of time: two hours, in half-hour slots. */
        const val SPAN_SECONDS = 7200L
        /**
         * Four slots make up the span.
         */
        const val SLOT_SECONDS = 1800L

        /**
         * Truncates the milliseconds.
         */
        fun nowSeconds(): Long = System.currentTimeMillis() / 1000

        /**
         * floorMod keeps the result at or below the input even for negative seconds. Example: 3700
         * gives 3700 − 100 = 3600.
         */
        fun floorToSlot(epochSeconds: Long): Long = epochSeconds - Math.floorMod(epochSeconds, SLOT_SECONDS)
    }
}
