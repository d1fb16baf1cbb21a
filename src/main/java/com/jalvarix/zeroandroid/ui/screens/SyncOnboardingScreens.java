package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.playerzero.tv.sideload.R;

import java.util.ArrayList;

/**
 * Compose functions for the sync feature tour: the dialog, stage navigation, feature rows and the
 * animated stage panel. Each one takes a composer and a changed mask as its last two parameters.
 * Each stores a re-entry object built from its own arguments, so any new parameter must be added
 * there as well.
 */
public abstract class SyncOnboardingScreens {
    public static final androidx.compose.runtime.n3_2 LocalSyncTour;

    static {
        InitialValueLambda factory = new InitialValueLambda(17);
        LocalSyncTour = new androidx.compose.runtime.n3_2(factory);
    }

    /**
     * Shows SyncTourDialogContent inside remoteDialog, and onDismiss also serves as the dialog's
     * own dismiss handler.
     */
    public static final void SyncTourDialog(SyncTourMode mode, oc.a_2 onDismiss, oc.a_2 onBack, oc.a_2 onStart,
            boolean compact, androidx.compose.runtime.o composer, int changed) {
        androidx.compose.runtime.t_2 composerImpl = (androidx.compose.runtime.t_2) composer;
        composerImpl.d0(110403866);
        // Each parameter gets its own bit pair: 4/2 for mode, 32/16 for onDismiss, 256/128 for
        // onBack, 2048/1024 for onStart and 16384/8192 for compact. Whatever the composer reports,
        // exactly one bit of each pair is set.
        int dirty = changed | (composerImpl.d(mode.ordinal()) ? 4 : 2) | (composerImpl.h(onDismiss) ? 32 : 16)
                | (composerImpl.h(onBack) ? 256 : 128) | (composerImpl.h(onStart) ? 2048 : 1024)
                | (composerImpl.g(compact) ? 16384 : 8192);
        // The mask 0x2493 keeps bit 0 plus the lower bit of every pair. It equals 9362 only when
        // all five lower bits are set and bit 0 is clear, so any reported change makes the
        // condition true.
        if (composerImpl.T(dirty & 1, (dirty & 0x2493) != 9362)) {
            com.jalvarix.zeroandroid.ui.remote.RemoteDialog.remoteDialog(onDismiss,
                    new androidx.compose.ui.window.e0(true, false, false), false,
                    o0.i_2.c(-1685582568, new SyncTourDialogContent(mode, onDismiss, onBack, onStart, compact),
                            composerImpl),
                    composerImpl, dirty >> 3 & 0xe | 0xc30, 4);
        } else {
            composerImpl.W();
        }
        androidx.compose.runtime.z1_2 scope = composerImpl.t();
        if (scope != null) {
            // Built from the caller's changed, not dirty, so the bits worked out above are
            // computed again on the next call.
            scope.d = new SyncTourDialogContent(mode, onDismiss, onBack, onStart, compact, changed);
        }
    }

