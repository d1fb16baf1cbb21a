/*
 * Builds the Compose pieces of a skip overlay. There is a hint row with an icon and text, and an
 * effect helper that ties a hold-state object to a coroutine and a disposable handler. There is
 * also a four-dot progress row, a hold panel that shows skip direction, speed badge, dots, title
 * and hints, and a replay icon with a label drawn over it. The size constants at the top are
 * shared by all of these. The three vector icons are built lazily and kept in static fields, so
 * later compositions reuse them. Each composable opens a restart group and computes dirty bits
 * from its arguments. It runs its body only when something changed, then registers a lambda that
 * can recompose it with the same arguments.
 */
package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.playerzero.tv.sideload.R;
import com.jalvarix.zeroandroid.data.sources.SkipDotsRecomposer;
import com.jalvarix.zeroandroid.data.sync.SkipReplayTintHandler;
import com.jalvarix.zeroandroid.ui.components.AppColors;
import com.jalvarix.zeroandroid.ui.components.AppDimens;

public abstract class SkipOverlayKt {
    /**
     * Layout sizes shared by the composables below. Some are aliases of others, so changing one
     * also changes its alias.
     */
    public static final float ContentPadding = 20;
    public static final float SmallSpacing = 8;
    public static final float IconSpacing = 14;
    public static final float PanelWidth = 168;
    public static final float ButtonPadding = 16;
    /**
     * Same value as ButtonPadding (16). Editing ButtonPadding also resizes the panel's direction
     * icon, which uses IconSize.
     */
    public static final float IconSize = ButtonPadding;
    public static final float DotPadding = 10;
    public static final float DotSpacing = 3;
    /**
     * Same value as DotSpacing (3). It sets the gap between the progress dots, while DotSpacing is
     * the second size argument of each dot.
     */
    public static final float TinySpacing = DotSpacing;

