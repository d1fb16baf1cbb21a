/*
 * Builds the Compose UI for a staged sync tour: a dialog wrapper, a two-pane screen, navigation
 * buttons, feature rows and per-stage text. SyncTourScreen keeps the current stage in saveable
 * state. It turns the SyncTourStage entries into a counter string and a list of step items for a
 * side panel, then hands that state to remembered content lambdas and to SyncTourStagePanel, which
 * crossfades between stages. SyncTourNavigation uses the stage's position and the SyncTourMode to
 * decide whether a start button sits above the back and next row. Each composable opens a restart
 * group, compares its inputs to decide whether it may skip, emits layout nodes in a fixed open and
 * close order, and registers a lambda that reruns it with the same arguments.
 */
package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.playerzero.tv.sideload.R;

import java.util.ArrayList;

/**
 * Has no instance members; everything here is reached through static composables and the single
 * composition local.
 */
public abstract class SyncOnboardingScreens {
    /**
     * Static composition local, so providing a new value recomposes the whole subtree under the
     * provider, not only the readers. Readers with no provider above them get the value made by
     * the factory set up in the static block.
     */
    public static final androidx.compose.runtime.ProvidableCompositionLocal LocalSyncTour;

    static {
        // The factory is created once, at class initialisation, and supplies LocalSyncTour's
        // default value.
        InitialValueLambda factory = new InitialValueLambda(17);
        LocalSyncTour = new androidx.compose.runtime.StaticProvidableCompositionLocal(factory);
    }

    /**
     * Shows the tour inside RemoteDialog. Each of the five inputs gets a three-bit slot in dirty,
     * starting at bit 1. A slot gets its changed bit (4, 32, 256, 2048, 16384) when the composer
     * sees a new value, and its same bit (2, 16, 128, 1024, 8192) otherwise. mode is compared by
     * ordinal and the callbacks by instance.
     */
    public static final void SyncTourDialog(SyncTourMode mode, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function0 onStart,
            boolean compact, androidx.compose.runtime.Composer composer, int changed) {
        androidx.compose.runtime.Composer composerImpl = (androidx.compose.runtime.Composer) composer;
        // The fixed group key ties this call's slot range to the function, so skipping and
        // restarting act on it alone.
        composerImpl.startRestartGroup(110403866);
        int dirty = changed | (composerImpl.changed(mode.ordinal()) ? 4 : 2) | (composerImpl.changedInstance(onDismiss) ? 32 : 16)
                | (composerImpl.changedInstance(onBack) ? 256 : 128) | (composerImpl.changedInstance(onStart) ? 2048 : 1024)
                | (composerImpl.changed(compact) ? 16384 : 8192);
        // Masking with 0x2493 keeps bit 0 plus the same bit of each slot. When all five inputs are
        // unchanged, those bits sum to 2 + 16 + 128 + 1024 + 8192 = 9362 and bit 0 is clear, so
        // the body may be skipped. Any changed input or a forced recomposition breaks the
        // equality.
        if (composerImpl.shouldExecute((dirty & 0x2493) != 9362, dirty & 1)) {
            // The dialog content is a remembered composable lambda under a fixed key, so one
            // lambda instance survives recompositions while its captured mode, callbacks and
            // compact are updated. dirty >> 3 & 0xe moves onDismiss's slot into the dialog's
            // first-parameter slot, for example 32 >> 3 = 4 for a changed callback, and 0xc30 adds
            // fixed flags for the other arguments.
            com.jalvarix.zeroandroid.ui.remote.RemoteDialog.remoteDialog(onDismiss,
                    new androidx.compose.ui.window.DialogProperties(true, false, false), false,
                    (kotlin.jvm.functions.Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1685582568, true, new SyncTourDialogContent(mode, onDismiss, onBack, onStart, compact),
                            composerImpl, 0),
                    composerImpl, dirty >> 3 & 0xe | 0xc30, 4);
        } else {
            // Nothing relevant changed, so the composer keeps what this group emitted last time.
            composerImpl.skipToGroupEnd();
        }
        androidx.compose.runtime.ScopeUpdateScope scope = composerImpl.endRestartGroup();
        // A non-null scope means this group can be recomposed on its own. The registered lambda
        // calls the function again with the same arguments and the caller's changed bits.
        if (scope != null) {
            scope.updateScope(new SyncTourDialogContent(mode, onDismiss, onBack, onStart, compact, changed));
        }
    }

