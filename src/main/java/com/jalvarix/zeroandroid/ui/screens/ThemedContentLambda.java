/*
 * A recomposition callback that calls ThemedContent again with the modifier, colors, elevation and
 * click handler captured when it was built; both values of $r8$classId run the same call.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class ThemedContentLambda implements oc.e_2 {
    public final int $r8$classId;
    public final q.r_2 $contentModifier;
    public final androidx.compose.runtime.m3_2 $colors;
    public final float $elevation;
    public final oc.a_2 $onClick;
    /**
     * The changed flags from the first call, reused on every rerun.
     */
    public final int $$changed;

    public ThemedContentLambda(q.r_2 contentModifier, androidx.compose.runtime.m3_2 colors, float elevation, oc.a_2 onClick, int changed, int classId) {
        this.$r8$classId = classId;
        this.$contentModifier = contentModifier;
        this.$colors = colors;
        this.$elevation = elevation;
        this.$onClick = onClick;
        this.$$changed = changed;
    }

    @Override
    public final Object q(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                ((Integer) obj2).intValue();
                // The second argument is only unboxed and its value is not used; the captured
                // flags get their low bit set before being passed on, and obj is handed through as
                // the fifth argument.
                int updatedChanged = androidx.compose.runtime.u_2.Q(this.$$changed | 1);
                ThemedContentKt.ThemedContent(this.$contentModifier, this.$colors, this.$elevation, this.$onClick, (androidx.compose.runtime.o) obj, updatedChanged);
                return ac.b0.a;
            default:
                ((Integer) obj2).intValue();
                int updatedChanged2 = androidx.compose.runtime.u_2.Q(this.$$changed | 1);
                ThemedContentKt.ThemedContent(this.$contentModifier, this.$colors, this.$elevation, this.$onClick, (androidx.compose.runtime.o) obj, updatedChanged2);
                return ac.b0.a;
        }
    }
}
