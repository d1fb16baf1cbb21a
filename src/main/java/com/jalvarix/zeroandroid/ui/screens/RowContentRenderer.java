package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.zeroandroid.ui.components.AppColors;
import com.jalvarix.zeroandroid.ui.components.AppDimens;

/**
 * kind selects the row: 0 is settingRow, 1 is toggleRow, 2 is a numbered row drawn inline, and any
 * other value is optionRow.
 */
public final class RowContentRenderer implements oc.e_2 {
    public final int kind;
    public final int valueText;
    public final boolean value;
    public final String label;

    /**
     * The order (int, boolean, String) always yields kind 2, while (String, boolean, int) yields
     * kind 3.
     */
    public RowContentRenderer(int valueText, boolean value, String label) {
        this.kind = 2;
        this.valueText = valueText;
        this.value = value;
        this.label = label;
    }

    @Override
    public final Object q(Object obj, Object obj2) {
        switch (this.kind) {
        case 0: {
            androidx.compose.runtime.o composer = (androidx.compose.runtime.o) obj;
            ((Integer) obj2).getClass();
            // Cases 0 and 1 pass valueText as a separate int, while the default case ORs it into
            // the flags.
            SettingRows.settingRow(androidx.compose.runtime.u_2.Q(1), this.valueText, composer, this.label,
                    this.value);
            break;
        }
        case 1: {
            androidx.compose.runtime.o composer = (androidx.compose.runtime.o) obj;
            ((Integer) obj2).getClass();
            ToggleRows.toggleRow(androidx.compose.runtime.u_2.Q(1), this.valueText, composer, this.label,
                    this.value);
            break;
        }
        case 2: {
            androidx.compose.runtime.o composerArg = (androidx.compose.runtime.o) obj;
            int flags = (Integer) obj2;
            // shouldCompose is false only when the low two bits of flags equal 2. For example,
            // flags 2 or 6 give false, while 0, 1 and 3 give true.
            boolean shouldCompose = (flags & 3) != 2;
            int forceFlag = flags & 1;
            androidx.compose.runtime.t_2 composer = (androidx.compose.runtime.t_2) composerArg;
            if (composer.T(forceFlag, shouldCompose)) {
                float horizontalPadding = RowDimens.horizontalPadding;
                float verticalPadding = RowDimens.verticalPadding;
                androidx.compose.ui.p_2 base = androidx.compose.ui.p_2.a;
                androidx.compose.ui.s_2 rowModifier = q.e_2.z(base, horizontalPadding, verticalPadding);
                q.i1_2 rowPolicy = q.h1.a(q.j_2.g(horizontalPadding), androidx.compose.ui.c_2.n0, composer, 54);
                int keyHash = Long.hashCode(composer.T);
                androidx.compose.runtime.t1_2 locals = composer.l();
                androidx.compose.ui.s_2 materialized = androidx.compose.ui.a_2.c(composer, rowModifier);
                androidx.compose.ui.node.j_2.g.getClass();
                androidx.compose.ui.node.h_2 nodeFactory = androidx.compose.ui.node.i_2.b;
                composer.f0();
                if (composer.S) {
                    composer.k(nodeFactory);
                } else {
                    composer.p0();
                }
                androidx.compose.ui.node.g_2 setPolicy = androidx.compose.ui.node.i_2.f;
                androidx.compose.runtime.u_2.N(composer, rowPolicy, setPolicy);
                androidx.compose.ui.node.g_2 setLocals = androidx.compose.ui.node.i_2.e;
                androidx.compose.runtime.u_2.N(composer, locals, setLocals);
                Integer key = keyHash;
                androidx.compose.ui.node.g_2 setKey = androidx.compose.ui.node.i_2.g;
                androidx.compose.runtime.u_2.z(composer, key, setKey);
                androidx.compose.ui.node.f_2 applyKey = androidx.compose.ui.node.i_2.h;
                androidx.compose.runtime.u_2.J(composer, applyKey);
                androidx.compose.ui.node.g_2 setModifier = androidx.compose.ui.node.i_2.d;
                androidx.compose.runtime.u_2.N(composer, materialized, setModifier);
                // valueText is printed in decimal, e.g. 7 becomes "7", in a column of fixed width
                // RowDimens.indexWidth.
                String numberText = String.valueOf(this.valueText);
                androidx.compose.runtime.n3_2 typographyLocal = androidx.compose.material3.u2_2.a;
                l1.q0_2 numberStyle = ((androidx.compose.material3.t2_2) composer.j(typographyLocal)).h;
                boolean selected = this.value;
                // When selected, both texts use the accent colour. Otherwise the number uses
                // textMuted and the label uses textPrimary.
                long numberColor = selected ? AppColors.accent() : AppColors.textMuted();
                androidx.compose.material3.n2.b(numberText, q.n1_2.s(base, RowDimens.indexWidth), numberColor, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, numberStyle, composer, 48, 0, 131064);
                l1.q0_2 labelStyle = ((androidx.compose.material3.t2_2) composer.j(typographyLocal)).h;
                long labelColor = selected ? AppColors.accent() : AppColors.textPrimary();
                // The weight is the constant 1.0F, so this greater-than-zero check always passes.
                if (!(1.0F > 0.0)) {
                    r.a_2.a("invalid weight; must be greater than zero");
                }
                q.u0_2 weight = new q.u0_2(1.0F, true);
                androidx.compose.material3.n2.b(this.label, weight, labelColor, 0L, null, null, 0L, null, 0L, 2,
                        false, 1, 0, labelStyle, composer, 0, 24960, 110584);
                // Each branch starts with its own c0 key. The selected branch repeats the node
                // setup steps for its icon row, reusing nodeFactory and the setters from the outer
                // row.
                if (selected) {
                    // Selected rows get a trailing pair of icons.
                    composer.c0(573395591);
                    q.i1_2 iconRowPolicy = q.h1.a(q.j_2.a, androidx.compose.ui.c_2.m0, composer, 0);
                    int iconKeyHash = Long.hashCode(composer.T);
                    androidx.compose.runtime.t1_2 iconLocals = composer.l();
                    androidx.compose.ui.s_2 iconModifier = androidx.compose.ui.a_2.c(composer, base);
                    composer.f0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.p0();
                    }
                    androidx.compose.runtime.u_2.N(composer, iconRowPolicy, setPolicy);
                    androidx.compose.runtime.u_2.N(composer, iconLocals, setLocals);
                    NodeApplier.applyCompositeKey(iconKeyHash, composer, setKey, composer, applyKey);
                    androidx.compose.runtime.u_2.N(composer, iconModifier, setModifier);
                    androidx.compose.ui.graphics.vector.g_2 firstIcon = wc.a_2.o();
                    long firstTint = AppColors.accent();
                    // Both icons share the size AppDimens.iconSmall and the accent tint.
                    float iconSize = AppDimens.iconSmall;
                    androidx.compose.material3.g0_2.a(firstIcon, null, q.n1_2.o(base, iconSize), firstTint, composer,
                            432, 0);
                    androidx.compose.ui.graphics.vector.g_2 secondIcon = sd.l_2.r();
                    long secondTint = AppColors.accent();
                    androidx.compose.material3.g0_2.a(secondIcon, null, q.n1_2.o(base, iconSize), secondTint,
                            composer, 432, 0);
                    composer.p(true);
                } else {
                    composer.c0(558595540);
                }
                composer.p(false);
                composer.p(true);
            } else {
                composer.W();
            }
            return ac.b0.a;
        }
        default: {
            androidx.compose.runtime.o composer = (androidx.compose.runtime.o) obj;
            ((Integer) obj2).getClass();
            // Here valueText serves as the changed flags with bit 0 forced on, e.g. 4 becomes 5.
            int updatedChanged = androidx.compose.runtime.u_2.Q(this.valueText | 1);
            OptionRows.optionRow(this.label, this.value, composer, updatedChanged);
            break;
        }
        }
        return ac.b0.a;
    }

    public RowContentRenderer(String label, boolean value, int valueText) {
        this.kind = 3;
        this.label = label;
        this.value = value;
        this.valueText = valueText;
    }

    /**
     * The third int is ignored and kind is taken as given, so kinds 0 and 1 are reachable only
     * through this constructor.
     */
    public RowContentRenderer(String label, boolean value, int unused, int valueText, int kind) {
        this.kind = kind;
        this.label = label;
        this.value = value;
        this.valueText = valueText;
    }
}