    /**
     * Emits one row: a hint icon followed by the text, with the icon and text drawn from
     * contentColor at 0.62 and 0.76. Only text is compared through the composer; the modifier's
     * change state comes solely from the caller's changed bits.
     */
    public static final void SkipHintText(String text, androidx.compose.ui.Modifier modifier, androidx.compose.runtime.Composer composer, int changed) {
        androidx.compose.runtime.Composer composerImpl = composer;
        composerImpl.startRestartGroup(1064450808);
        // Slot 0 (text) gets 4 when the composer sees a new value and 2 when it matches the last
        // one. Any bits the caller set in changed are kept.
        int dirty = changed | (composerImpl.changed(text) ? 4 : 2);
        // 0x13 keeps the force bit plus the "same" bits of slots 0 and 1. The body is skipped only
        // when the result equals 18, meaning both parameters are reported unchanged and
        // recomposition isn't forced.
        if (composerImpl.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            androidx.compose.ui.Modifier rowModifier = q.n1_2.g(modifier, ContentPadding);
            androidx.compose.foundation.layout.Arrangement.Vertical arrangement = androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop();
            androidx.compose.ui.layout.MeasurePolicy rowMeasurePolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(q.j_2.g(AppDimens.HorizontalSpacing), androidx.compose.ui.Alignment.Companion.getCenterVertically(),
                    composerImpl, 54);
            // The row node's composite key hash and current composition locals are captured before
            // the node starts. They are written to the node right after it is created or reused.
            int keyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier nodeModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            kotlin.jvm.functions.Function0 nodeConstructor = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            // On first composition a new layout node is created from the ComposeUiNode
            // constructor. On recomposition the existing node is reused and only its properties
            // are updated.
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            // Each of the four ComposeUiNode setters is paired with its value: measure policy,
            // resolved composition locals, composite key hash, and the materialized modifier.
            androidx.compose.runtime.u_2.N(composerImpl, rowMeasurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            androidx.compose.runtime.u_2.N(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            androidx.compose.runtime.u_2.z(composerImpl, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            androidx.compose.runtime.u_2.N(composerImpl, nodeModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            androidx.compose.ui.graphics.vector.ImageVector hintIcon = qc.a_2.n();
            long iconTint = androidx.compose.ui.graphics.x_2.c(AppColors.contentColor(), 0.62F);
            // The hint icon has no content description, so accessibility services read only the
            // text that follows.
            androidx.compose.material3.g0_2.a(hintIcon, null, q.n1_2.o(androidx.compose.ui.Modifier.Companion, IconSpacing), iconTint,
                    composerImpl, 432, 0);
            // The label text starts from the theme's labelLarge style, read from LocalTypography
            // at this point in composition, and is passed through TextStyleAdapter.
            androidx.compose.ui.text.TextStyle textStyle = TextStyleAdapter.adapt(
                    ((androidx.compose.material3.Typography) composerImpl.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getLabelLarge(), composerImpl);
            // dirty & 0xe forwards the text parameter's change bits (slot 0) to this call. Its own
            // comparison of the string can then use what was already computed.
            androidx.compose.material3.n2.b(text, null,
                    androidx.compose.ui.graphics.x_2.c(AppColors.contentColor(), 0.76F), null, 0L, null,
                    null, null, 0L, null, null, 0L, 2, false, 1, 0, null, textStyle, composerImpl, dirty & 0xe, 24960, 110586);
            // Closes the row node opened above. It must pair with startReusableNode, or later
            // siblings would be attached inside this row.
            composerImpl.endNode();
        } else {
            // When nothing changed, the whole group is skipped and the previously emitted row is
            // kept as is.
            composerImpl.skipToGroupEnd();
        }
        // A non-null scope means this group can be invalidated. The lambda captures the text and
        // modifier so this function can be re-run on its own.
        androidx.compose.runtime.ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new HintTextRestartLambda(text, modifier, changed, 4));
        }
    }

    /**
     * Connects a SkipHoldState to two effects. A coroutine is relaunched every time the hold flag
     * changes, and a disposable handler lives for as long as the same state instance is passed.
     * The callback is reached through remembered state, so a new lambda from the caller doesn't
     * restart anything.
     */
    public static final void ObserveSkipHold(SkipHoldState state, kotlin.jvm.functions.Function2 onSkipRequest, androidx.compose.runtime.Composer composer, int changed) {
        androidx.compose.runtime.Composer composerImpl = composer;
        composerImpl.startRestartGroup(555138163);
        // Slot 0 (state) uses 4/2 and slot 1 (onSkipRequest) uses 32/16. Both are compared by
        // instance identity, not equals.
        int dirty = (composerImpl.changedInstance(state) ? 4 : 2) | changed | (composerImpl.changedInstance(onSkipRequest) ? 32 : 16);
        if (composerImpl.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            // Wraps the callback in state that is updated on every recomposition. The running
            // coroutine then always sees the newest onSkipRequest without being a key of the
            // effect.
            androidx.compose.runtime.State currentOnSkipRequest = androidx.compose.runtime.SnapshotStateKt.rememberUpdatedState(onSkipRequest, composerImpl, 0);
            // Reading holdActive during composition subscribes this scope to it. A change to the
            // flag therefore triggers recomposition, which feeds the new value into the effect
            // keys.
            Boolean hold = (Boolean) state.holdActive.getValue();
            // The value is unboxed here, so holdActive must hold a non-null Boolean.
            boolean holdValue = hold;
            // The coroutine block is rebuilt when the hold value, the state instance or the
            // updated-state holder differs from the last composition. Otherwise the remembered
            // instance is passed again.
            boolean invalid = composerImpl.changed(holdValue) | composerImpl.changedInstance(state) | composerImpl.changed(currentOnSkipRequest);
            Object holdSkipCoroutine = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // The Empty sentinel marks the first composition, when no block has been remembered
            // yet.
            if (invalid || holdSkipCoroutine == empty) {
                holdSkipCoroutine = new HoldSkipCoroutine(holdValue, state, currentOnSkipRequest, null);
                composerImpl.updateRememberedValue(holdSkipCoroutine);
            }
            // Restarts the hold coroutine whenever the hold state flips
            androidx.compose.runtime.EffectsKt.LaunchedEffect(state, hold, (kotlin.jvm.functions.Function2) holdSkipCoroutine, composerImpl, 0);
            // The handler is keyed only on the state instance. Hold flips or callback changes keep
            // the same handler and do not re-run the DisposableEffect.
            boolean stateChanged = composerImpl.changedInstance(state);
            Object skipHoldHandler = composerImpl.rememberedValue();
            if (stateChanged || skipHoldHandler == empty) {
                skipHoldHandler = new SkipHoldHandler(8, state);
                composerImpl.updateRememberedValue(skipHoldHandler);
            }
            // Because the key is state alone, the effect's dispose-and-restart cycle happens only
            // when a different SkipHoldState object is supplied.
            androidx.compose.runtime.EffectsKt.DisposableEffect(state, (kotlin.jvm.functions.Function1) skipHoldHandler, composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        androidx.compose.runtime.ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            // The restart lambda captures state and onSkipRequest so this effect group can be
            // recomposed by itself.
            restartScope.updateScope(new HoldEffectRestartLambda(state, onSkipRequest, changed, 17));
        }
    }

    /**
     * Draws a row of exactly four round markers spaced TinySpacing apart. Any filledCount of 0 or
     * below highlights none, and 4 or more highlights all.
     */
    public static final void SkipProgressDots(int filledCount, androidx.compose.runtime.Composer composer, int changed) {
        androidx.compose.runtime.Composer composerImpl = composer;
        composerImpl.startRestartGroup(-262803267);
        int dirty = (composerImpl.changed(filledCount) ? 4 : 2) | changed;
        // Only slot 0 is tracked: the body runs unless filledCount is reported unchanged (2) and
        // there is no force bit.
        if (composerImpl.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            androidx.compose.foundation.layout.Arrangement.Vertical arrangement = androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop();
            androidx.compose.ui.layout.MeasurePolicy rowMeasurePolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(q.j_2.g(TinySpacing), androidx.compose.ui.Alignment.Companion.getCenterVertically(), composerImpl, 54);
            int keyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            // The row itself has no modifiers, so its size comes only from its children.
            androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier nodeModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            kotlin.jvm.functions.Function0 nodeConstructor = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            androidx.compose.runtime.u_2.N(composerImpl, rowMeasurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            androidx.compose.runtime.u_2.N(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            androidx.compose.runtime.u_2.z(composerImpl, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            androidx.compose.runtime.u_2.N(composerImpl, nodeModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            // The loop is wrapped in a replace group so its four Box calls keep a fixed position
            // in the slot table.
            composerImpl.startReplaceGroup(1787823370);
            // Four markers, the first filledCount of them highlighted
            for (int index = 0; index < 4; index++) {
                // Markers at index below filledCount use the accent color; the rest use
                // contentColor with 0.16. Example: filledCount 2 gives accent for indexes 0 and 1
                // and the faint color for 2 and 3.
                androidx.compose.foundation.layout.BoxKt.Box(androidx.compose.foundation.a0.h(q.n1_2.p(modifier, DotPadding, DotSpacing),
                        index < filledCount ? AppColors.accentColor()
                        : androidx.compose.ui.graphics.x_2.c(AppColors.contentColor(), 0.16F),
                        androidx.compose.foundation.shape.RoundedCornerShapeKt.getCircleShape()), composerImpl, 0);
            }
            composerImpl.endReplaceGroup();
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        androidx.compose.runtime.ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            // The recomposer captures filledCount and the caller's changed bits, so the dot row
            // can redraw without its parent.
            restartScope.updateScope(new SkipDotsRecomposer(filledCount, changed, 5));
        }
    }

    /**
     * Lays out a column of at least PanelWidth. It has a header row (direction icon, optional
     * badge, optional progress dots), then the accessibilityLabel as a bold headline, then
     * startHint if not blank, and then the fixed hold hint string.
     */
    public static final void SkipHoldPanel(SkipStepInfo stepInfo, String accessibilityLabel, String startHint, androidx.compose.runtime.Composer composer, int changed) {
        androidx.compose.runtime.Composer composerImpl = composer;
        composerImpl.startRestartGroup(-1157185299);
        // Three tracked slots: stepInfo 4/2, accessibilityLabel 32/16, startHint 256/128. stepInfo
        // is compared with changed, that is by equality, not by instance.
        int dirty = changed | (composerImpl.changed(stepInfo) ? 4 : 2) | (composerImpl.changed(accessibilityLabel) ? 32 : 16)
                | (composerImpl.changed(startHint) ? 256 : 128);
        // 0x93 masks the force bit and the "same" bit of each slot. 146 (2+16+128) means all three
        // arguments are unchanged, so the panel is skipped.
        if (composerImpl.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            float minWidth = PanelWidth;
            androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
            // PanelWidth is passed as the first size argument and NaN as the second, to the
            // modifier that the padding below is built on.
            androidx.compose.ui.Modifier widthModifier = q.n1_2.u(modifier, minWidth, Float.NaN);
            float horizontalPadding = AppDimens.HorizontalSpacing;
            float verticalPadding = AppDimens.VerticalSpacing;
            androidx.compose.ui.Modifier sectionModifier = q.e_2.z(widthModifier, horizontalPadding, verticalPadding);
            androidx.compose.ui.Alignment.Horizontal startAlignment = androidx.compose.ui.Alignment.Companion.getStart();
            // Children of the column are stacked with VerticalSpacing between them and aligned to
            // the start edge.
            androidx.compose.ui.layout.MeasurePolicy columnMeasurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(q.j_2.g(verticalPadding), startAlignment, composerImpl, 54);
            int columnKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap columnLocalMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier columnNodeModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, sectionModifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            kotlin.jvm.functions.Function0 nodeConstructor = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            kotlin.jvm.functions.Function2 setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
            androidx.compose.runtime.u_2.N(composerImpl, columnMeasurePolicy, setMeasurePolicy);
            kotlin.jvm.functions.Function2 setLocalMap = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            androidx.compose.runtime.u_2.N(composerImpl, columnLocalMap, setLocalMap);
            Integer columnKeyHashValue = columnKeyHash;
            kotlin.jvm.functions.Function2 setKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
            androidx.compose.runtime.u_2.z(composerImpl, columnKeyHashValue, setKeyHash);
            kotlin.jvm.functions.Function2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
            androidx.compose.runtime.u_2.N(composerImpl, columnNodeModifier, setModifier);
            // The header row opens inside the column, so it becomes the column's first child.
            androidx.compose.ui.Modifier headerModifier = q.n1_2.g(modifier, ButtonPadding);
            androidx.compose.ui.layout.MeasurePolicy headerMeasurePolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(q.j_2.g(AppDimens.ItemSpacing), androidx.compose.ui.Alignment.Companion.getCenterVertically(),
                    composerImpl, 54);
            int headerKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap headerLocalMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier headerNodeModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, headerModifier);
            // The header reuses the constructor and setter functions already fetched for the
            // column; they are the same ComposeUiNode companions.
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            androidx.compose.runtime.u_2.N(composerImpl, headerMeasurePolicy, setMeasurePolicy);
            androidx.compose.runtime.u_2.N(composerImpl, headerLocalMap, setLocalMap);
            ComposeNodeUpdates.applyKeyHash(headerKeyHash, composerImpl, setKeyHash, composerImpl);
            androidx.compose.runtime.u_2.N(composerImpl, headerNodeModifier, setModifier);
            // The three stepInfo fields drive the header. forward picks the icon, and label and
            // multiplier decide the badge and dots.
            boolean forward = stepInfo.forward;
            int multiplier = stepInfo.multiplier;
            String label = stepInfo.label;
            androidx.compose.ui.graphics.vector.ImageVector directionIcon;
            // The forward icon and the rewind icon each have their own static cache field, so both
            // may end up built if the direction changes.
            if (forward) {
                // Icon vector is built once and cached
                directionIcon = f7.g_2.r;
                // A null field means this vector has not been built in this process yet.
                if (directionIcon == null) {
                    androidx.compose.ui.graphics.vector.ImageVector.Builder iconBuilder = androidx.compose.ui.graphics.vector.f_2.builder("Rounded.FastForward",
                            24.0F, 24.0F, 24.0F, 24.0F, false);
                    androidx.compose.ui.graphics.SolidColor fill = androidx.compose.ui.graphics.y0_2.create(androidx.compose.ui.graphics.x_2.b());
                    androidx.compose.ui.graphics.vector.PathBuilder path = androidx.work.impl.s_2.c(5.58F, 16.89F, 5.77F, -4.07F);
                    path.curveToRelative(0.56F, -0.4F, 0.56F, -1.24F, 0.0F, -1.63F);
                    path.lineTo(5.58F, 7.11F);
                    path.curveTo(4.91F, 6.65F, 4.0F, 7.12F, 4.0F, 7.93F);
                    path.verticalLineToRelative(8.14F);
                    path.curveToRelative(0.0F, 0.81F, 0.91F, 1.28F, 1.58F, 0.82F);
                    path.close();
                    path.moveTo(13.0F, 7.93F);
                    path.verticalLineToRelative(8.14F);
                    path.curveToRelative(0.0F, 0.81F, 0.91F, 1.28F, 1.58F, 0.82F);
                    path.lineToRelative(5.77F, -4.07F);
                    path.curveToRelative(0.56F, -0.4F, 0.56F, -1.24F, 0.0F, -1.63F);
                    path.lineToRelative(-5.77F, -4.07F);
                    path.curveToRelative(-0.67F, -0.47F, -1.58F, 0.0F, -1.58F, 0.81F);
                    path.close();
                    androidx.compose.ui.graphics.vector.f_2.a(iconBuilder, path.getNodes(), 0, fill, null, 1.0F, 0, 2, 1.0F);
                    directionIcon = iconBuilder.build();
                    // Stores the finished vector so every later composition, in any panel, skips
                    // the path building above.
                    f7.g_2.r = directionIcon;
                }
            } else {
                // Rewind branch: same lazy pattern as the forward icon, with a separate field.
                directionIcon = g7.b_2.r;
                if (directionIcon == null) {
                    androidx.compose.ui.graphics.vector.ImageVector.Builder iconBuilder = androidx.compose.ui.graphics.vector.f_2.builder("Rounded.FastRewind",
                            24.0F, 24.0F, 24.0F, 24.0F, false);
                    androidx.compose.ui.graphics.SolidColor fill = androidx.compose.ui.graphics.y0_2.create(androidx.compose.ui.graphics.x_2.b());
                    androidx.compose.ui.graphics.vector.PathBuilder path = androidx.work.impl.s_2.u(11.0F, 16.07F, 11.0F, 7.93F);
                    path.curveToRelative(0.0F, -0.81F, -0.91F, -1.28F, -1.58F, -0.82F);
                    path.lineToRelative(-5.77F, 4.07F);
                    path.curveToRelative(-0.56F, 0.4F, -0.56F, 1.24F, 0.0F, 1.63F);
                    path.lineToRelative(5.77F, 4.07F);
                    path.curveToRelative(0.67F, 0.47F, 1.58F, 0.0F, 1.58F, -0.81F);
                    androidx.work.impl.s_2.A(path, 12.66F, 12.82F, 5.77F, 4.07F);
                    path.curveToRelative(0.66F, 0.47F, 1.58F, -0.01F, 1.58F, -0.82F);
                    path.lineTo(20.01F, 7.93F);
                    path.curveToRelative(0.0F, -0.81F, -0.91F, -1.28F, -1.58F, -0.82F);
                    path.lineToRelative(-5.77F, 4.07F);
                    path.curveToRelative(-0.57F, 0.4F, -0.57F, 1.24F, 0.0F, 1.64F);
                    path.close();
                    androidx.compose.ui.graphics.vector.f_2.a(iconBuilder, path.getNodes(), 0, fill, null, 1.0F, 0, 2, 1.0F);
                    directionIcon = iconBuilder.build();
                    g7.b_2.r = directionIcon;
                }
            }
            long accent = AppColors.accentColor();
            // The direction icon is sized IconSize (16) and tinted with the accent color, and it
            // has no content description.
            androidx.compose.material3.g0_2.a(directionIcon, null, q.n1_2.o(modifier, IconSize), accent, composerImpl, 432, 0);
            String badgeText;
            // Badge rule: a non-null label is used as is. Without a label, the badge shows the
            // gear string only when multiplier is above 1. Example: label null, multiplier 4 gives
            // the formatted gear string; multiplier 1 gives no badge.
            if (label == null) {
                composerImpl.startReplaceGroup(1090817650);
                Number gearNumber = multiplier;
                badgeText = null;
                // A multiplier of 1, 0 or below produces no badge.
                if (multiplier <= 1) {
                    gearNumber = null;
                }
                if (gearNumber == null) {
                    composerImpl.startReplaceGroup(1090817649);
                } else {
                    composerImpl.startReplaceGroup(1090817650);
                    // The multiplier is passed as the single format argument of the skip_hold_gear
                    // resource.
                    badgeText = androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.skip_hold_gear, new Object[]{gearNumber.intValue()}, composerImpl, 0);
                }
                // The first end closes the inner branch group and the second closes the outer
                // group opened for the null-label path, keeping start and end calls balanced.
                composerImpl.endReplaceGroup();
                composerImpl.endReplaceGroup();
            } else {
                // An empty group is still opened so the slot table keeps a consistent shape in the
                // label branch.
                composerImpl.startReplaceGroup(2113395664);
                composerImpl.endReplaceGroup();
                badgeText = label;
            }
            // The two branches use different group keys, so switching between badge and no badge
            // replaces the slot content instead of reusing it.
            if (badgeText == null) {
                composerImpl.startReplaceGroup(1090906588);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(1090906589);
                androidx.compose.ui.text.TextStyle badgeStyle = l1.q0_2.a(((androidx.compose.material3.Typography) composerImpl.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getLabelLarge(),
                        null);
                androidx.compose.ui.text.font.FontWeight badgeWeight = androidx.compose.ui.text.font.FontWeight.Companion.getBold();
                // The badge is drawn in the accent color with bold weight on top of the labelLarge
                // style.
                androidx.compose.material3.n2.b(badgeText, null, AppColors.accentColor(), null, 0L, null, badgeWeight,
                        null, 0L, null, null, 0L, 0, false, 1, 0, null, badgeStyle, composerImpl, 1572864, 24576, 114618);
                composerImpl.endReplaceGroup();
            }
            // Progress dots appear only when there is no label, so a labelled step shows just the
            // icon and label.
            if (label == null) {
                composerImpl.startReplaceGroup(1091276016);
                // Maps multiplier to filled dots: 8 or more gives 4, 4–7 gives 3, 2–3 gives 2, and
                // anything lower gives 1. Example: multiplier 6 gives 3 filled dots out of 4.
                SkipProgressDots(multiplier >= 8 ? 4 : multiplier >= 4 ? 3 : multiplier >= 2 ? 2 : 1, composerImpl, 0);
            } else {
                composerImpl.startReplaceGroup(1085980751);
            }
            composerImpl.endReplaceGroup();
            // Closes the header row. The texts that follow are added to the column, not the row.
            composerImpl.endNode();
            androidx.compose.runtime.ProvidableCompositionLocal typographyLocal = androidx.compose.material3.TypographyKt.getLocalTypography();
            androidx.compose.ui.text.TextStyle titleStyle = l1.q0_2.a(((androidx.compose.material3.Typography) composerImpl.consume(typographyLocal)).getHeadlineMedium(),
                    null);
            androidx.compose.ui.text.font.FontWeight titleWeight = androidx.compose.ui.text.font.FontWeight.Companion.getBold();
            // dirty >> 3 & 0xe moves accessibilityLabel's change bits from slot 1 down to slot 0,
            // where the text argument sits in this call.
            androidx.compose.material3.n2.b(accessibilityLabel, null, AppColors.contentColor(), null, 0L, null, titleWeight, null,
                    0L, null, null, 0L, 0, false, 1, 0, null, titleStyle, composerImpl, dirty >> 3 & 0xe | 0x180000, 24576, 114618);
            // A blank startHint, whether empty or whitespace only, emits nothing, and the other
            // branch opens an empty group instead.
            if (!kotlin.text.StringsKt.isBlank(startHint)) {
                composerImpl.startReplaceGroup(1572731680);
                androidx.compose.ui.text.TextStyle startHintStyle = l1.q0_2.a(((androidx.compose.material3.Typography) composerImpl.consume(typographyLocal)).getLabelLarge(),
                        null);
                // dirty >> 6 & 0xe moves startHint's bits from slot 2 into slot 0 for the text
                // call.
                androidx.compose.material3.n2.b(startHint, null,
                        androidx.compose.ui.graphics.x_2.c(AppColors.contentColor(), 0.76F),
                        null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, startHintStyle, composerImpl, dirty >> 6 & 0xe, 24576, 114682);
            } else {
                composerImpl.startReplaceGroup(1567014443);
            }
            composerImpl.endReplaceGroup();
            // The closing hint comes from a fixed resource and does not depend on any parameter.
            String holdHint = androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.skip_hold_hint, composerImpl, 0);
            androidx.compose.ui.text.TextStyle holdHintStyle = ((androidx.compose.material3.Typography) composerImpl.consume(typographyLocal)).getLabelMedium();
            androidx.compose.material3.n2.b(holdHint, null,
                    androidx.compose.ui.graphics.x_2.c(AppColors.contentColor(), 0.62F), null, 0L, null,
                    null, null, 0L, null, null, 0L, 2, false, 1, 0, null, holdHintStyle, composerImpl, 0, 24960, 110586);
            // Closes the column node; every child above is now attached.
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        androidx.compose.runtime.ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            // The restart lambda captures stepInfo and both strings along with the caller's
            // changed bits.
            restartScope.updateScope(new PanelRestartLambda(changed, 1, stepInfo, accessibilityLabel, startHint));
        }
    }

    /**
     * Draws the replay icon at sizeDp square, tinted with tint, with label centred over it in
     * bold. Font size scales with sizeDp, and the icon's graphics layer is driven by a handler
     * built from loadingWaveform.
     */
    public static final void SkipReplayLabel(String label, boolean loadingWaveform, long tint, float sizeDp, androidx.compose.runtime.Composer composer, int changed) {
        androidx.compose.runtime.Composer composerImpl = composer;
        composerImpl.startRestartGroup(-881669767);
        int dirty;
        // A slot's value is compared only when the caller left its bits at zero. Bits the caller
        // already supplied are trusted and copied through.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(label) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(loadingWaveform) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(tint) ? 256 : 128;
        }
        // Slot 3 (sizeDp) uses 2048/1024, following the same rule as the other slots.
        int dirtyAll = (changed & 0xc00) == 0 ? dirty | (composerImpl.changed(sizeDp) ? 2048 : 1024) : dirty;
        // 0x493 masks the force bit and the four "same" bits; 1170 means all four arguments are
        // unchanged, so the group is skipped.
        if (composerImpl.shouldExecute((dirtyAll & 0x493) != 1170, dirtyAll & 1)) {
            // Font size relative to the icon: short numeric labels get a larger fraction
            float fraction;
            // Labels of at most two characters are scanned digit by digit. Any non-digit ends the
            // scan with 0.26, and an all-digit label gets 0.34 for one character or 0.28 for two.
            if (label.length() <= 2) {
                int index = 0;
                while (true) {
                    if (index >= label.length()) {
                        // Example: "5" gives 0.34 and "10" gives 0.28. An empty label passes the
                        // loop at once and gets 0.34, since its length is not above 1.
                        fraction = label.length() > 1 ? 0.28F : 0.34F;
                        break;
                    }
                    if (!Character.isDigit(label.charAt(index))) {
                        // Example: "2x" stops at the 'x' and uses 0.26.
                        fraction = 0.26F;
                        break;
                    }
                    index++;
                }
            } else {
                // Labels of three or more characters use 0.22, whatever they contain.
                fraction = 0.22F;
            }
            // fraction times sizeDp is passed with the current density to produce fontSize.
            // Example: "5" at sizeDp 48 passes 0.34 × 48 = 16.32.
            long fontSize = v1.c_2.t((androidx.compose.ui.unit.Density) composerImpl.consume(androidx.compose.ui.platform.CompositionLocalsKt.getLocalDensity()), fraction * sizeDp);
            androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
            // The box is sizeDp square, and its children are centred by the Center box policy
            // below.
            androidx.compose.ui.Modifier boxModifier = q.n1_2.o(modifier, sizeDp);
            androidx.compose.ui.layout.MeasurePolicy boxMeasurePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getCenter(), false);
            int keyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier nodeModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, boxModifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            kotlin.jvm.functions.Function0 nodeConstructor = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            androidx.compose.runtime.u_2.N(composerImpl, boxMeasurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            androidx.compose.runtime.u_2.N(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            androidx.compose.runtime.u_2.z(composerImpl, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            androidx.compose.runtime.u_2.N(composerImpl, nodeModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            // Icon vector is built once and cached
            androidx.compose.ui.graphics.vector.ImageVector replayIcon = org.bouncycastle.jsse.provider.k2_2.s;
            // Only the first composition that finds the field null builds the vector; every later
            // one reads the stored value.
            if (replayIcon == null) {
                androidx.compose.ui.graphics.vector.ImageVector.Builder iconBuilder = androidx.compose.ui.graphics.vector.f_2.builder("Rounded.Replay",
                        24.0F, 24.0F, 24.0F, 24.0F, false);
                androidx.compose.ui.graphics.SolidColor fill = androidx.compose.ui.graphics.y0_2.create(androidx.compose.ui.graphics.x_2.b());
                androidx.compose.ui.graphics.vector.PathBuilder path = new androidx.compose.ui.graphics.vector.PathBuilder();
                path.moveTo(12.0F, 5.0F);
                path.verticalLineTo(2.21F);
                path.curveToRelative(0.0F, -0.45F, -0.54F, -0.67F, -0.85F, -0.35F);
                path.lineToRelative(-3.8F, 3.79F);
                path.curveToRelative(-0.2F, 0.2F, -0.2F, 0.51F, 0.0F, 0.71F);
                path.lineToRelative(3.79F, 3.79F);
                path.curveToRelative(0.32F, 0.31F, 0.86F, 0.09F, 0.86F, -0.36F);
                path.verticalLineTo(7.0F);
                path.curveToRelative(3.73F, 0.0F, 6.68F, 3.42F, 5.86F, 7.29F);
                path.curveToRelative(-0.47F, 2.27F, -2.31F, 4.1F, -4.57F, 4.57F);
                path.curveToRelative(-3.57F, 0.75F, -6.75F, -1.7F, -7.23F, -5.01F);
                path.curveToRelative(-0.07F, -0.48F, -0.49F, -0.85F, -0.98F, -0.85F);
                path.curveToRelative(-0.6F, 0.0F, -1.08F, 0.53F, -1.0F, 1.13F);
                path.curveToRelative(0.62F, 4.39F, 4.8F, 7.64F, 9.53F, 6.72F);
                path.curveToRelative(3.12F, -0.61F, 5.63F, -3.12F, 6.24F, -6.24F);
                path.curveTo(20.84F, 9.48F, 16.94F, 5.0F, 12.0F, 5.0F);
                path.close();
                androidx.compose.ui.graphics.vector.f_2.a(iconBuilder, path.getNodes(), 0, fill, null, 1.0F, 0, 2, 1.0F);
                replayIcon = iconBuilder.build();
                org.bouncycastle.jsse.provider.k2_2.s = replayIcon;
            }
            // The icon gets the same sizeDp square as its box, so it fills the box and the label
            // is drawn on top of it.
            androidx.compose.ui.Modifier iconModifier = q.n1_2.o(modifier, sizeDp);
            // Slot 1 bits equal to 32 mean loadingWaveform was seen as changed. Only then is a new
            // tint handler built with the new flag.
            boolean loadingChanged = (dirtyAll & 0x70) == 32;
            Object tintHandler = composerImpl.rememberedValue();
            // On first composition, or when loadingWaveform changes, the graphicsLayer block is
            // replaced; otherwise the remembered block is reused.
            if (loadingChanged || tintHandler == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                tintHandler = new SkipReplayTintHandler(loadingWaveform, 18);
                composerImpl.updateRememberedValue(tintHandler);
            }
            // dirtyAll << 3 & 0x1c00 moves tint's bits from slot 2 (0x380) to slot 3, the position
            // tint takes in this icon call.
            androidx.compose.material3.g0_2.a(replayIcon, null, androidx.compose.ui.graphics.GraphicsLayerModifierKt.graphicsLayer(iconModifier, (kotlin.jvm.functions.Function1) tintHandler), tint, composerImpl,
                    dirtyAll << 3 & 0x1c00 | 0x30, 0);
            // The second argument scales with the icon: 0.041666668 × sizeDp, about one
            // twenty-fourth, so sizeDp 48 gives 2.
            androidx.compose.ui.Modifier textModifier = q.e_2.w(modifier, 0.0F, 0.041666668F * sizeDp);
            // fontSize is given both as the font size and as the line height, with zero letter
            // spacing, on top of labelSmall.
            androidx.compose.ui.text.TextStyle labelStyle = l1.q0_2.a(((androidx.compose.material3.Typography) composerImpl.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getLabelSmall(),
                    fontSize, androidx.compose.ui.unit.TextUnitKt.getSp(0), fontSize, new androidx.compose.ui.text.PlatformTextStyle(false), u1.i_2.a(u1.f_2.b(), 17, 0));
            // dirtyAll & 0xe forwards label's bits in slot 0 and dirtyAll & 0x380 forwards tint's
            // bits in slot 2, matching their positions in this text call.
            androidx.compose.material3.n2.b(label, textModifier, tint, null, 0L, null, androidx.compose.ui.text.font.FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0,
                    false, 1, 0, null, labelStyle, composerImpl, dirtyAll & 0xe | 0x180000 | dirtyAll & 0x380, 27648, 106424);
            // Closes the box node holding the icon and the label.
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        androidx.compose.runtime.ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            // The restart lambda captures all four arguments and the caller's changed bits so the
            // label can redraw alone.
            restartScope.updateScope(new ReplayLabelRestartLambda(label, loadingWaveform, tint, sizeDp, changed));
        }
    }
}