    /**
     * Shows the device-added title followed by a small icon inside the caller's row. rowScope is
     * not compared, so only bit 0 of changed, a forced recomposition, makes the body run when the
     * composer is skipping.
     */
    public static final void SyncDeviceAddedLabel(androidx.compose.foundation.layout.RowScope rowScope, androidx.compose.runtime.Composer composer, int changed) {
        androidx.compose.runtime.Composer composerImpl = (androidx.compose.runtime.Composer) composer;
        composerImpl.startRestartGroup(1242760164);
        int skipBit = changed & 1;
        if (composerImpl.shouldExecute(skipBit != 0, skipBit)) {
            String text = androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_peer_add_device_done, composerImpl, 0);
            // Reading the theme typography through consume ties this text to LocalTypography, so a
            // theme change recomposes it; the text is drawn in semi-bold titleMedium.
            androidx.compose.ui.text.TextStyle textStyle = ((androidx.compose.material3.Typography) composerImpl.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getTitleMedium();
            androidx.compose.material3.n2.b(text, null, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Companion.getSemiBold(), null, 0L, null, 0L,
                    0, false, 0, 0, textStyle, composerImpl, 1572864, 0, 131006);
            // The icon's modifier chain takes 10 and Dimens.iconSizeSmall, which keeps it small
            // next to the title.
            androidx.compose.material3.g0_2.a(androidx.work.impl.w_2.g(), null,
                    q.n1_2.o(q.e_2.C(androidx.compose.ui.Modifier.Companion, 10, 0.0F, 0.0F, 0.0F, 14),
                    com.jalvarix.zeroandroid.ui.components.Dimens.iconSizeSmall), 0L, composerImpl, 432, 8);
        } else {
            composerImpl.skipToGroupEnd();
        }
        androidx.compose.runtime.ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart lambda keeps rowScope and the caller's changed bits.
            scope.updateScope(new androidx.compose.foundation.lazy.l_2(rowScope, changed, 15));
        }
    }

    /**
     * Draws the tour buttons: an optional start button in a column, then a row with back, a
     * weighted spacer and next. Only stage, mode and the three callbacks are compared here. The
     * slots of the three focus requesters hold whatever the caller's changed bits put there.
     */
    public static final void SyncTourNavigation(sync.SyncTourStage stage, SyncTourMode mode,
            androidx.compose.ui.focus.FocusRequester nextFocus, androidx.compose.ui.focus.FocusRequester backFocus,
            androidx.compose.ui.focus.FocusRequester startFocus, kotlin.jvm.functions.Function0 onNext, kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function0 onStart,
            androidx.compose.runtime.Composer composer, int changed) {
        androidx.compose.runtime.Composer composerImpl = (androidx.compose.runtime.Composer) composer;
        composerImpl.startRestartGroup(-1023795646);
        int dirty = changed | (composerImpl.changed(stage.ordinal()) ? 4 : 2) | (composerImpl.changed(mode.ordinal()) ? 32 : 16)
                | (composerImpl.changedInstance(onNext) ? 131072 : 65536) | (composerImpl.changedInstance(onBack) ? 1048576 : 524288)
                | (composerImpl.changedInstance(onStart) ? 8388608 : 4194304);
        // 0x492493 keeps bit 0 and the same bit of all eight slots, and 4793490 (0x492492) is the
        // all-unchanged value. For the focus requester slots, this value is reached only if the
        // caller already reported them unchanged.
        if (composerImpl.shouldExecute((0x492493 & dirty) != 4793490, dirty & 1)) {
            kotlin.Lazy stages = SyncTourStageCopy.cachedStages;
            kotlin.enums.EnumEntries entries = sync.SyncTourStage.ENTRIES;
            boolean isLastStage;
            // stage is last exactly when no entry exists at ordinal + 1. With entries [A, B, C],
            // stage C looks up index 3, getOrNull returns null and isLastStage becomes true; stage
            // B finds C and stays false.
            if ((sync.SyncTourStage) kotlin.collections.CollectionsKt.getOrNull(entries, stage.ordinal() + 1) == null) {
                isLastStage = true;
            } else {
                isLastStage = false;
            }
            int showStart;
            // The start button appears only on the last stage and only in CONNECT_AND_START mode;
            // other modes show no start button even on the last stage.
            if (isLastStage && mode == SyncTourMode.CONNECT_AND_START) {
                showStart = 1;
            } else {
                showStart = 0;
            }
            androidx.compose.ui.focus.FocusRequester startFocusOrNull;
            // startFocusOrNull is what the back and next buttons link to, so they reference
            // startFocus only while the start button exists.
            if (showStart != 0) {
                startFocusOrNull = startFocus;
            } else {
                startFocusOrNull = null;
            }
            androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier columnModifier = q.n1_2.e(modifier, 1.0F);
            androidx.compose.ui.Alignment.Horizontal alignment = androidx.compose.ui.Alignment.Companion.getCenterHorizontally();
            androidx.compose.foundation.layout.Arrangement.Vertical top = androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop();
            // Column children are centered horizontally and spaced by Dimens.spacingLarge.
            androidx.compose.ui.layout.MeasurePolicy columnPolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(q.j_2.g(com.jalvarix.zeroandroid.ui.components.Dimens.spacingLarge),
                    alignment, composerImpl, 54);
            // Node setup keeps a fixed order. The key hash, locals and materialized modifier are
            // captured before the node starts. createNode runs only while inserting new content,
            // and useNode reuses the existing node on recomposition. The measure policy, locals,
            // key hash and modifier are then written into the node.
            int hashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, columnModifier);
            androidx.compose.ui.node.j_2.g.getClass();
            androidx.compose.ui.node.h_2 nodeFactory = androidx.compose.ui.node.i_2.b;
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            androidx.compose.ui.node.g_2 measurePolicySetter = androidx.compose.ui.node.i_2.f;
            androidx.compose.runtime.u_2.N(composerImpl, columnPolicy, measurePolicySetter);
            androidx.compose.ui.node.g_2 localsSetter = androidx.compose.ui.node.i_2.e;
            androidx.compose.runtime.u_2.N(composerImpl, locals, localsSetter);
            Integer keyHash = hashCode;
            androidx.compose.ui.node.g_2 keyHashSetter = androidx.compose.ui.node.i_2.g;
            androidx.compose.runtime.u_2.z(composerImpl, keyHash, keyHashSetter);
            androidx.compose.ui.node.f_2 reuseHandler = androidx.compose.ui.node.i_2.h;
            androidx.compose.runtime.u_2.J(composerImpl, reuseHandler);
            androidx.compose.ui.node.g_2 modifierSetter = androidx.compose.ui.node.i_2.d;
            androidx.compose.runtime.u_2.N(composerImpl, materialized, modifierSetter);
            // The two branches use replace groups with different keys, so their slot contents stay
            // apart and toggling showStart inserts or removes the start button without shifting
            // the state of the row below.
            if (showStart != 0) {
                composerImpl.startReplaceGroup(-1096029720);
                float startPaddingHorizontal = 22;
                float startPaddingVertical = 11;
                // The start button lists nextFocus and backFocus as focus neighbours and gets
                // padding of (22, 11, 22, 11). dirty >> 21 & 0xe moves onStart's slot into the
                // button's first-parameter slot: a changed onStart sets 8388608, and 8388608 >> 21
                // = 4.
                com.jalvarix.zeroandroid.ui.components.FocusButtons.primaryButton(onStart, null, startFocus,
                        "sync-tour:start", 240, false, null, nextFocus, backFocus, null, true, false, false, true,
                        false, new q.d1(startPaddingHorizontal, startPaddingVertical, startPaddingHorizontal,
                                startPaddingVertical),
                        null, SyncTourComposables.startLabel, composerImpl, dirty >> 21 & 0xe | 0x6c06180, 102239238,
                        186978);
            } else {
                composerImpl.startReplaceGroup(-1109364246);
            }
            composerImpl.endReplaceGroup();
            // The button row is a second node nested inside the column, with its children centered
            // vertically.
            androidx.compose.ui.Modifier rowModifier = q.n1_2.e(modifier, 1.0F);
            androidx.compose.ui.Alignment.Vertical verticalAlignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
            androidx.compose.ui.layout.MeasurePolicy rowPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(q.j_2.a, verticalAlignment, composerImpl, 48);
            int rowHashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap rowLocals = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier rowMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            androidx.compose.runtime.u_2.N(composerImpl, rowPolicy, measurePolicySetter);
            androidx.compose.runtime.u_2.N(composerImpl, rowLocals, localsSetter);
            // Same node-write order as the column, reusing the node factory and setters obtained
            // above.
            ComposeNodeHelpers.updateKeyHash(rowHashCode, composerImpl, keyHashSetter, composerImpl, reuseHandler);
            androidx.compose.runtime.u_2.N(composerImpl, rowMaterialized, modifierSetter);
            // Back's focus links use startFocusOrNull and nextFocus; the flag startFocusOrNull ==
            // null is true exactly when no start button is shown.
            androidx.compose.ui.Modifier backModifier = com.jalvarix.zeroandroid.ui.focus.FocusLinks.linkFocus(modifier,
                    startFocusOrNull, null, null, nextFocus, startFocusOrNull == null, true, true, false, 902);
            float backPaddingHorizontal = com.jalvarix.zeroandroid.ui.components.Dimens.paddingMedium;
            float backPaddingVertical = 10;
            q.d1 backPadding = new q.d1(backPaddingHorizontal, backPaddingVertical, backPaddingHorizontal,
                    backPaddingVertical);
            // Back gets a muted color from OnboardingVisuals and padding of Dimens.paddingMedium
            // by 10. dirty >> 18 & 0xe maps onBack's changed bit, 1048576, to 4 in the button's
            // first slot.
            long backColor = com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingVisuals.mutedButtonColor();
            com.jalvarix.zeroandroid.ui.components.FocusButtons.secondaryButton(onBack, backModifier, backFocus,
                    "sync-tour:back", 240, false, backPadding, null, 0L, null,
                    androidx.compose.ui.graphics.x_2.a(backColor), SyncTourComposables.backLabel, composerImpl,
                    dirty >> 18 & 0xe | 0x186180, 928);
            if (!(1.0F > 0.0)) {
                androidx.compose.foundation.layout.internal.InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
            }
            // A weight-1 spacer takes the leftover width, which keeps back at the start of the row
            // and pushes next to the end.
            androidx.compose.foundation.layout.SpacerKt.Spacer(new androidx.compose.foundation.layout.LayoutWeightElement(1.0F, true), composerImpl, 0);
            // Passed to the next button; true exactly when no start button is shown, matching the
            // flag given to back.
            boolean isNextFocusEnd = startFocusOrNull == null;
            float nextPaddingHorizontal = 22;
            float nextPaddingVertical = 11;
            // Next is wider than back and start (300 against 240) and links to startFocusOrNull
            // and backFocus. Its content lambda captures isLastStage and mode. dirty >> 15 & 0xe
            // maps onNext's changed bit, 131072, to 4.
            com.jalvarix.zeroandroid.ui.components.FocusButtons.accentButton(onNext, null, nextFocus,
                    "sync-tour:next", 300, false, false, false, null, startFocusOrNull, null, backFocus, null,
                    isNextFocusEnd, true, false, true, false,
                    new q.d1(nextPaddingHorizontal, nextPaddingVertical, nextPaddingHorizontal, nextPaddingVertical),
                    null,
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1413017873, true, new androidx.compose.foundation.text.selection.g_2(isLastStage, mode, 5),
                            composerImpl, 0),
                    composerImpl, dirty >> 15 & 0xe | 0x6180, 102260784, 693730);
            // The two endNode calls close the row and then the column, matching the two
            // startReusableNode calls in reverse.
            composerImpl.endNode();
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        androidx.compose.runtime.ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart lambda carries all eight arguments and the caller's changed bits, so a
            // restart recomposes only this function.
            scope.updateScope(new SyncTourScreenLambda(stage, mode, nextFocus, backFocus, startFocus, onNext, onBack, onStart,
                    changed, 13));
        }
    }

    /**
     * Draws one feature: an icon box on the left and a column holding title and description, top
     * aligned with 14 between them. feature is the only input, so (dirty & 3) != 2 allows skipping
     * only when feature is unchanged and no recomposition is forced.
     */
    public static final void SyncTourFeatureRow(SyncTourFeature feature, androidx.compose.runtime.Composer composer,
            int changed) {
        androidx.compose.runtime.Composer composerImpl = (androidx.compose.runtime.Composer) composer;
        composerImpl.startRestartGroup(508381013);
        int dirty = changed | (composerImpl.changed(feature) ? 4 : 2);
        if (composerImpl.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            androidx.compose.ui.layout.MeasurePolicy rowPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(q.j_2.g(14), androidx.compose.ui.Alignment.Companion.getTop(), composerImpl, 6);
            int hashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifier);
            androidx.compose.ui.node.j_2.g.getClass();
            androidx.compose.ui.node.h_2 nodeFactory = androidx.compose.ui.node.i_2.b;
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            androidx.compose.ui.node.g_2 measurePolicySetter = androidx.compose.ui.node.i_2.f;
            androidx.compose.runtime.u_2.N(composerImpl, rowPolicy, measurePolicySetter);
            androidx.compose.ui.node.g_2 localsSetter = androidx.compose.ui.node.i_2.e;
            androidx.compose.runtime.u_2.N(composerImpl, locals, localsSetter);
            Integer keyHash = hashCode;
            androidx.compose.ui.node.g_2 keyHashSetter = androidx.compose.ui.node.i_2.g;
            androidx.compose.runtime.u_2.z(composerImpl, keyHash, keyHashSetter);
            androidx.compose.ui.node.f_2 reuseHandler = androidx.compose.ui.node.i_2.h;
            androidx.compose.runtime.u_2.J(composerImpl, reuseHandler);
            androidx.compose.ui.node.g_2 modifierSetter = androidx.compose.ui.node.i_2.d;
            androidx.compose.runtime.u_2.N(composerImpl, materialized, modifierSetter);
            // The icon box's modifier chain takes 30, the accent color with 0.16, and the theme's
            // small shape read from LocalShapes.
            androidx.compose.ui.Modifier iconBoxModifier = androidx.compose.foundation.a0.h(q.n1_2.o(modifier, 30),
                    androidx.compose.ui.graphics.x_2.c(com.jalvarix.zeroandroid.ui.components.AppColors.accent(),
                            0.16F),
                    ((androidx.compose.material3.Shapes) composerImpl.consume(androidx.compose.material3.ShapesKt.getLocalShapes())).getSmall());
            // The box centers its single child, the icon.
            androidx.compose.ui.layout.MeasurePolicy boxPolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getCenter(), false);
            int boxHashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap boxLocals = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier boxMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, iconBoxModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            androidx.compose.runtime.u_2.N(composerImpl, boxPolicy, measurePolicySetter);
            androidx.compose.runtime.u_2.N(composerImpl, boxLocals, localsSetter);
            ComposeNodeHelpers.updateKeyHash(boxHashCode, composerImpl, keyHashSetter, composerImpl, reuseHandler);
            androidx.compose.runtime.u_2.N(composerImpl, boxMaterialized, modifierSetter);
            // The icon comes from feature.icon, with 17 in its modifier, tinted with the accent
            // color. endNode then closes the box so the text column becomes its sibling in the
            // row.
            androidx.compose.material3.g0_2.a(feature.icon, null, q.n1_2.o(modifier, 17),
                    com.jalvarix.zeroandroid.ui.components.AppColors.accent(), composerImpl, 432, 0);
            composerImpl.endNode();
            // The text column is start aligned and spaced by Dimens.spacingSmall.
            androidx.compose.ui.layout.MeasurePolicy columnPolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(q.j_2.g(com.jalvarix.zeroandroid.ui.components.Dimens.spacingSmall),
                    androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 6);
            int columnHashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap columnLocals = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier columnMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            androidx.compose.runtime.u_2.N(composerImpl, columnPolicy, measurePolicySetter);
            androidx.compose.runtime.u_2.N(composerImpl, columnLocals, localsSetter);
            ComposeNodeHelpers.updateKeyHash(columnHashCode, composerImpl, keyHashSetter, composerImpl, reuseHandler);
            androidx.compose.runtime.u_2.N(composerImpl, columnMaterialized, modifierSetter);
            // Title and description are resolved from the feature's resource ids through
            // LocalizedText.resolve with no format arguments.
            String title = LocalizedText.resolve(feature.titleRes, new Object[0], composerImpl);
            androidx.compose.runtime.CompositionLocal typography = androidx.compose.material3.TypographyKt.getLocalTypography();
            // The title uses titleSmall in medium weight and textPrimary; the description below
            // uses bodySmall and textSecondary.
            androidx.compose.ui.text.TextStyle titleStyle = ((androidx.compose.material3.Typography) composerImpl.consume(typography)).getTitleSmall();
            androidx.compose.ui.text.font.FontWeight titleWeight = androidx.compose.ui.text.font.FontWeight.Companion.getMedium();
            androidx.compose.material3.n2.b(title, null, com.jalvarix.zeroandroid.ui.components.AppColors.textPrimary(),
                    0L, titleWeight, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composerImpl, 1572864, 0, 131002);
            String description = LocalizedText.resolve(feature.descriptionRes, new Object[0], composerImpl);
            androidx.compose.ui.text.TextStyle descriptionStyle = ((androidx.compose.material3.Typography) composerImpl.consume(typography)).getBodySmall();
            androidx.compose.material3.n2.b(description, null,
                    com.jalvarix.zeroandroid.ui.components.AppColors.textSecondary(), 0L, null, null, 0L, null, 0L,
                    0, false, 0, 0, descriptionStyle, composerImpl, 0, 0, 131066);
            // Closes the text column, then the outer row.
            composerImpl.endNode();
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        androidx.compose.runtime.ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart lambda keeps feature and the caller's changed bits.
            scope.updateScope(new FeatureRowLambda(feature, changed, 15));
        }
    }

    /**
     * Full tour screen: a side panel of steps beside a stage panel that fills the rest. dirty ORs
     * fixed bits (0x36000) into the modifier and stage slots instead of comparing them. The body
     * then replaces both with Modifier.Companion and LINK, so the stage shown comes only from the
     * saved state.
     */
    public static final void SyncTourScreen(SyncTourMode mode, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function0 onStart,
            androidx.compose.ui.Modifier modifier, sync.SyncTourStage stage, boolean compact,
            androidx.compose.runtime.Composer composer, int changed) {
        androidx.compose.runtime.Composer composerImpl = (androidx.compose.runtime.Composer) composer;
        composerImpl.startRestartGroup(1344517054);
        int dirty = changed | (composerImpl.changed(mode.ordinal()) ? 4 : 2) | (composerImpl.changedInstance(onDismiss) ? 32 : 16)
                | (composerImpl.changedInstance(onBack) ? 256 : 128) | (composerImpl.changedInstance(onStart) ? 2048 : 1024) | 0x36000
                | (composerImpl.changed(compact) ? 1048576 : 524288);
        androidx.compose.ui.Modifier restartModifier;
        // 0x92493 keeps bit 0 and the same bit of seven slots, and 599186 (0x92492) is the
        // all-unchanged value. The fixed modifier and stage bits always include their same bits,
        // so skipping depends on mode, the three callbacks, compact and bit 0.
        if (composerImpl.shouldExecute((0x92493 & dirty) != 599186, dirty & 1)) {
            sync.SyncTourStage defaultStage = sync.SyncTourStage.LINK;
            Object[] saveInputs = new Object[0];
            // The initializer is remembered so the same Function0 reaches rememberSaveable on
            // every composition. With no inputs, rememberSaveable keeps currentStage across
            // recompositions and restores it when saved state is recreated.
            Object cachedInit = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (cachedInit == empty) {
                cachedInit = new InitialValueLambda(19);
                composerImpl.updateRememberedValue(cachedInit);
            }
            androidx.compose.runtime.MutableState currentStage = (androidx.compose.runtime.MutableState) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(saveInputs,
                    (kotlin.jvm.functions.Function0) cachedInit, composerImpl, 0);
            // Each rememberedValue call reads the next remembered slot in order, so these three
            // focus requesters must keep their order. When a slot is empty, the value comes from
            // a2.a_2.j instead.
            Object cachedNextFocus = composerImpl.rememberedValue();
            androidx.compose.ui.focus.FocusRequester nextFocus = (androidx.compose.ui.focus.FocusRequester) (cachedNextFocus == empty
                    ? a2.a_2.j(composerImpl) : cachedNextFocus);
            Object cachedBackFocus = composerImpl.rememberedValue();
            androidx.compose.ui.focus.FocusRequester backFocus = (androidx.compose.ui.focus.FocusRequester) (cachedBackFocus == empty
                    ? a2.a_2.j(composerImpl) : cachedBackFocus);
            Object cachedStartFocus = composerImpl.rememberedValue();
            androidx.compose.ui.focus.FocusRequester startFocus = (androidx.compose.ui.focus.FocusRequester) (cachedStartFocus == empty
                    ? a2.a_2.j(composerImpl) : cachedStartFocus);
            // The effect object is remembered together with nextFocus. LaunchedEffect keyed on
            // Unit starts it once when the screen enters composition and does not restart it on
            // recomposition.
            Object cachedEffect = composerImpl.rememberedValue();
            if (cachedEffect == empty) {
                cachedEffect = new FocusOnLaunchEffect(nextFocus, null);
                composerImpl.updateRememberedValue(cachedEffect);
            }
            kotlin.jvm.functions.Function2 launchEffect = (kotlin.jvm.functions.Function2) cachedEffect;
            androidx.compose.runtime.EffectsKt.LaunchedEffect(kotlin.Unit.INSTANCE, launchEffect, composerImpl, 6);
            androidx.compose.ui.Modifier rowModifier = com.jalvarix.zeroandroid.ui.components.ScreenModifiers
                    .safePadding(q.n1_2.c);
            // The outer row is top aligned and gets its modifier from ScreenModifiers; it holds
            // the side panel and the stage panel.
            androidx.compose.ui.layout.MeasurePolicy rowPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(q.j_2.a, androidx.compose.ui.Alignment.Companion.getTop(), composerImpl, 0);
            int hashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            androidx.compose.ui.node.j_2.g.getClass();
            androidx.compose.ui.node.h_2 nodeFactory = androidx.compose.ui.node.i_2.b;
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            androidx.compose.ui.node.g_2 measurePolicySetter = androidx.compose.ui.node.i_2.f;
            androidx.compose.runtime.u_2.N(composerImpl, rowPolicy, measurePolicySetter);
            androidx.compose.ui.node.g_2 localsSetter = androidx.compose.ui.node.i_2.e;
            androidx.compose.runtime.u_2.N(composerImpl, locals, localsSetter);
            Integer keyHash = hashCode;
            androidx.compose.ui.node.g_2 keyHashSetter = androidx.compose.ui.node.i_2.g;
            androidx.compose.runtime.u_2.z(composerImpl, keyHash, keyHashSetter);
            androidx.compose.ui.node.f_2 reuseHandler = androidx.compose.ui.node.i_2.h;
            androidx.compose.runtime.u_2.J(composerImpl, reuseHandler);
            androidx.compose.ui.node.g_2 modifierSetter = androidx.compose.ui.node.i_2.d;
            androidx.compose.runtime.u_2.N(composerImpl, materialized, modifierSetter);
            // The side panel box uses OnboardingLayout.sidePanelWidth and anchors its content at
            // the top start.
            float panelWidth = com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingLayout.sidePanelWidth;
            androidx.compose.ui.Modifier baseModifier = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier panelModifier = q.n1_2.b(q.n1_2.s(baseModifier, panelWidth), 1.0F);
            androidx.compose.ui.Alignment topStart = androidx.compose.ui.Alignment.Companion.getTopStart();
            // The stage parameter is overwritten with LINK here, so the restart lambda later
            // receives LINK whatever the caller passed.
            stage = defaultStage;
            androidx.compose.ui.layout.MeasurePolicy boxPolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
            int boxHashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap boxLocals = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier boxMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, panelModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            androidx.compose.runtime.u_2.N(composerImpl, boxPolicy, measurePolicySetter);
            androidx.compose.runtime.u_2.N(composerImpl, boxLocals, localsSetter);
            ComposeNodeHelpers.updateKeyHash(boxHashCode, composerImpl, keyHashSetter, composerImpl, reuseHandler);
            androidx.compose.runtime.u_2.N(composerImpl, boxMaterialized, modifierSetter);
            // Step counter: current position (1-based) and total stage count
            Object[] counterArgs = new Object[2];
            // Example: with four entries and currentStage at ordinal 2, the arguments are 3 and 4.
            counterArgs[0] = ((sync.SyncTourStage) currentStage.getValue()).ordinal() + 1;
            kotlin.enums.EnumEntries entries = sync.SyncTourStage.ENTRIES;
            counterArgs[1] = entries.size();
            String counter = androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_tour_counter, counterArgs, composerImpl, 0);
            sync.SyncTourStage value = (sync.SyncTourStage) currentStage.getValue();
            // The list is presized to the entry count, and each entry becomes a step titled by
            // SyncTourStageCopy.describe(entry, false). Step state compares ordinals with the
            // current stage: with the current stage at ordinal 1, entry 0 is DONE, entry 1 is
            // CURRENT and entries 2 and up are UPCOMING.
            ArrayList steps = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(entries, 10));
            for (sync.SyncTourStage entry : (Iterable<sync.SyncTourStage>) entries) {
                steps.add(new com.jalvarix.zeroandroid.ui.screens.onboarding.StepItem(
                        new com.jalvarix.zeroandroid.ui.screens.onboarding.StepLabel(
                                SyncTourStageCopy.describe(entry, false).title),
                        entry.ordinal() < value.ordinal() ? com.jalvarix.zeroandroid.ui.screens.onboarding.StepState.DONE
                        : entry == value ? com.jalvarix.zeroandroid.ui.screens.onboarding.StepState.CURRENT
                        : com.jalvarix.zeroandroid.ui.screens.onboarding.StepState.UPCOMING, false, null, 24));
            }
            // The side panel gets the counter, the steps and two remembered composable lambdas.
            // The first captures mode, the three focus requesters, currentStage and the callbacks;
            // the second captures compact and currentStage. Both lambdas hold the MutableState
            // object itself rather than a copy of its current value.
            com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingScaffold.stepsPanel(counter, steps,
                    (kotlin.jvm.functions.Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(946855950, true, new SyncTourScreenLambda(mode, nextFocus, backFocus, startFocus, currentStage,
                            onDismiss, onBack, onStart, 14), composerImpl, 0),
                    true, null,
                    (kotlin.jvm.functions.Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1692455841, true, new androidx.compose.foundation.text.selection.g_2(compact, currentStage, 6),
                            composerImpl, 0),
                    composerImpl, 200064, 16);
            // Closes the side panel box before the stage panel is added as the row's second child.
            composerImpl.endNode();
            sync.SyncTourStage shownStage = (sync.SyncTourStage) currentStage.getValue();
            if (!(1.0F > 0.0)) {
                androidx.compose.foundation.layout.internal.InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
            }
            // The stage panel shows the saved stage and takes the remaining width through a weight
            // of 1. dirty >> 15 & 0x70 moves compact's slot into the panel's second slot: a
            // changed compact sets 1048576, and 1048576 >> 15 = 32.
            SyncTourStagePanel(shownStage, compact,
                    com.jalvarix.zeroandroid.data.entitlements.WeightModifiers.weightOf(1.0F, 1.0F, true),
                    composerImpl, dirty >> 15 & 0x70);
            composerImpl.endNode();
            // On the executed path the restart lambda gets the default modifier; on the skipped
            // path the caller's modifier is kept.
            restartModifier = baseModifier;
        } else {
            composerImpl.skipToGroupEnd();
            restartModifier = modifier;
        }
        sync.SyncTourStage restartStage = stage;
        androidx.compose.runtime.ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart lambda gets the chosen modifier and stage plus the caller's changed
            // bits.
            scope.updateScope(new com.jalvarix.zeroandroid.ui.UiLambda(mode, onDismiss, onBack, onStart, restartModifier,
                    restartStage, compact, changed));
        }
    }

    /**
     * Paints the stage background, draws an accent glow and crossfades between stage contents. An
     * input is compared here only when the caller's bits leave its slot empty. For example,
     * (changed & 6) == 0 means the caller did not say whether stage changed, so its ordinal is
     * compared; compact (0x30) and modifier (0x180) follow the same rule.
     */
    public static final void SyncTourStagePanel(sync.SyncTourStage stage, boolean compact,
            androidx.compose.ui.Modifier modifier, androidx.compose.runtime.Composer composer, int changed) {
        androidx.compose.runtime.Composer composerImpl = (androidx.compose.runtime.Composer) composer;
        composerImpl.startRestartGroup(1487461626);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(stage.ordinal()) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(compact) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(modifier) ? 256 : 128;
        }
        // 0x93 keeps bit 0 and the three same bits, and 146 (0x92) is the all-unchanged value 2 +
        // 16 + 128.
        if (composerImpl.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            // The profile read from LocalPerformanceProfile drives both the remembered motion and
            // the crossfade spec, so a profile change recomposes this panel.
            com.jalvarix.zeroandroid.ui.performance.PerformanceProfile profile =
                    (com.jalvarix.zeroandroid.ui.performance.PerformanceProfile) composerImpl
                            .consume(com.jalvarix.zeroandroid.ui.performance.PerformanceLocals.LocalPerformanceProfile);
            com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingMotion motion =
                    com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingVisuals.rememberMotion(profile,
                            composerImpl);
            // Reading the text options' state value during composition subscribes this panel to
            // it; the boolean is then captured by the stage content.
            boolean booleanValue = (Boolean) ((TextOptions) composerImpl.consume(LocalizedText.LocalTextOptions)).state
                    .getValue();
            // All the stage strings are resolved here on each composition and bundled into one
            // SyncTourStrings object for the crossfade content. The expiry string is formatted
            // with the fixed arguments 9 and 58.
            sync.SyncTourStrings strings = new sync.SyncTourStrings(
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.settings_connections_sync_title, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_device_kind_computer, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_device_kind_tv, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_device_kind_phone, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_device_this_tv, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_connect_your_code, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_connect_expires, new Object[]{9, 58}, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_peer_add_waiting, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_tour_stage_in_sync, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_tour_stage_next_playlists, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_peer_add_device_row, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_peer_add_code_label, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_action_continue, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_tour_stage_cant_open, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_tour_stage_from_provider, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_tour_stage_server, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.onboarding_playlist_need_username, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.onboarding_playlist_need_password, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_tour_stage_off, composerImpl, 0), androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.live_tv, composerImpl, 0),
                    androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_main_device_stays_here, composerImpl, 0));
            // The caller's modifier is extended with stageBackgroundColor and a rectangle shape,
            // so the weight passed in by SyncTourScreen still applies.
            androidx.compose.ui.Modifier backgroundModifier = androidx.compose.foundation.a0.h(modifier,
                    com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingVisuals.stageBackgroundColor(),
                    androidx.compose.ui.graphics.RectangleShapeKt.getRectangleShape());
            androidx.compose.ui.layout.MeasurePolicy boxPolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
            int hashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, backgroundModifier);
            androidx.compose.ui.node.j_2.g.getClass();
            androidx.compose.ui.node.h_2 nodeFactory = androidx.compose.ui.node.i_2.b;
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            // The node setters are passed inline here rather than through locals, but the write
            // order matches the other nodes.
            androidx.compose.runtime.u_2.N(composerImpl, boxPolicy, androidx.compose.ui.node.i_2.f);
            androidx.compose.runtime.u_2.N(composerImpl, locals, androidx.compose.ui.node.i_2.e);
            androidx.compose.runtime.u_2.z(composerImpl, hashCode, androidx.compose.ui.node.i_2.g);
            androidx.compose.runtime.u_2.J(composerImpl, androidx.compose.ui.node.i_2.h);
            androidx.compose.runtime.u_2.N(composerImpl, materialized, androidx.compose.ui.node.i_2.d);
            long glowColor;
            // The same accent color with 0.62 is passed twice to glow, together with the
            // remembered motion.
            com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingVisuals.glow(
                    glowColor = androidx.compose.ui.graphics.x_2.c(
                            com.jalvarix.zeroandroid.ui.components.AppColors.accent(), 0.62F),
                    glowColor, motion, composerImpl, 6);
            // Crossfade is keyed on stage, so a stage change fades between old and new content
            // using the profile's spec. The content lambda captures compact, the text option flag
            // and strings. dirty & 0xe passes stage's slot through unchanged, because stage is
            // also Crossfade's first argument.
            androidx.compose.animation.CrossfadeKt.Crossfade(stage, q.n1_2.c,
                    com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingVisuals.crossfadeSpec(profile, 320),
                    "sync-tour-stage",
                    (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1645871980, true, new SyncTourStageContent(compact, booleanValue, strings), composerImpl, 0),
                    composerImpl, dirty & 0xe | 0x6c30, 0);
            // Closes the background box.
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        androidx.compose.runtime.ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart lambda keeps stage, compact, modifier and the caller's changed bits.
            scope.updateScope(new androidx.compose.foundation.text.selection.f_2(stage, compact, modifier, changed, 7));
        }
    }

    /**
     * Crossfades the per-stage text, taking its spec from the performance profile. Both inputs are
     * always compared: 0x13 keeps bit 0 and both same bits, and 18 (2 + 16) means both are
     * unchanged.
     */
    public static final void SyncTourStageText(sync.SyncTourStage stage, boolean compact,
            androidx.compose.runtime.Composer composer, int changed) {
        androidx.compose.runtime.Composer composerImpl = (androidx.compose.runtime.Composer) composer;
        composerImpl.startRestartGroup(848317694);
        int dirty = (composerImpl.changed(stage.ordinal()) ? 4 : 2) | changed | (composerImpl.changed(compact) ? 32 : 16);
        if (composerImpl.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            // The content lambda captures only compact; the stage reaches it as Crossfade's target
            // state.
            androidx.compose.animation.CrossfadeKt.Crossfade(stage, null,
                    com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingVisuals.crossfadeSpec(
                            (com.jalvarix.zeroandroid.ui.performance.PerformanceProfile) composerImpl
                                    .consume(com.jalvarix.zeroandroid.ui.performance.PerformanceLocals.LocalPerformanceProfile),
                            320),
                    "sync-tour-text",
                    (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(904358890, true, new com.jalvarix.zeroandroid.ui.components.ComponentsLambda(compact, 7),
                            composerImpl, 0),
                    composerImpl, dirty & 0xe | 0x6c00, 2);
        } else {
            composerImpl.skipToGroupEnd();
        }
        androidx.compose.runtime.ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart lambda keeps stage, compact and the caller's changed bits.
            scope.updateScope(new androidx.compose.foundation.text.u0_2(stage, compact, changed, 11));
        }
    }
}
