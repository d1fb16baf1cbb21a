/*
 * Brings an item into view with a fixed padding margin. It computes its own scroll distance and
 * takes the animation spec from the wrapped spec.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class SnapFlingBehaviorWrapper implements androidx.compose.foundation.gestures.BringIntoViewSpec {
    public final androidx.compose.foundation.gestures.BringIntoViewSpec delegate;
    public final float padding;

    public SnapFlingBehaviorWrapper(float padding, androidx.compose.foundation.gestures.BringIntoViewSpec delegate) {
        this.delegate = delegate;
        this.padding = padding;
    }

    @Override
    public final float calculateScrollDistance(float offset, float size, float containerSize) {
        float padding = this.padding;
        float distance = offset - padding;
        float overflow = offset + size + padding - containerSize;
        if (!(distance < 0.0f)) {
            if (overflow > 0.0f) {
                distance = overflow;
            } else {
                distance = 0.0f;
            }
        }
        return distance;
    }

    @Override
    public final androidx.compose.animation.core.AnimationSpec getScrollAnimationSpec() {
        return this.delegate.getScrollAnimationSpec();
    }
}
