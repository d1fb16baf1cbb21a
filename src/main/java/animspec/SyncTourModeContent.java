package animspec;

import androidx.compose.animation.core.h2_2;
import androidx.compose.foundation.gestures.p4_2;

import com.jalvarix.zeroandroid.data.sync.SyncLambdas;

import q.n1_2;

public final class SyncTourModeContent implements oc.h_2 {
    public final TourState config;
    public final TourSpec mode;
    public final oc.h_2 fallback;
    public final oc.a_2 onSelected;
    public final boolean animated;

    public SyncTourModeContent(TourState config, TourSpec mode, oc.h_2 fallback, oc.a_2 onSelected, boolean animated) {
        this.config = config;
        this.mode = mode;
        this.fallback = fallback;
        this.onSelected = onSelected;
        this.animated = animated;
    }

    @Override
    public final Object r(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        q.r_2 scope = (q.r_2) obj;
        float value = (Float) obj2;
        v1.f_2 root = (v1.f_2) obj3;
        androidx.compose.runtime.o composer = (androidx.compose.runtime.o) obj4;
        int flags = (Integer) obj5;
        // Compose change flags: two bits per parameter, collected into "dirty"
        int dirty;
        if ((flags & 6) == 0) {
            dirty = (((androidx.compose.runtime.t_2) composer).f(scope) ? 4 : 2) | flags;
        } else {
            dirty = flags;
        }
        if ((flags & 48) == 0) {
            dirty |= ((androidx.compose.runtime.t_2) composer).c(value) ? 32 : 16;
        }
        if ((flags & 384) == 0) {
            dirty |= ((androidx.compose.runtime.t_2) composer).c(root.a) ? 256 : 128;
        }
        // 1171 keeps bit 1 and the bits 2, 16, 128 and 1024. The body may be skipped only when
        // these read exactly 1170, meaning bit 1 is clear and every slot reported 2, 16 or 128.
        boolean shouldRun = (dirty & 1171) != 1170;
        androidx.compose.runtime.t_2 composerImpl = (androidx.compose.runtime.t_2) composer;
        if (composerImpl.T(dirty & 1, shouldRun)) {
            q.b0 modifier = n1_2.c;
            int valueBits = dirty & 112;
            boolean valueChanged = valueBits == 32;
            TourState config = this.config;
            boolean drawInvalid = valueChanged | composerImpl.h(config);
            // Remembered slots are read back in a fixed order. Adding, removing or reordering one
            // of these reads shifts every slot after it.
            Object drawBlock = composerImpl.Q();
            androidx.compose.runtime.f_2 empty = androidx.compose.runtime.n_2.a;
            if (drawInvalid || drawBlock == empty) {
                drawBlock = new h2_2(value, config, 6);
                composerImpl.m0(drawBlock);
            }
            androidx.compose.foundation.a0.b(modifier, (oc.c_2) drawBlock, composerImpl, 6);
            TourSpec mode = this.mode;
            oc.a_2 onSelected = this.onSelected;
            oc.h_2 fallback;
            if (mode == TourSpec.CHOOSE && (fallback = this.fallback) != null) {
                composerImpl.c0(-879795131);
                oc.a_2 code;
                if (onSelected == null) {
                    composerImpl.c0(-879758055);
                    Object defaultCallback = composerImpl.Q();
                    // This callback has no inputs, so one instance is kept for as long as this
                    // group stays in the composition.
                    if (defaultCallback == empty) {
                        defaultCallback = new ui.devicepreview.DeviceFrameFactory(5);
                        composerImpl.m0(defaultCallback);
                    }
                    code = (oc.a_2) defaultCallback;
                    composerImpl.p(false);
                } else {
                    composerImpl.c0(1218546325);
                    composerImpl.p(false);
                    code = onSelected;
                }
                // 910 keeps the scope bits (14) and the root bits (896) and drops the value bits
                // (112), because the second argument passed here is the callback, not value.
                fallback.r(scope, code, root, composerImpl, dirty & 910);
            } else {
                composerImpl.c0(-887358511);
            }
            composerImpl.p(false);
            boolean layerChanged = composerImpl.f(onSelected) | composerImpl.d(mode.ordinal());
            boolean animated = this.animated;
            boolean layerInvalid = layerChanged | composerImpl.g(animated);
            Object layerBlock = composerImpl.Q();
            if (layerInvalid || layerBlock == empty) {
                layerBlock = new SyncLambdas(onSelected, mode, animated, 15);
                composerImpl.m0(layerBlock);
            }
            androidx.compose.ui.s_2 layered = androidx.compose.ui.graphics.e0.p(modifier, (oc.c_2) layerBlock);
            // The block is rebuilt when onSelected, value or config changes, which are the three
            // values it captures.
            boolean overlayInvalid = composerImpl.f(onSelected) | valueBits == 32 | composerImpl.h(config);
            Object overlayBlock = composerImpl.Q();
            if (overlayInvalid || overlayBlock == empty) {
                overlayBlock = new p4_2(onSelected, value, config, 5);
                composerImpl.m0(overlayBlock);
            }
            androidx.compose.foundation.a0.b(layered, (oc.c_2) overlayBlock, composerImpl, 0);
        } else {
            composerImpl.W();
        }
        return ac.b0.a;
    }
}
