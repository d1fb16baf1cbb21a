/*
 * Compose content lambda that draws onto a box from a float value, a Dp, the current composer and
 * change flags. It first paints a full-size canvas from value and config, then, in CHOOSE mode
 * with a fallback present, calls the fallback with a selection callback, and finally paints a
 * second full-size canvas inside a graphics layer set up from onSelected, mode and animated. Each
 * of the three lambdas is remembered in the composer and rebuilt only when the values it captures
 * change, or on first composition.
 */
package animspec;

import androidx.compose.animation.core.h2_2;
import androidx.compose.foundation.gestures.p4_2;

import com.jalvarix.zeroandroid.data.sync.SyncLambdas;

import androidx.compose.foundation.layout.SizeKt;

public final class SyncTourModeContent implements kotlin.jvm.functions.Function5 {
    public final TourState config;
    public final TourSpec mode;
    public final kotlin.jvm.functions.Function5 fallback;
    public final kotlin.jvm.functions.Function0 onSelected;
    public final boolean animated;

    public SyncTourModeContent(TourState config, TourSpec mode, kotlin.jvm.functions.Function5 fallback, kotlin.jvm.functions.Function0 onSelected, boolean animated) {
        this.config = config;
        this.mode = mode;
        this.fallback = fallback;
        this.onSelected = onSelected;
        this.animated = animated;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        androidx.compose.foundation.layout.BoxScope scope = (androidx.compose.foundation.layout.BoxScope) obj;
        float value = (Float) obj2;
        androidx.compose.ui.unit.Dp root = (androidx.compose.ui.unit.Dp) obj3;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj4;
        int flags = (Integer) obj5;
        // Compose change flags: two bits per parameter, collected into "dirty"
        int dirty;
        // When the caller left a parameter's slot bits at zero, the composer is asked directly:
        // scope reports 4 if changed and 2 if not, value 32 or 16, and root 256 or 128.
        if ((flags & 6) == 0) {
            dirty = (((androidx.compose.runtime.Composer) composer).changed(scope) ? 4 : 2) | flags;
        } else {
            dirty = flags;
        }
        if ((flags & 48) == 0) {
            dirty |= ((androidx.compose.runtime.Composer) composer).changed(value) ? 32 : 16;
        }
        if ((flags & 384) == 0) {
            dirty |= ((androidx.compose.runtime.Composer) composer).changed(root.getValue()) ? 256 : 128;
        }
        // Composition is skipped only when the masked bits equal 1170, meaning every checked slot
        // reads as unchanged and the low bit is clear; any other pattern runs the body.
        boolean shouldRun = (dirty & 1171) != 1170;
        androidx.compose.runtime.Composer composerImpl = (androidx.compose.runtime.Composer) composer;
        if (composerImpl.shouldExecute(shouldRun, dirty & 1)) {
            androidx.compose.ui.Modifier modifier = SizeKt.fillMaxSize(androidx.compose.ui.Modifier.Companion, 1.0F);
            // valueBits equal to 32 means value was reported as changed in the step above.
            int valueBits = dirty & 112;
            boolean valueChanged = valueBits == 32;
            TourState config = this.config;
            // The first draw lambda captures value and config, so it is rebuilt when either
            // changes; comparing with the empty sentinel also builds it on first composition.
            boolean drawInvalid = valueChanged | composerImpl.changedInstance(config);
            Object drawBlock = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (drawInvalid || drawBlock == empty) {
                drawBlock = new h2_2(value, config, 6);
                composerImpl.updateRememberedValue(drawBlock);
            }
            androidx.compose.foundation.CanvasKt.Canvas(modifier, (kotlin.jvm.functions.Function1) drawBlock, composerImpl, 6);
            TourSpec mode = this.mode;
            kotlin.jvm.functions.Function0 onSelected = this.onSelected;
            kotlin.jvm.functions.Function5 fallback;
            // The fallback runs only in CHOOSE mode and only when one was supplied; the assignment
            // inside the condition reads the field once for both the null check and the call.
            if (mode == TourSpec.CHOOSE && (fallback = this.fallback) != null) {
                composerImpl.startReplaceGroup(-879795131);
                kotlin.jvm.functions.Function0 code;
                // With no onSelected, a default callback is created once and kept across
                // recompositions; the other branch opens and closes an empty group so both paths
                // keep a matching group layout in the composer.
                if (onSelected == null) {
                    composerImpl.startReplaceGroup(-879758055);
                    Object defaultCallback = composerImpl.rememberedValue();
                    if (defaultCallback == empty) {
                        defaultCallback = new ui.devicepreview.DeviceFrameFactory(5);
                        composerImpl.updateRememberedValue(defaultCallback);
                    }
                    code = (kotlin.jvm.functions.Function0) defaultCallback;
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(1218546325);
                    composerImpl.endReplaceGroup();
                    code = onSelected;
                }
                // The mask 910 keeps the change bits of the first and third parameter slots, which
                // keep their positions, and drops the second slot's bits, since code takes the
                // place of value there.
                fallback.invoke(scope, code, root, composerImpl, dirty & 910);
            } else {
                // A group with its own key is opened even when nothing is called, so the shared
                // endReplaceGroup below always has a group to close.
                composerImpl.startReplaceGroup(-887358511);
            }
            composerImpl.endReplaceGroup();
            // The layer lambda depends on onSelected, the mode's ordinal and animated; comparing
            // the ordinal as an int tracks a mode change without an object comparison.
            boolean layerChanged = composerImpl.changed(onSelected) | composerImpl.changed(mode.ordinal());
            boolean animated = this.animated;
            boolean layerInvalid = layerChanged | composerImpl.changed(animated);
            Object layerBlock = composerImpl.rememberedValue();
            if (layerInvalid || layerBlock == empty) {
                layerBlock = new SyncLambdas(onSelected, mode, animated, 15);
                composerImpl.updateRememberedValue(layerBlock);
            }
            androidx.compose.ui.Modifier layered = androidx.compose.ui.graphics.GraphicsLayerModifierKt.graphicsLayer(modifier, (kotlin.jvm.functions.Function1) layerBlock);
            // The overlay lambda captures onSelected, value and config, so a change to any of the
            // three rebuilds it.
            boolean overlayInvalid = composerImpl.changed(onSelected) | valueBits == 32 | composerImpl.changedInstance(config);
            Object overlayBlock = composerImpl.rememberedValue();
            if (overlayInvalid || overlayBlock == empty) {
                overlayBlock = new p4_2(onSelected, value, config, 5);
                composerImpl.updateRememberedValue(overlayBlock);
            }
            androidx.compose.foundation.CanvasKt.Canvas(layered, (kotlin.jvm.functions.Function1) overlayBlock, composerImpl, 0);
        } else {
            // Nothing changed, so the composer reuses the previous output for this whole group.
            composerImpl.skipToGroupEnd();
        }
        // Returns Unit because Function5 must give back an Object.
        return kotlin.Unit.INSTANCE;
    }
}
