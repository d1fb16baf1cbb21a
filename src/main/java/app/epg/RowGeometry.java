/*
 * Immutable placement of one grid row: its index, a float top position, an int height, and float
 * top and bottom clip values. Equality and hashing cover all five fields. The float fields go
 * through Float.compare and float hashing, so equal instances always hash alike.
 */
package app.epg;

public final class RowGeometry {
    public final int rowIndex;
    public final float rowTopPx;
    public final int rowHeightPx;
    public final float localClipTopPx;
    public final float localClipBottomPx;

    /**
     * The values are stored unchecked. A clip bottom above the clip top, or a negative height, is
     * kept as given.
     */
    public RowGeometry(int rowIndex, float rowTopPx, int rowHeightPx, float localClipTopPx, float localClipBottomPx) {
        this.rowIndex = rowIndex;
        this.rowTopPx = rowTopPx;
        this.rowHeightPx = rowHeightPx;
        this.localClipTopPx = localClipTopPx;
        this.localClipBottomPx = localClipBottomPx;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RowGeometry)) {
            return false;
        }
        RowGeometry geometry = (RowGeometry) other;
        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f. A == check
        // would do neither, and would also break the equals and hashCode contract.
        return rowIndex == geometry.rowIndex
                && Float.compare(rowTopPx, geometry.rowTopPx) == 0
                && rowHeightPx == geometry.rowHeightPx
                && Float.compare(localClipTopPx, geometry.localClipTopPx) == 0
                && Float.compare(localClipBottomPx, geometry.localClipBottomPx) == 0;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(rowIndex) * 31;
        result = a2.a_2.b(rowTopPx, result, 31);
        result = a2.a_2.c(rowHeightPx, result, 31);
        result = a2.a_2.b(localClipTopPx, result, 31);
        // Float.hashCode uses the float's bit pattern, which agrees with Float.compare on NaN and
        // signed zero.
        return Float.hashCode(localClipBottomPx) + result;
    }

    @Override
    public final String toString() {
        // The string is built by plain concatenation, under the name VirtualEpgFocusRowGeometry.
        return "VirtualEpgFocusRowGeometry(rowIndex=" + rowIndex + ", rowTopPx=" + rowTopPx + ", rowHeightPx="
                + rowHeightPx + ", localClipTopPx=" + localClipTopPx + ", localClipBottomPx=" + localClipBottomPx + ")";
    }
}
