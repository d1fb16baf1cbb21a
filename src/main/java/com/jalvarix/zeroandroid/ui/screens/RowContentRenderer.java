/*
 * Renders one row of a list as a composable body. kind picks the form: 0 and 1 delegate to
 * SettingRows.settingRow and ToggleRows.toggleRow, the default delegates to OptionRows.optionRow,
 * and 2 builds a row inline. That inline row shows a number, a label and, when value is true, a
 * pair of trailing icons. The same three fields, valueText, value and label, feed every kind, but
 * valueText is the number shown in kind 2 and the changed mask in the default branch.
 */
package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.zeroandroid.ui.components.AppColors;
import com.jalvarix.zeroandroid.ui.components.AppDimens;

public final class RowContentRenderer implements kotlin.jvm.functions.Function2 {
    /**
     * The first constructor sets 2 and the second sets 3, which reaches the default branch; only
     * the third accepts 0 or 1.
     */
    public final int kind;
    public final int valueText;
    public final boolean value;
    public final String label;

    public RowContentRenderer(int valueText, boolean value, String label) {
        this.kind = 2;
        this.valueText = valueText;
        this.value = value;
        this.label = label;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
        case 0: {
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
            ((Integer) obj2).getClass();
            // Unlike the default branch, kinds 0 and 1 always pass updateChangedFlags(1) and give
            // valueText as a separate argument.
            SettingRows.settingRow(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1), this.valueText, composer, this.label,
                    this.value);
            break;
        }
        case 1: {
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
            ((Integer) obj2).getClass();
            ToggleRows.toggleRow(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1), this.valueText, composer, this.label,
                    this.value);
            break;
        }
        case 2: {
            androidx.compose.runtime.Composer composerArg = (androidx.compose.runtime.Composer) obj;
            int flags = (Integer) obj2;
            // With flags 2, flags & 3 is 2, so shouldCompose is false and the composer may skip.
            // Flags 3 makes both shouldCompose and forceFlag true, and flags 0 also composes.
            boolean shouldCompose = (flags & 3) != 2;
            int forceFlag = flags & 1;
            androidx.compose.runtime.Composer composer = composerArg;
            if (composer.shouldExecute(shouldCompose, forceFlag)) {
                float horizontalPadding = RowDimens.horizontalPadding;
                float verticalPadding = RowDimens.verticalPadding;
                androidx.compose.ui.Modifier base = androidx.compose.ui.Modifier.Companion;
                // Both RowDimens values feed the row's modifier, and horizontalPadding is also
                // given to q.j_2.g for the row's arrangement.
                androidx.compose.ui.Modifier rowModifier = q.e_2.z(base, horizontalPadding, verticalPadding);
                androidx.compose.ui.layout.MeasurePolicy rowPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(q.j_2.g(horizontalPadding), androidx.compose.ui.Alignment.Companion.getCenterVertically(), composer, 54);
                int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                androidx.compose.runtime.CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, rowModifier);
                androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                kotlin.jvm.functions.Function0 nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
                // The node is reused when the composer is not inserting and is otherwise created
                // from the ComposeUiNode constructor. Either way it must be closed by the endNode
                // at the end of this branch.
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                kotlin.jvm.functions.Function2 setPolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
                // The measure policy, composition locals, key hash and modifier are applied to the
                // node in this order, after the node is started and before any child is emitted.
                androidx.compose.runtime.u_2.N(composer, rowPolicy, setPolicy);
                kotlin.jvm.functions.Function2 setLocals = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                androidx.compose.runtime.u_2.N(composer, locals, setLocals);
                Integer key = keyHash;
                kotlin.jvm.functions.Function2 setKey = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
                androidx.compose.runtime.u_2.z(composer, key, setKey);
                kotlin.jvm.functions.Function1 applyKey = null;
                kotlin.jvm.functions.Function2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
                androidx.compose.runtime.u_2.N(composer, materialized, setModifier);
                // The first child shows valueText as decimal text, so 7 becomes "7", with a
                // modifier built from RowDimens.indexWidth.
                String numberText = String.valueOf(this.valueText);
                androidx.compose.runtime.ProvidableCompositionLocal typographyLocal = androidx.compose.material3.TypographyKt.getLocalTypography();
                androidx.compose.ui.text.TextStyle numberStyle = ((androidx.compose.material3.Typography) composer.consume(typographyLocal)).getTitleMedium();
                boolean selected = this.value;
                // Selection changes only the colors. Both texts use accent when value is true;
                // otherwise the number uses textMuted and the label uses textPrimary.
                long numberColor = selected ? AppColors.accent() : AppColors.textMuted();
                androidx.compose.material3.n2.b(numberText, q.n1_2.s(base, RowDimens.indexWidth), numberColor, null, 0L,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, numberStyle, composer, 48, 0, 131064);
                androidx.compose.ui.text.TextStyle labelStyle = ((androidx.compose.material3.Typography) composer.consume(typographyLocal)).getTitleMedium();
                long labelColor = selected ? AppColors.accent() : AppColors.textPrimary();
                if (!(1.0F > 0.0)) {
                    androidx.compose.foundation.layout.internal.InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                }
                // Weight 1 with fill set to true gives the label the space left after the number
                // and, when present, the icons.
                androidx.compose.foundation.layout.LayoutWeightElement weight = new androidx.compose.foundation.layout.LayoutWeightElement(1.0F, true);
                androidx.compose.material3.n2.b(this.label, weight, labelColor, null, 0L, null, null, null, 0L, null, null, 0L, 2,
                        false, 1, 0, null, labelStyle, composer, 0, 24960, 110584);
                if (selected) {
                    // Selected rows get a trailing pair of icons.
                    composer.startReplaceGroup(573395591);
                    androidx.compose.ui.layout.MeasurePolicy iconRowPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), androidx.compose.ui.Alignment.Companion.getTop(), composer, 0);
                    // The icon row repeats the outer row's node setup as its own child node, using
                    // the base modifier and the start arrangement, and closes it with its own
                    // endNode before the outer one.
                    int iconKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    androidx.compose.runtime.CompositionLocalMap iconLocals = composer.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier iconModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, base);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    androidx.compose.runtime.u_2.N(composer, iconRowPolicy, setPolicy);
                    androidx.compose.runtime.u_2.N(composer, iconLocals, setLocals);
                    NodeUpdates.setKeyHash(iconKeyHash, composer, setKey, composer, applyKey);
                    androidx.compose.runtime.u_2.N(composer, iconModifier, setModifier);
                    androidx.compose.ui.graphics.vector.ImageVector firstIcon = wc.a_2.o();
                    long firstTint = AppColors.accent();
                    float iconSize = AppDimens.iconSmall;
                    androidx.compose.material3.g0_2.a(firstIcon, null, q.n1_2.o(base, iconSize), firstTint, composer,
                            432, 0);
                    androidx.compose.ui.graphics.vector.ImageVector secondIcon = sd.l_2.r();
                    long secondTint = AppColors.accent();
                    androidx.compose.material3.g0_2.a(secondIcon, null, q.n1_2.o(base, iconSize), secondTint,
                            composer, 432, 0);
                    composer.endNode();
                } else {
                    composer.startReplaceGroup(558595540);
                }
                composer.endReplaceGroup();
                // This endNode closes the outer row node opened by the first startReusableNode.
                composer.endNode();
            } else {
                // When skipped, the existing row is kept and none of the node calls run.
                composer.skipToGroupEnd();
            }
            return kotlin.Unit.INSTANCE;
        }
        default: {
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
            ((Integer) obj2).getClass();
            // The default branch uses valueText ORed with 1 as the changed mask, so a valueText of
            // 4 reaches optionRow as updateChangedFlags(5), and label and value are its only row
            // data.
            int updatedChanged = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.valueText | 1);
            OptionRows.optionRow(this.label, this.value, composer, updatedChanged);
            break;
        }
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Sets kind 3, which has no case of its own and so takes the default optionRow branch.
     */
    public RowContentRenderer(String label, boolean value, int valueText) {
        this.kind = 3;
        this.label = label;
        this.value = value;
        this.valueText = valueText;
    }

    /**
     * Takes kind from the caller. Only the fourth argument is stored in valueText, and the third
     * is not kept.
     */
    public RowContentRenderer(String label, boolean value, int unused, int valueText, int kind) {
        this.kind = kind;
        this.label = label;
        this.value = value;
        this.valueText = valueText;
    }
}
