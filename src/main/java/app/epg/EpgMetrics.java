/*
 * Immutable bundle of ten grid layout measurements: header and row heights, channel column and
 * logo sizes, programme gap and corner radius, now-line and focus-ring widths, number-slot width
 * and a channel-name line limit. Nine are ints and only the focus-ring width is a float. Equality,
 * hashing and toString each walk the fields in declaration order. Two instances built from the
 * same values are equal and hash alike, so one works as a map or cache key.
 */
package app.epg;

public final class EpgMetrics {
    public final int headerHeightPx;
    public final int rowHeightPx;
    public final int channelColumnWidthPx;
    public final int channelLogoSizePx;
    public final int programGapPx;
    public final int programCornerRadiusPx;
    public final int nowLineWidthPx;
    public final float focusRingWidthPx;
    public final int channelNumberSlotWidthPx;
    public final int channelNameMaxLines;

    /**
     * Every argument is stored as given, with no range checks, so zero or negative sizes are
     * accepted. The ten parameters share only two types, which makes swapped arguments easy to
     * miss.
     */
    public EpgMetrics(int headerHeightPx, int rowHeightPx, int channelColumnWidthPx, int channelLogoSizePx,
            int programGapPx, int programCornerRadiusPx, int nowLineWidthPx, float focusRingWidthPx,
            int channelNumberSlotWidthPx, int channelNameMaxLines) {
        this.headerHeightPx = headerHeightPx;
        this.rowHeightPx = rowHeightPx;
        this.channelColumnWidthPx = channelColumnWidthPx;
        this.channelLogoSizePx = channelLogoSizePx;
        this.programGapPx = programGapPx;
        this.programCornerRadiusPx = programCornerRadiusPx;
        this.nowLineWidthPx = nowLineWidthPx;
        this.focusRingWidthPx = focusRingWidthPx;
        this.channelNumberSlotWidthPx = channelNumberSlotWidthPx;
        this.channelNameMaxLines = channelNameMaxLines;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EpgMetrics)) {
            return false;
        }
        EpgMetrics metrics = (EpgMetrics) other;
        // The float field uses Float.compare rather than ==, so NaN equals NaN and 0.0f differs
        // from -0.0f. This matches how a float hash code treats the same values.
        return headerHeightPx == metrics.headerHeightPx
                && rowHeightPx == metrics.rowHeightPx
                && channelColumnWidthPx == metrics.channelColumnWidthPx
                && channelLogoSizePx == metrics.channelLogoSizePx
                && programGapPx == metrics.programGapPx
                && programCornerRadiusPx == metrics.programCornerRadiusPx
                && nowLineWidthPx == metrics.nowLineWidthPx
                && Float.compare(focusRingWidthPx, metrics.focusRingWidthPx) == 0
                && channelNumberSlotWidthPx == metrics.channelNumberSlotWidthPx
                && channelNameMaxLines == metrics.channelNameMaxLines;
    }

    @Override
    public final int hashCode() {
        // The first field seeds the hash and is multiplied by 31. Each later field is folded in
        // with the same 31 multiplier.
        int result = Integer.hashCode(headerHeightPx) * 31;
        result = a2.a_2.c(rowHeightPx, result, 31);
        result = a2.a_2.c(channelColumnWidthPx, result, 31);
        result = a2.a_2.c(channelLogoSizePx, result, 31);
        result = a2.a_2.c(programGapPx, result, 31);
        result = a2.a_2.c(programCornerRadiusPx, result, 31);
        result = a2.a_2.c(nowLineWidthPx, result, 31);
        // The float field goes through a different helper from the int fields around it.
        result = a2.a_2.b(focusRingWidthPx, result, 31);
        result = a2.a_2.c(channelNumberSlotWidthPx, result, 31);
        // The last field is added without the 31 multiplier.
        return Integer.hashCode(channelNameMaxLines) + result;
    }

    @Override
    public final String toString() {
        // The printed name is VirtualEpgMetrics, not the class name. Label strings are passed next
        // to their values and must keep the field order.
        StringBuilder builder = a2.a_2.u(headerHeightPx, rowHeightPx, "VirtualEpgMetrics(headerHeightPx=",
                ", rowHeightPx=", ", channelColumnWidthPx=");
        androidx.compose.runtime.j_2.v(channelColumnWidthPx, channelLogoSizePx, ", channelLogoSizePx=",
                ", programGapPx=", builder);
        androidx.compose.runtime.j_2.v(programGapPx, programCornerRadiusPx, ", programCornerRadiusPx=",
                ", nowLineWidthPx=", builder);
        // The float is appended straight to the StringBuilder, so it prints in Java's float form,
        // for example 2.5.
        StringBuilder tail = builder.append(nowLineWidthPx).append(", focusRingWidthPx=").append(focusRingWidthPx)
                .append(", channelNumberSlotWidthPx=");
        return coil3.network.a_2.b(channelNumberSlotWidthPx, channelNameMaxLines, ", channelNameMaxLines=", ")", tail);
    }
}
