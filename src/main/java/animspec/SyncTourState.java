package animspec;

import androidx.compose.animation.core.y2_2;

import com.jalvarix.zeroandroid.data.sports.MeasuredTextSet;

import java.util.List;
import java.util.Map;

public final class SyncTourState {
    /**
     * 8191 has all thirteen low bits set, including 4, so DEFAULT holds the empty list rather than
     * null.
     */
    public static final SyncTourState DEFAULT = new SyncTourState(null, 8191);
    public final y2_2 animationSpec;
    public final Map extras;
    public final l1.m0_2 hintStyle;
    public final List items;
    public final l1.m0_2 labelStyle;
    public final Map labels;
    public final mf.c_2 onEvent;
    public final Map overrides;
    public final MeasuredTextSet sport;
    public final List steps;
    public final Map styles;
    public final l1.m0_2 titleStyle;
    public final l1.m0_2 valueStyle;

    // Bit 4 of the mask selects the empty list instead of the given items.
    public SyncTourState(List items, int mask) {
        // Only bit 4 of the mask is read. The style, sport, animationSpec and onEvent fields are
        // always null from this constructor, so readers must handle null.
        this(null, kotlin.collections.v_2.a, (mask & 4) != 0 ? kotlin.collections.u_2.a : items, kotlin.collections.v_2.a, kotlin.collections.u_2.a, kotlin.collections.v_2.a, null, null, null, kotlin.collections.v_2.a, null, null, null);
    }

    public SyncTourState(l1.m0_2 titleStyle, Map labels, List items, Map styles, List steps, Map overrides, MeasuredTextSet sport, y2_2 animationSpec, mf.c_2 onEvent, Map extras, l1.m0_2 labelStyle, l1.m0_2 valueStyle, l1.m0_2 hintStyle) {
        this.titleStyle = titleStyle;
        this.labels = labels;
        this.items = items;
        this.styles = styles;
        this.steps = steps;
        this.overrides = overrides;
        this.sport = sport;
        this.animationSpec = animationSpec;
        this.onEvent = onEvent;
        this.extras = extras;
        this.labelStyle = labelStyle;
        this.valueStyle = valueStyle;
        this.hintStyle = hintStyle;
    }
}