    /**
     * The row scope is never checked, so only bit 0 of changed feeds the decision below.
     */
    public static final void SyncDeviceAddedLabel(q.j1_2 rowScope, androidx.compose.runtime.o composer, int changed) {
        androidx.compose.runtime.t_2 composerImpl = (androidx.compose.runtime.t_2) composer;
        composerImpl.d0(1242760164);
        int skipBit = changed & 1;
        if (composerImpl.T(skipBit, skipBit != 0)) {
            String text = f0.g_2.k(R.string.sync_peer_add_device_done, composerImpl);
            l1.q0_2 textStyle = ((androidx.compose.material3.t2_2) composerImpl.j(androidx.compose.material3.u2_2.a)).h;
            androidx.compose.material3.n2.b(text, null, 0L, 0L, androidx.compose.ui.text.font.b0.Y, null, 0L, null, 0L,
                    0, false, 0, 0, textStyle, composerImpl, 1572864, 0, 131006);
            androidx.compose.material3.g0_2.a(androidx.work.impl.w_2.g(), null,
                    q.n1_2.o(q.e_2.C(androidx.compose.ui.p_2.a, 10, 0.0F, 0.0F, 0.0F, 14),
                    com.jalvarix.zeroandroid.ui.components.Dimens.iconSizeSmall), 0L, composerImpl, 432, 8);
        } else {
            composerImpl.W();
        }
        androidx.compose.runtime.z1_2 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new androidx.compose.foundation.lazy.l_2(rowScope, changed, 15);
        }
    }

    /**
     * Lays out the optional start button above a row with back, a spacer and next. mode and stage
     * together decide whether start appears.
     */
    public static final void SyncTourNavigation(sync.SyncTourStage stage, SyncTourMode mode,
            androidx.compose.ui.focus.b0 nextFocus, androidx.compose.ui.focus.b0 backFocus,
            androidx.compose.ui.focus.b0 startFocus, oc.a_2 onNext, oc.a_2 onBack, oc.a_2 onStart,
            androidx.compose.runtime.o composer, int changed) {
        androidx.compose.runtime.t_2 composerImpl = (androidx.compose.runtime.t_2) composer;
        composerImpl.d0(-1023795646);
        // The three focus requesters get no bits here. The group can only count as unchanged when
        // the caller's changed already carries 128, 1024 and 8192 for them.
        int dirty = changed | (composerImpl.d(stage.ordinal()) ? 4 : 2) | (composerImpl.d(mode.ordinal()) ? 32 : 16)
                | (composerImpl.h(onNext) ? 131072 : 65536) | (composerImpl.h(onBack) ? 1048576 : 524288)
                | (composerImpl.h(onStart) ? 8388608 : 4194304);
        // 0x492493 keeps bit 0 and the lower bit of all eight slots. The value 4793490 is that
        // mask minus bit 0.
        if (composerImpl.T(dirty & 1, (0x492493 & dirty) != 4793490)) {
            ac.p_2 stages = SyncTourStageCopy.cachedStages;
            gc.b_2 entries = sync.SyncTourStage.ENTRIES;
            boolean isLastStage;
            // This is the last stage only when looking up the entry one past this ordinal yields
            // null. With four stages, ordinal 3 asks for index 4 and gets null.
            if ((sync.SyncTourStage) kotlin.collections.n_2.h0(stage.ordinal() + 1, entries) == null) {
                isLastStage = true;
            } else {
                isLastStage = false;
            }
            int showStart;
            // Start appears only on the last stage of CONNECT_AND_START. Every other case shows
            // back and next alone.
            if (isLastStage && mode == SyncTourMode.CONNECT_AND_START) {
                showStart = 1;
            } else {
                showStart = 0;
            }
            androidx.compose.ui.focus.b0 startFocusOrNull;
            // With no start button, startFocus has no node behind it, so focus links below get
            // null instead of a requester pointing nowhere.
            if (showStart != 0) {
                startFocusOrNull = startFocus;
            } else {
                startFocusOrNull = null;
            }
            androidx.compose.ui.p_2 modifier = androidx.compose.ui.p_2.a;
            androidx.compose.ui.s_2 columnModifier = q.n1_2.e(modifier, 1.0F);
            androidx.compose.ui.h_2 alignment = androidx.compose.ui.c_2.r0;
            q.d top = q.j_2.a;
            q.v_2 columnPolicy = q.u_2.a(q.j_2.g(com.jalvarix.zeroandroid.ui.components.Dimens.spacingLarge),
                    alignment, composerImpl, 54);
            int hashCode = Long.hashCode(composerImpl.T);
            androidx.compose.runtime.t1_2 locals = composerImpl.l();
            androidx.compose.ui.s_2 materialized = androidx.compose.ui.a_2.c(composerImpl, columnModifier);
            androidx.compose.ui.node.j_2.g.getClass();
            androidx.compose.ui.node.h_2 nodeFactory = androidx.compose.ui.node.i_2.b;
            composerImpl.f0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.p0();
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
            // The two branches pass different keys, so the start button's presence is tied to its
            // own key.
            if (showStart != 0) {
                composerImpl.c0(-1096029720);
                float startPaddingHorizontal = 22;
                float startPaddingVertical = 11;
                // Uses the same 22 by 11 padding as the next button, so the two main actions match
                // in size. nextFocus and backFocus are given as its neighbours.
                com.jalvarix.zeroandroid.ui.components.FocusButtons.primaryButton(onStart, null, startFocus,
                        "sync-tour:start", 240, false, null, nextFocus, backFocus, null, true, false, false, true,
                        false, new q.d1(startPaddingHorizontal, startPaddingVertical, startPaddingHorizontal,
                                startPaddingVertical),
                        null, SyncTourComposables.startLabel, composerImpl, dirty >> 21 & 0xe | 0x6c06180, 102239238,
                        186978);
            } else {
                composerImpl.c0(-1109364246);
            }
            composerImpl.p(false);
            androidx.compose.ui.s_2 rowModifier = q.n1_2.e(modifier, 1.0F);
            androidx.compose.ui.i_2 verticalAlignment = androidx.compose.ui.c_2.n0;
            q.i1_2 rowPolicy = q.h1.a(q.j_2.a, verticalAlignment, composerImpl, 48);
            int rowHashCode = Long.hashCode(composerImpl.T);
            androidx.compose.runtime.t1_2 rowLocals = composerImpl.l();
            androidx.compose.ui.s_2 rowMaterialized = androidx.compose.ui.a_2.c(composerImpl, rowModifier);
            composerImpl.f0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.p0();
            }
            androidx.compose.runtime.u_2.N(composerImpl, rowPolicy, measurePolicySetter);
            androidx.compose.runtime.u_2.N(composerImpl, rowLocals, localsSetter);
            ComposeNodeHelpers.updateKeyHash(rowHashCode, composerImpl, keyHashSetter, composerImpl, reuseHandler);
            androidx.compose.runtime.u_2.N(composerImpl, rowMaterialized, modifierSetter);
            // Back links to startFocusOrNull and nextFocus. The flag is true exactly when no start
            // button exists, which matches isNextFocusEnd below.
            androidx.compose.ui.s_2 backModifier = com.jalvarix.zeroandroid.ui.focus.FocusLinks.linkFocus(modifier,
                    startFocusOrNull, null, null, nextFocus, startFocusOrNull == null, true, true, false, 902);
            float backPaddingHorizontal = com.jalvarix.zeroandroid.ui.components.Dimens.paddingMedium;
            float backPaddingVertical = 10;
            q.d1 backPadding = new q.d1(backPaddingHorizontal, backPaddingVertical, backPaddingHorizontal,
                    backPaddingVertical);
            long backColor = com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingVisuals.mutedButtonColor();
            com.jalvarix.zeroandroid.ui.components.FocusButtons.secondaryButton(onBack, backModifier, backFocus,
                    "sync-tour:back", 240, false, backPadding, null, 0L, null,
                    new androidx.compose.ui.graphics.x_2(backColor), SyncTourComposables.backLabel, composerImpl,
                    dirty >> 18 & 0xe | 0x186180, 928);
            if (!(1.0F > 0.0)) {
                r.a_2.a("invalid weight; must be greater than zero");
            }
            // A weight of 1 with fill set takes the leftover row width, which keeps back at one
            // end and next at the other.
            q.e_2.g(composerImpl, new q.u0_2(1.0F, true));
            // This matches the flag given to the back button, so both buttons agree on whether a
            // start button is present.
            boolean isNextFocusEnd = startFocusOrNull == null;
            float nextPaddingHorizontal = 22;
            float nextPaddingVertical = 11;
            // The label lambda gets isLastStage and mode, so the next button's text can differ on
            // the final stage.
            com.jalvarix.zeroandroid.ui.components.FocusButtons.accentButton(onNext, null, nextFocus,
                    "sync-tour:next", 300, false, false, false, null, startFocusOrNull, null, backFocus, null,
                    isNextFocusEnd, true, false, true, false,
                    new q.d1(nextPaddingHorizontal, nextPaddingVertical, nextPaddingHorizontal, nextPaddingVertical),
                    null,
                    o0.i_2.c(-1413017873, new androidx.compose.foundation.text.selection.g_2(isLastStage, mode, 5),
                            composerImpl),
                    composerImpl, dirty >> 15 & 0xe | 0x6180, 102260784, 693730);
            composerImpl.p(true);
            composerImpl.p(true);
        } else {
            composerImpl.W();
        }
        androidx.compose.runtime.z1_2 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new SyncTourScreenLambda(stage, mode, nextFocus, backFocus, startFocus, onNext, onBack, onStart,
                    changed, 13);
        }
    }

    public static final void SyncTourFeatureRow(SyncTourFeature feature, androidx.compose.runtime.o composer,
            int changed) {
        androidx.compose.runtime.t_2 composerImpl = (androidx.compose.runtime.t_2) composer;
        composerImpl.d0(508381013);
        int dirty = changed | (composerImpl.f(feature) ? 4 : 2);
        // feature is the only parameter, so the check covers bit 0 and feature's pair: 3 masked
        // against 2.
        if (composerImpl.T(dirty & 1, (dirty & 3) != 2)) {
            q.i1_2 rowPolicy = q.h1.a(q.j_2.g(14), androidx.compose.ui.c_2.m0, composerImpl, 6);
            int hashCode = Long.hashCode(composerImpl.T);
            androidx.compose.runtime.t1_2 locals = composerImpl.l();
            androidx.compose.ui.p_2 modifier = androidx.compose.ui.p_2.a;
            androidx.compose.ui.s_2 materialized = androidx.compose.ui.a_2.c(composerImpl, modifier);
            androidx.compose.ui.node.j_2.g.getClass();
            androidx.compose.ui.node.h_2 nodeFactory = androidx.compose.ui.node.i_2.b;
            composerImpl.f0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.p0();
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
            // A 30-unit icon box filled with the accent colour at 16% alpha and clipped to the
            // theme's shape, with a 17-unit icon inside.
            androidx.compose.ui.s_2 iconBoxModifier = androidx.compose.foundation.a0.h(q.n1_2.o(modifier, 30),
                    androidx.compose.ui.graphics.x_2.c(com.jalvarix.zeroandroid.ui.components.AppColors.accent(),
                            0.16F),
                    ((androidx.compose.material3.x1_2) composerImpl.j(androidx.compose.material3.y1_2.a)).b);
            androidx.compose.ui.layout.v0_2 boxPolicy = q.p_2.d(androidx.compose.ui.c_2.i, false);
            int boxHashCode = Long.hashCode(composerImpl.T);
            androidx.compose.runtime.t1_2 boxLocals = composerImpl.l();
            androidx.compose.ui.s_2 boxMaterialized = androidx.compose.ui.a_2.c(composerImpl, iconBoxModifier);
            composerImpl.f0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.p0();
            }
            androidx.compose.runtime.u_2.N(composerImpl, boxPolicy, measurePolicySetter);
            androidx.compose.runtime.u_2.N(composerImpl, boxLocals, localsSetter);
            ComposeNodeHelpers.updateKeyHash(boxHashCode, composerImpl, keyHashSetter, composerImpl, reuseHandler);
            androidx.compose.runtime.u_2.N(composerImpl, boxMaterialized, modifierSetter);
            androidx.compose.material3.g0_2.a(feature.icon, null, q.n1_2.o(modifier, 17),
                    com.jalvarix.zeroandroid.ui.components.AppColors.accent(), composerImpl, 432, 0);
            composerImpl.p(true);
            q.v_2 columnPolicy = q.u_2.a(q.j_2.g(com.jalvarix.zeroandroid.ui.components.Dimens.spacingSmall),
                    androidx.compose.ui.c_2.p0, composerImpl, 6);
            int columnHashCode = Long.hashCode(composerImpl.T);
            androidx.compose.runtime.t1_2 columnLocals = composerImpl.l();
            androidx.compose.ui.s_2 columnMaterialized = androidx.compose.ui.a_2.c(composerImpl, modifier);
            composerImpl.f0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.p0();
            }
            androidx.compose.runtime.u_2.N(composerImpl, columnPolicy, measurePolicySetter);
            androidx.compose.runtime.u_2.N(composerImpl, columnLocals, localsSetter);
            ComposeNodeHelpers.updateKeyHash(columnHashCode, composerImpl, keyHashSetter, composerImpl, reuseHandler);
            androidx.compose.runtime.u_2.N(composerImpl, columnMaterialized, modifierSetter);
            // Title and description come from resource ids held on the feature, resolved with no
            // format arguments.
            String title = LocalizedText.resolve(feature.titleRes, new Object[0], composerImpl);
            androidx.compose.runtime.n3_2 typography = androidx.compose.material3.u2_2.a;
            l1.q0_2 titleStyle = ((androidx.compose.material3.t2_2) composerImpl.j(typography)).i;
            androidx.compose.ui.text.font.b0 titleWeight = androidx.compose.ui.text.font.b0.X;
            androidx.compose.material3.n2.b(title, null, com.jalvarix.zeroandroid.ui.components.AppColors.textPrimary(),
                    0L, titleWeight, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composerImpl, 1572864, 0, 131002);
            String description = LocalizedText.resolve(feature.descriptionRes, new Object[0], composerImpl);
            l1.q0_2 descriptionStyle = ((androidx.compose.material3.t2_2) composerImpl.j(typography)).l;
            androidx.compose.material3.n2.b(description, null,
                    com.jalvarix.zeroandroid.ui.components.AppColors.textSecondary(), 0L, null, null, 0L, null, 0L,
                    0, false, 0, 0, descriptionStyle, composerImpl, 0, 0, 131066);
            composerImpl.p(true);
            composerImpl.p(true);
        } else {
            composerImpl.W();
        }
        androidx.compose.runtime.z1_2 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new FeatureRowLambda(feature, changed, 15);
        }
    }

    /**
     * stage and modifier are never asked about. The constant 0x36000 marks both slots as matching:
     * bits 13–14 for modifier and bits 16–17 for stage.
     */
    public static final void SyncTourScreen(SyncTourMode mode, oc.a_2 onDismiss, oc.a_2 onBack, oc.a_2 onStart,
            androidx.compose.ui.s_2 modifier, sync.SyncTourStage stage, boolean compact,
            androidx.compose.runtime.o composer, int changed) {
        androidx.compose.runtime.t_2 composerImpl = (androidx.compose.runtime.t_2) composer;
        composerImpl.d0(1344517054);
        int dirty = changed | (composerImpl.d(mode.ordinal()) ? 4 : 2) | (composerImpl.h(onDismiss) ? 32 : 16)
                | (composerImpl.h(onBack) ? 256 : 128) | (composerImpl.h(onStart) ? 2048 : 1024) | 0x36000
                | (composerImpl.g(compact) ? 1048576 : 524288);
        androidx.compose.ui.s_2 restartModifier;
        // Because 0x36000 already sets bits 13 and 16, this check depends only on mode, the three
        // callbacks, compact and bit 0.
        if (composerImpl.T(dirty & 1, (0x92493 & dirty) != 599186)) {
            sync.SyncTourStage defaultStage = sync.SyncTourStage.LINK;
            Object[] saveInputs = new Object[0];
            Object cachedInit = composerImpl.Q();
            androidx.compose.runtime.f_2 empty = androidx.compose.runtime.n_2.a;
            // The initializer is built only when the value read equals the empty marker. Later
            // passes reuse the earlier object.
            if (cachedInit == empty) {
                cachedInit = new InitialValueLambda(19);
                composerImpl.m0(cachedInit);
            }
            androidx.compose.runtime.m3_2 currentStage = (androidx.compose.runtime.d1) r0.j_2.d(saveInputs,
                    (oc.a_2) cachedInit, composerImpl, 0);
            Object cachedNextFocus = composerImpl.Q();
            androidx.compose.ui.focus.b0 nextFocus = (androidx.compose.ui.focus.b0) (cachedNextFocus == empty
                    ? a2.a_2.j(composerImpl) : cachedNextFocus);
            Object cachedBackFocus = composerImpl.Q();
            androidx.compose.ui.focus.b0 backFocus = (androidx.compose.ui.focus.b0) (cachedBackFocus == empty
                    ? a2.a_2.j(composerImpl) : cachedBackFocus);
            Object cachedStartFocus = composerImpl.Q();
            androidx.compose.ui.focus.b0 startFocus = (androidx.compose.ui.focus.b0) (cachedStartFocus == empty
                    ? a2.a_2.j(composerImpl) : cachedStartFocus);
            Object cachedEffect = composerImpl.Q();
            if (cachedEffect == empty) {
                cachedEffect = new FocusOnLaunchEffect(nextFocus, null);
                composerImpl.m0(cachedEffect);
            }
            oc.e_2 launchEffect = (oc.e_2) cachedEffect;
            // The effect key is the same object on every pass, so state changes never give it a
            // new key. It is handed nextFocus.
            androidx.compose.runtime.u_2.g(composerImpl, ac.b0.a, launchEffect);
            androidx.compose.ui.s_2 rowModifier = com.jalvarix.zeroandroid.ui.components.ScreenModifiers
                    .safePadding(q.n1_2.c);
            q.i1_2 rowPolicy = q.h1.a(q.j_2.a, androidx.compose.ui.c_2.m0, composerImpl, 0);
            int hashCode = Long.hashCode(composerImpl.T);
            androidx.compose.runtime.t1_2 locals = composerImpl.l();
            androidx.compose.ui.s_2 materialized = androidx.compose.ui.a_2.c(composerImpl, rowModifier);
            androidx.compose.ui.node.j_2.g.getClass();
            androidx.compose.ui.node.h_2 nodeFactory = androidx.compose.ui.node.i_2.b;
            composerImpl.f0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.p0();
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
            float panelWidth = com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingLayout.sidePanelWidth;
            androidx.compose.ui.p_2 baseModifier = androidx.compose.ui.p_2.a;
            // The steps panel has a fixed width from OnboardingLayout and fills the full height.
            // The stage panel takes the rest of the row.
            androidx.compose.ui.s_2 panelModifier = q.n1_2.b(q.n1_2.s(baseModifier, panelWidth), 1.0F);
            androidx.compose.ui.j_2 topStart = androidx.compose.ui.c_2.a;
            // This replaces the caller's stage with LINK, and the re-entry object below gets LINK
            // too. What is shown comes from currentStage, never from this parameter.
            stage = defaultStage;
            androidx.compose.ui.layout.v0_2 boxPolicy = q.p_2.d(topStart, false);
            int boxHashCode = Long.hashCode(composerImpl.T);
            androidx.compose.runtime.t1_2 boxLocals = composerImpl.l();
            androidx.compose.ui.s_2 boxMaterialized = androidx.compose.ui.a_2.c(composerImpl, panelModifier);
            composerImpl.f0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.p0();
            }
            androidx.compose.runtime.u_2.N(composerImpl, boxPolicy, measurePolicySetter);
            androidx.compose.runtime.u_2.N(composerImpl, boxLocals, localsSetter);
            ComposeNodeHelpers.updateKeyHash(boxHashCode, composerImpl, keyHashSetter, composerImpl, reuseHandler);
            androidx.compose.runtime.u_2.N(composerImpl, boxMaterialized, modifierSetter);
            // Step counter: current position (1-based) and total stage count
            Object[] counterArgs = new Object[2];
            counterArgs[0] = ((sync.SyncTourStage) currentStage.getValue()).ordinal() + 1;
            gc.b_2 entries = sync.SyncTourStage.ENTRIES;
            counterArgs[1] = entries.a();
            String counter = f0.g_2.l(R.string.sync_tour_counter, counterArgs, composerImpl);
            sync.SyncTourStage value = (sync.SyncTourStage) currentStage.getValue();
            // One step per stage in enum order. If the current ordinal is 2, ordinals 0 and 1 are
            // DONE, 2 is CURRENT and the rest are UPCOMING.
            ArrayList steps = new ArrayList<>(kotlin.collections.o.G(entries, 10));
            for (sync.SyncTourStage entry : (Iterable<sync.SyncTourStage>) entries) {
                steps.add(new com.jalvarix.zeroandroid.ui.screens.onboarding.StepItem(
                        new com.jalvarix.zeroandroid.ui.screens.onboarding.StepLabel(
                                SyncTourStageCopy.describe(entry, false).title),
                        entry.ordinal() < value.ordinal() ? com.jalvarix.zeroandroid.ui.screens.onboarding.StepState.DONE
                        : entry == value ? com.jalvarix.zeroandroid.ui.screens.onboarding.StepState.CURRENT
                        : com.jalvarix.zeroandroid.ui.screens.onboarding.StepState.UPCOMING, false, null, 24));
            }
            // The navigation lambda and the stage text both read currentStage, so advancing
            // updates the counter, the steps and the panel together.
            com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingScaffold.stepsPanel(counter, steps,
                    o0.i_2.c(946855950, new SyncTourScreenLambda(mode, nextFocus, backFocus, startFocus, currentStage,
                            onDismiss, onBack, onStart, 14), composerImpl),
                    true, null,
                    o0.i_2.c(1692455841, new androidx.compose.foundation.text.selection.g_2(compact, currentStage, 6),
                            composerImpl),
                    composerImpl, 200064, 16);
            composerImpl.p(true);
            sync.SyncTourStage shownStage = (sync.SyncTourStage) currentStage.getValue();
            if (!(1.0F > 0.0)) {
                r.a_2.a("invalid weight; must be greater than zero");
            }
            SyncTourStagePanel(shownStage, compact,
                    com.jalvarix.zeroandroid.data.entitlements.WeightModifiers.weightOf(1.0F, 1.0F, true),
                    composerImpl, dirty >> 15 & 0x70);
            composerImpl.p(true);
            // After a full pass the re-entry object gets the base modifier, not the caller's. The
            // caller's modifier is kept only when the body was skipped.
            restartModifier = baseModifier;
        } else {
            composerImpl.W();
            restartModifier = modifier;
        }
        sync.SyncTourStage restartStage = stage;
        androidx.compose.runtime.z1_2 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new com.jalvarix.zeroandroid.ui.UiLambda(mode, onDismiss, onBack, onStart, restartModifier,
                    restartStage, compact, changed);
        }
    }

    public static final void SyncTourStagePanel(sync.SyncTourStage stage, boolean compact,
            androidx.compose.ui.s_2 modifier, androidx.compose.runtime.o composer, int changed) {
        androidx.compose.runtime.t_2 composerImpl = (androidx.compose.runtime.t_2) composer;
        composerImpl.d0(1487461626);
        int dirty;
        // A slot is checked only when the caller left it zero. Bits the caller supplies are taken
        // as they are.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.d(stage.ordinal()) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.g(compact) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.f(modifier) ? 256 : 128;
        }
        // 0x93 keeps bit 0 and the lower bits for stage, compact and modifier. The value 146 is
        // that mask minus bit 0.
        if (composerImpl.T(dirty & 1, (dirty & 0x93) != 146)) {
            com.jalvarix.zeroandroid.ui.performance.PerformanceProfile profile =
                    (com.jalvarix.zeroandroid.ui.performance.PerformanceProfile) composerImpl
                            .j(com.jalvarix.zeroandroid.ui.performance.PerformanceLocals.LocalPerformanceProfile);
            com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingMotion motion =
                    com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingVisuals.rememberMotion(profile,
                            composerImpl);
            // This value is read on every pass and passed into each stage's content together with
            // compact and the strings.
            boolean booleanValue = (Boolean) ((TextOptions) composerImpl.j(LocalizedText.LocalTextOptions)).state
                    .getValue();
            // All stage strings are resolved here, once per pass. The animated content then gets
            // plain text and does no resource lookups.
            sync.SyncTourStrings strings = new sync.SyncTourStrings(
                    f0.g_2.k(R.string.settings_connections_sync_title, composerImpl),
                    f0.g_2.k(R.string.sync_device_kind_computer, composerImpl),
                    f0.g_2.k(R.string.sync_device_kind_tv, composerImpl),
                    f0.g_2.k(R.string.sync_device_kind_phone, composerImpl),
                    f0.g_2.k(R.string.sync_device_this_tv, composerImpl),
                    f0.g_2.k(R.string.sync_connect_your_code, composerImpl),
                    f0.g_2.l(R.string.sync_connect_expires, new Object[]{9, 58}, composerImpl),
                    f0.g_2.k(R.string.sync_peer_add_waiting, composerImpl),
                    f0.g_2.k(R.string.sync_tour_stage_in_sync, composerImpl),
                    f0.g_2.k(R.string.sync_tour_stage_next_playlists, composerImpl),
                    f0.g_2.k(R.string.sync_peer_add_device_row, composerImpl),
                    f0.g_2.k(R.string.sync_peer_add_code_label, composerImpl),
                    f0.g_2.k(R.string.sync_action_continue, composerImpl),
                    f0.g_2.k(R.string.sync_tour_stage_cant_open, composerImpl),
                    f0.g_2.k(R.string.sync_tour_stage_from_provider, composerImpl),
                    f0.g_2.k(R.string.sync_tour_stage_server, composerImpl),
                    f0.g_2.k(R.string.onboarding_playlist_need_username, composerImpl),
                    f0.g_2.k(R.string.onboarding_playlist_need_password, composerImpl),
                    f0.g_2.k(R.string.sync_tour_stage_off, composerImpl), f0.g_2.k(R.string.live_tv, composerImpl),
                    f0.g_2.k(R.string.sync_main_device_stays_here, composerImpl));
            androidx.compose.ui.s_2 backgroundModifier = androidx.compose.foundation.a0.h(modifier,
                    com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingVisuals.stageBackgroundColor(),
                    androidx.compose.ui.graphics.e0.b);
            androidx.compose.ui.layout.v0_2 boxPolicy = q.p_2.d(androidx.compose.ui.c_2.a, false);
            int hashCode = Long.hashCode(composerImpl.T);
            androidx.compose.runtime.t1_2 locals = composerImpl.l();
            androidx.compose.ui.s_2 materialized = androidx.compose.ui.a_2.c(composerImpl, backgroundModifier);
            androidx.compose.ui.node.j_2.g.getClass();
            androidx.compose.ui.node.h_2 nodeFactory = androidx.compose.ui.node.i_2.b;
            composerImpl.f0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.p0();
            }
            androidx.compose.runtime.u_2.N(composerImpl, boxPolicy, androidx.compose.ui.node.i_2.f);
            androidx.compose.runtime.u_2.N(composerImpl, locals, androidx.compose.ui.node.i_2.e);
            androidx.compose.runtime.u_2.z(composerImpl, hashCode, androidx.compose.ui.node.i_2.g);
            androidx.compose.runtime.u_2.J(composerImpl, androidx.compose.ui.node.i_2.h);
            androidx.compose.runtime.u_2.N(composerImpl, materialized, androidx.compose.ui.node.i_2.d);
            long glowColor;
            // Both colour arguments get the same accent colour at 62% alpha.
            com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingVisuals.glow(
                    glowColor = androidx.compose.ui.graphics.x_2.c(
                            com.jalvarix.zeroandroid.ui.components.AppColors.accent(), 0.62F),
                    glowColor, motion, composerImpl, 6);
            // The transition is keyed on stage with a 320 crossfade scaled by the performance
            // profile. dirty & 0xe passes stage's pair through unchanged.
            androidx.compose.animation.m0_2.g(stage, q.n1_2.c,
                    com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingVisuals.crossfadeSpec(profile, 320),
                    "sync-tour-stage",
                    o0.i_2.c(1645871980, new SyncTourStageContent(compact, booleanValue, strings), composerImpl),
                    composerImpl, dirty & 0xe | 0x6c30, 0);
            composerImpl.p(true);
        } else {
            composerImpl.W();
        }
        androidx.compose.runtime.z1_2 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new androidx.compose.foundation.text.selection.f_2(stage, compact, modifier, changed, 7);
        }
    }

    public static final void SyncTourStageText(sync.SyncTourStage stage, boolean compact,
            androidx.compose.runtime.o composer, int changed) {
        androidx.compose.runtime.t_2 composerImpl = (androidx.compose.runtime.t_2) composer;
        composerImpl.d0(848317694);
        // Every parameter is checked here whatever the caller supplied. 0x13 keeps bit 0 plus the
        // lower bits for stage and compact, and 18 is that mask minus bit 0.
        int dirty = (composerImpl.d(stage.ordinal()) ? 4 : 2) | changed | (composerImpl.g(compact) ? 32 : 16);
        if (composerImpl.T(dirty & 1, (dirty & 0x13) != 18)) {
            // This uses the same 320 crossfade as the stage panel under its own label, so text and
            // panel change stage together.
            androidx.compose.animation.m0_2.g(stage, null,
                    com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingVisuals.crossfadeSpec(
                            (com.jalvarix.zeroandroid.ui.performance.PerformanceProfile) composerImpl
                                    .j(com.jalvarix.zeroandroid.ui.performance.PerformanceLocals.LocalPerformanceProfile),
                            320),
                    "sync-tour-text",
                    o0.i_2.c(904358890, new com.jalvarix.zeroandroid.ui.components.ComponentsLambda(compact, 7),
                            composerImpl),
                    composerImpl, dirty & 0xe | 0x6c00, 2);
        } else {
            composerImpl.W();
        }
        androidx.compose.runtime.z1_2 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new androidx.compose.foundation.text.u0_2(stage, compact, changed, 11);
        }
    }
}
