/*
 * Holds an immutable bundle of text styles, maps, lists, an animation spec and an event callback,
 * with DEFAULT as a shared starting instance. The short constructor fills every map and list
 * except items with empty collections and leaves the styles, sport, animation spec and callback
 * null.
 */
package animspec;

import androidx.compose.animation.core.y2_2;

import com.jalvarix.zeroandroid.data.sports.MeasuredTextSet;

import java.util.List;
import java.util.Map;

public final class SyncTourState {
    /**
     * DEFAULT passes null items with mask 8191; 8191 & 4 is 4, so its items become the empty list
     * rather than null.
     */
    public static final SyncTourState DEFAULT = new SyncTourState(null, 8191);
    public final y2_2 animationSpec;
    public final Map extras;
    public final androidx.compose.ui.text.TextStyle hintStyle;
    public final List items;
    public final androidx.compose.ui.text.TextStyle labelStyle;
    public final Map labels;
    public final kotlin.jvm.functions.Function1 onEvent;
    public final Map overrides;
    public final MeasuredTextSet sport;
    public final List steps;
    public final Map styles;
    public final androidx.compose.ui.text.TextStyle titleStyle;
    public final androidx.compose.ui.text.TextStyle valueStyle;

    // Bit 4 of the mask selects the empty list instead of the given items.
    public SyncTourState(List items, int mask) {
        // When the mask bit with value 4 is clear, items is stored as passed, null included; no
        // other mask bit is read here.
        this(null, kotlin.collections.MapsKt.emptyMap(), (mask & 4) != 0 ? kotlin.collections.CollectionsKt.emptyList() : items, kotlin.collections.MapsKt.emptyMap(), kotlin.collections.CollectionsKt.emptyList(), kotlin.collections.MapsKt.emptyMap(), null, null, null, kotlin.collections.MapsKt.emptyMap(), null, null, null);
    }

    /**
     * Each reference is stored directly, so a caller that later mutates a passed map or list
     * changes what this state sees as well.
     */
    public SyncTourState(androidx.compose.ui.text.TextStyle titleStyle, Map labels, List items, Map styles, List steps, Map overrides, MeasuredTextSet sport, y2_2 animationSpec, kotlin.jvm.functions.Function1 onEvent, Map extras, androidx.compose.ui.text.TextStyle labelStyle, androidx.compose.ui.text.TextStyle valueStyle, androidx.compose.ui.text.TextStyle hintStyle) {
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
