/*
 * Supplies, on demand, a Float flag derived from a ScrollState's ability to scroll backward or
 * forward, or for other variants the scroll position. The state is read at each call, so the
 * result follows the state as it scrolls.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class ToggleAlphaProvider implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final androidx.compose.foundation.ScrollState $toggleState;

    /**
     * Arguments are the state and then the variant; the variant cannot change afterwards.
     */
    public ToggleAlphaProvider(androidx.compose.foundation.ScrollState toggleState, int i) {
        this.variant = i;
        this.$toggleState = toggleState;
    }

    @Override
    public final Object invoke() {
        // Even variants 0 to 8 turn getCanScrollBackward() into 1.0 or 0.0, and odd variants 1 to 9 do the same with
        // getCanScrollForward(). Any other variant, including negatives, returns getValue() unconverted.
        switch (this.variant) {
            case 0:
                // At position 0 the state cannot scroll backward, so the backward branches return
                // 0.0f there.
                return Float.valueOf(this.$toggleState.getCanScrollBackward() ? 1.0f : 0.0f);
            case 1:
                // At the maximum position forward scrolling stops, so the forward branches return
                // 0.0f there. When the content fits the view, both directions give 0.0f.
                return Float.valueOf(this.$toggleState.getCanScrollForward() ? 1.0f : 0.0f);
            case 2:
                return Float.valueOf(this.$toggleState.getCanScrollBackward() ? 1.0f : 0.0f);
            case 3:
                return Float.valueOf(this.$toggleState.getCanScrollForward() ? 1.0f : 0.0f);
            case 4:
                return Float.valueOf(this.$toggleState.getCanScrollBackward() ? 1.0f : 0.0f);
            case 5:
                return Float.valueOf(this.$toggleState.getCanScrollForward() ? 1.0f : 0.0f);
            case 6:
                return Float.valueOf(this.$toggleState.getCanScrollBackward() ? 1.0f : 0.0f);
            case 7:
                return Float.valueOf(this.$toggleState.getCanScrollForward() ? 1.0f : 0.0f);
            case 8:
                return Float.valueOf(this.$toggleState.getCanScrollBackward() ? 1.0f : 0.0f);
            case 9:
                return Float.valueOf(this.$toggleState.getCanScrollForward() ? 1.0f : 0.0f);
            default:
                return this.$toggleState.getValue();
        }
    }
}
