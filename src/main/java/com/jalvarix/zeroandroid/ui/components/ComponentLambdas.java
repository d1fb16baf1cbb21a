package com.jalvarix.zeroandroid.ui.components;

import animspec.SyncTourCurve;
import kotlin.jvm.functions.Function0;

/** Zero-argument lambdas of the components, chosen by kind. */
public final class ComponentLambdas implements Function0<Object> {
    public final int kind;
    public final Object arg;

    public ComponentLambdas(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 15: {
                // The curve's length table: entry i is the length of the chords from t = 0 to
                // t = i / 48, so entry 48 is the whole length.
                SyncTourCurve curve = (SyncTourCurve) arg;
                float[] lengths = new float[49];
                long previous = curve.pointAt(0f);
                for (int i = 1; i <= 48; i++) {
                    long point = curve.pointAt(i / 48f);
                    float dx = Float.intBitsToFloat((int) (point >>> 32)) - Float.intBitsToFloat((int) (previous >>> 32));
                    float dy = Float.intBitsToFloat((int) point) - Float.intBitsToFloat((int) previous);
                    lengths[i] = lengths[i - 1] + (float) Math.sqrt(dx * dx + dy * dy);
                    previous = point;
                }
                return lengths;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
