/*
 * Contract for the programme grid. Callers read the row count, focused programme and layout state,
 * then drive focus, scrolling, selection, highlighting, row expansion, reordering and rendering
 * suppression through it. Behaviour and call order are left to the implementation.
 */
package app.epg;

import com.jalvarix.zeroandroid.ui.screens.FocusSource;

public interface EpgGridView {
    int getRowCount();

    ChannelRows getController();

    SectionSubmission getFocusedProgram();

    EpgPresentationState getLayoutState();

    boolean dispatchSelect(SectionSubmission program, long profileId, FocusSource source);

    void bindChannel(String rowKey, boolean selected);

    void bindProgram(SectionSubmission program, String mode, FocusSource focusSource, int key);

    void moveFocus(int rowDelta, int colDelta);

    void reset();

    void setFocusedRow(int row, boolean animate);

    void setHighlighted(boolean highlighted);

    boolean isScrolling();

    void scrollToTime(long timeMillis);

    String getLabel();

    void invalidateGrid();

    /**
     * The listener is a Kotlin Function1 that takes a Boolean and returns Unit.
     */
    void setReorderListener(kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> listener);

    void setReorderOverlay(ReorderOverlay overlay);

    void setRowExpanded(int widthPx, boolean expand);

    void selectProgram(SectionSubmission program);

    void setRenderingSuppressed(boolean suppressed);
}
