package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.playerzero.tv.sideload.R;
import com.jalvarix.zeroandroid.data.sources.SkipDotsRecomposer;
import com.jalvarix.zeroandroid.data.sync.SkipReplayTintHandler;
import com.jalvarix.zeroandroid.ui.components.AppColors;
import com.jalvarix.zeroandroid.ui.components.AppDimens;

/**
 * Holds only static composables and dimension constants, with sizes in dp units. Being abstract,
 * it is not instantiated directly.
 */
public abstract class SkipOverlayKt {
    public static final float ContentPadding = 20;
    public static final float SmallSpacing = 8;
    public static final float IconSpacing = 14;
    public static final float PanelWidth = 168;
    public static final float ButtonPadding = 16;
    /**
     * Alias of ButtonPadding (16). Changing ButtonPadding also resizes the direction icon and the
     * header padding.
     */
    public static final float IconSize = ButtonPadding;
    public static final float DotPadding = 10;
    public static final float DotSpacing = 3;
    /**
     * Alias of DotSpacing (3). Changing DotSpacing also changes the gap between dots.
     */
    public static final float TinySpacing = DotSpacing;

    /**
     * Draws a single row: a dimmed hint icon followed by the text, with the text drawn less dimmed
     * than the icon.
     */
    public static final void SkipHintText(String text, androidx.compose.ui.s_2 modifier, androidx.compose.runtime.o composer, int changed) {
        androidx.compose.runtime.t_2 composerImpl = (androidx.compose.runtime.t_2) composer;
        composerImpl.d0(1064450808);
        int dirty = changed | (composerImpl.f(text) ? 4 : 2);
        if (composerImpl.T(dirty & 1, (dirty & 0x13) != 18)) {
            androidx.compose.ui.s_2 rowModifier = q.n1_2.g(modifier, ContentPadding);
            q.d arrangement = q.j_2.a;
            q.i1_2 rowMeasurePolicy = q.h1.a(q.j_2.g(AppDimens.HorizontalSpacing), androidx.compose.ui.c_2.n0,
                    composerImpl, 54);
            int keyHash = Long.hashCode(composerImpl.T);
            androidx.compose.runtime.t1_2 localMap = composerImpl.l();
            androidx.compose.ui.s_2 nodeModifier = androidx.compose.ui.a_2.c(composerImpl, rowModifier);
            androidx.compose.ui.node.j_2.g.getClass();
            androidx.compose.ui.node.h_2 nodeConstructor = androidx.compose.ui.node.i_2.b;
            composerImpl.f0();
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor);
            } else {
                composerImpl.p0();
            }
            androidx.compose.runtime.u_2.N(composerImpl, rowMeasurePolicy, androidx.compose.ui.node.i_2.f);
            androidx.compose.runtime.u_2.N(composerImpl, localMap, androidx.compose.ui.node.i_2.e);
            androidx.compose.runtime.u_2.z(composerImpl, keyHash, androidx.compose.ui.node.i_2.g);
            androidx.compose.runtime.u_2.J(composerImpl, androidx.compose.ui.node.i_2.h);
            androidx.compose.runtime.u_2.N(composerImpl, nodeModifier, androidx.compose.ui.node.i_2.d);
            androidx.compose.ui.graphics.vector.g_2 hintIcon = qc.a_2.n();
            // The icon is tinted at 0.62 of the content colour, and the text at 52 uses 0.76.
            long iconTint = androidx.compose.ui.graphics.x_2.c(AppColors.contentColor(), 0.62F);
            androidx.compose.material3.g0_2.a(hintIcon, null, q.n1_2.o(androidx.compose.ui.p_2.a, IconSpacing), iconTint,
                    composerImpl, 432, 0);
            l1.q0_2 textStyle = TextStyleAdapter.adapt(
                    ((androidx.compose.material3.t2_2) composerImpl.j(androidx.compose.material3.u2_2.a)).m, composerImpl);
            androidx.compose.material3.n2.b(text, null,
                    androidx.compose.ui.graphics.x_2.c(AppColors.contentColor(), 0.76F), 0L,
                    null, null, 0L, null, 0L, 2, false, 1, 0, textStyle, composerImpl, dirty & 0xe, 24960, 110586);
            composerImpl.p(true);
        } else {
            composerImpl.W();
        }
        androidx.compose.runtime.z1_2 restartScope = composerImpl.t();
        if (restartScope != null) {
            // The restart lambda keeps the original arguments so a later recomposition redraws
            // with the same text and modifier.
            restartScope.d = new HintTextRestartLambda(text, modifier, changed, 4);
        }
    }

    /**
     * Ties the hold state to effects: one keyed on state and the current hold value, one keyed on
     * state alone. onSkipRequest is read through a wrapper so a new callback does not by itself
     * force a rebuild unless the wrapper changes.
     */
    public static final void ObserveSkipHold(SkipHoldState state, oc.e_2 onSkipRequest, androidx.compose.runtime.o composer, int changed) {
        androidx.compose.runtime.t_2 composerImpl = (androidx.compose.runtime.t_2) composer;
        composerImpl.d0(555138163);
        int dirty = (composerImpl.h(state) ? 4 : 2) | changed | (composerImpl.h(onSkipRequest) ? 32 : 16);
        if (composerImpl.T(dirty & 1, (dirty & 0x13) != 18)) {
            androidx.compose.runtime.d1 currentOnSkipRequest = androidx.compose.runtime.u_2.L(onSkipRequest, composerImpl);
            Boolean hold = (Boolean) state.holdActive.getValue();
            // Unboxing means holdActive must never hold null here, or this throws.
            boolean holdValue = hold;
            // HoldSkipCoroutine captures holdValue, state and the wrapped callback when it is
            // built. It is rebuilt when any of the three changes, so it never runs with a stale
            // hold value.
            boolean invalid = composerImpl.g(holdValue) | composerImpl.h(state) | composerImpl.f(currentOnSkipRequest);
            Object holdSkipCoroutine = composerImpl.Q();
            androidx.compose.runtime.f_2 empty = androidx.compose.runtime.n_2.a;
            if (invalid || holdSkipCoroutine == empty) {
                holdSkipCoroutine = new HoldSkipCoroutine(holdValue, state, currentOnSkipRequest, null);
                composerImpl.m0(holdSkipCoroutine);
            }
            // Restarts the hold coroutine whenever the hold state flips
            androidx.compose.runtime.u_2.i(state, hold, (oc.e_2) holdSkipCoroutine, composerImpl);
            boolean stateChanged = composerImpl.h(state);
            Object skipHoldHandler = composerImpl.Q();
            // The handler depends only on state, so a new onSkipRequest alone keeps the stored
            // one.
            if (stateChanged || skipHoldHandler == empty) {
                skipHoldHandler = new SkipHoldHandler(8, state);
                composerImpl.m0(skipHoldHandler);
            }
            androidx.compose.runtime.u_2.e(state, (oc.c_2) skipHoldHandler, composerImpl);
        } else {
            composerImpl.W();
        }
        androidx.compose.runtime.z1_2 restartScope = composerImpl.t();
        if (restartScope != null) {
            restartScope.d = new HoldEffectRestartLambda(state, onSkipRequest, changed, 17);
        }
    }

    /**
     * Always draws exactly four markers. A filledCount above 4 fills all of them, and 0 or a
     * negative value fills none.
     */
    public static final void SkipProgressDots(int filledCount, androidx.compose.runtime.o composer, int changed) {
        androidx.compose.runtime.t_2 composerImpl = (androidx.compose.runtime.t_2) composer;
        composerImpl.d0(-262803267);
        int dirty = (composerImpl.d(filledCount) ? 4 : 2) | changed;
        if (composerImpl.T(dirty & 1, (dirty & 3) != 2)) {
            q.d arrangement = q.j_2.a;
            q.i1_2 rowMeasurePolicy = q.h1.a(q.j_2.g(TinySpacing), androidx.compose.ui.c_2.n0, composerImpl, 54);
            int keyHash = Long.hashCode(composerImpl.T);
            androidx.compose.runtime.t1_2 localMap = composerImpl.l();
            androidx.compose.ui.p_2 modifier = androidx.compose.ui.p_2.a;
            androidx.compose.ui.s_2 nodeModifier = androidx.compose.ui.a_2.c(composerImpl, modifier);
            androidx.compose.ui.node.j_2.g.getClass();
            androidx.compose.ui.node.h_2 nodeConstructor = androidx.compose.ui.node.i_2.b;
            composerImpl.f0();
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor);
            } else {
                composerImpl.p0();
            }
            androidx.compose.runtime.u_2.N(composerImpl, rowMeasurePolicy, androidx.compose.ui.node.i_2.f);
            androidx.compose.runtime.u_2.N(composerImpl, localMap, androidx.compose.ui.node.i_2.e);
            androidx.compose.runtime.u_2.z(composerImpl, keyHash, androidx.compose.ui.node.i_2.g);
            androidx.compose.runtime.u_2.J(composerImpl, androidx.compose.ui.node.i_2.h);
            androidx.compose.runtime.u_2.N(composerImpl, nodeModifier, androidx.compose.ui.node.i_2.d);
            composerImpl.c0(1787823370);
            // Four markers, the first filledCount of them highlighted
            for (int index = 0; index < 4; index++) {
                // DotSpacing is used both here and, through TinySpacing, as the gap between dots
                // at 104. Changing it moves both.
                q.p_2.a(androidx.compose.foundation.a0.h(q.n1_2.p(modifier, DotPadding, DotSpacing),
                        index < filledCount ? AppColors.accentColor()
                        : androidx.compose.ui.graphics.x_2.c(AppColors.contentColor(), 0.16F),
                        t.f_2.a), composerImpl, 0);
            }
            composerImpl.p(false);
            composerImpl.p(true);
        } else {
            composerImpl.W();
        }
        androidx.compose.runtime.z1_2 restartScope = composerImpl.t();
        if (restartScope != null) {
            restartScope.d = new SkipDotsRecomposer(filledCount, changed, 5);
        }
    }

    /**
     * Builds the hold panel as a column. The header row holds the direction icon, an optional
     * badge and, without a label, the progress dots. Below it come the title, an optional start
     * hint and the fixed hold hint. accessibilityLabel is drawn as the visible title, not only as
     * a description.
     */
    public static final void SkipHoldPanel(SkipStepInfo stepInfo, String accessibilityLabel, String startHint, androidx.compose.runtime.o composer, int changed) {
        androidx.compose.runtime.t_2 composerImpl = (androidx.compose.runtime.t_2) composer;
        composerImpl.d0(-1157185299);
        int dirty = changed | (composerImpl.f(stepInfo) ? 4 : 2) | (composerImpl.f(accessibilityLabel) ? 32 : 16)
                | (composerImpl.f(startHint) ? 256 : 128);
        if (composerImpl.T(dirty & 1, (dirty & 0x93) != 146)) {
            float minWidth = PanelWidth;
            androidx.compose.ui.p_2 modifier = androidx.compose.ui.p_2.a;
            androidx.compose.ui.s_2 widthModifier = q.n1_2.u(modifier, minWidth, 0.0F, 2);
            float horizontalPadding = AppDimens.HorizontalSpacing;
            float verticalPadding = AppDimens.VerticalSpacing;
            androidx.compose.ui.s_2 sectionModifier = q.e_2.z(widthModifier, horizontalPadding, verticalPadding);
            androidx.compose.ui.h_2 startAlignment = androidx.compose.ui.c_2.q0;
            q.v_2 columnMeasurePolicy = q.u_2.a(q.j_2.g(verticalPadding), startAlignment, composerImpl, 54);
            int columnKeyHash = Long.hashCode(composerImpl.T);
            androidx.compose.runtime.t1_2 columnLocalMap = composerImpl.l();
            androidx.compose.ui.s_2 columnNodeModifier = androidx.compose.ui.a_2.c(composerImpl, sectionModifier);
            androidx.compose.ui.node.j_2.g.getClass();
            androidx.compose.ui.node.h_2 nodeConstructor = androidx.compose.ui.node.i_2.b;
            composerImpl.f0();
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor);
            } else {
                composerImpl.p0();
            }
            androidx.compose.ui.node.g_2 setMeasurePolicy = androidx.compose.ui.node.i_2.f;
            androidx.compose.runtime.u_2.N(composerImpl, columnMeasurePolicy, setMeasurePolicy);
            androidx.compose.ui.node.g_2 setLocalMap = androidx.compose.ui.node.i_2.e;
            androidx.compose.runtime.u_2.N(composerImpl, columnLocalMap, setLocalMap);
            Integer columnKeyHashValue = columnKeyHash;
            androidx.compose.ui.node.g_2 setKeyHash = androidx.compose.ui.node.i_2.g;
            androidx.compose.runtime.u_2.z(composerImpl, columnKeyHashValue, setKeyHash);
            androidx.compose.ui.node.f_2 reconcile = androidx.compose.ui.node.i_2.h;
            androidx.compose.runtime.u_2.J(composerImpl, reconcile);
            androidx.compose.ui.node.g_2 setModifier = androidx.compose.ui.node.i_2.d;
            androidx.compose.runtime.u_2.N(composerImpl, columnNodeModifier, setModifier);
            androidx.compose.ui.s_2 headerModifier = q.n1_2.g(modifier, ButtonPadding);
            q.i1_2 headerMeasurePolicy = q.h1.a(q.j_2.g(AppDimens.ItemSpacing), androidx.compose.ui.c_2.n0,
                    composerImpl, 54);
            int headerKeyHash = Long.hashCode(composerImpl.T);
            androidx.compose.runtime.t1_2 headerLocalMap = composerImpl.l();
            androidx.compose.ui.s_2 headerNodeModifier = androidx.compose.ui.a_2.c(composerImpl, headerModifier);
            composerImpl.f0();
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor);
            } else {
                composerImpl.p0();
            }
            androidx.compose.runtime.u_2.N(composerImpl, headerMeasurePolicy, setMeasurePolicy);
            androidx.compose.runtime.u_2.N(composerImpl, headerLocalMap, setLocalMap);
            ComposeNodeUpdates.applyKeyHash(headerKeyHash, composerImpl, setKeyHash, composerImpl, reconcile);
            androidx.compose.runtime.u_2.N(composerImpl, headerNodeModifier, setModifier);
            // stepInfo must be non-null: forward, multiplier and label are read from it without a
            // check.
            boolean forward = stepInfo.forward;
            int multiplier = stepInfo.multiplier;
            String label = stepInfo.label;
            androidx.compose.ui.graphics.vector.g_2 directionIcon;
            if (forward) {
                // Icon vector is built once and cached
                directionIcon = f7.g_2.r;
                if (directionIcon == null) {
                    androidx.compose.ui.graphics.vector.f_2 iconBuilder = new androidx.compose.ui.graphics.vector.f_2("Rounded.FastForward",
                            24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                    int defaultFillType = androidx.compose.ui.graphics.vector.k0_2.a;
                    androidx.compose.ui.graphics.y0_2 fill = new androidx.compose.ui.graphics.y0_2(androidx.compose.ui.graphics.x_2.b);
                    androidx.compose.ui.graphics.vector.h_2 path = androidx.work.impl.s_2.c(5.58F, 16.89F, 5.77F, -4.07F);
                    path.n(0.56F, -0.4F, 0.56F, -1.24F, 0.0F, -1.63F);
                    path.s(5.58F, 7.11F);
                    path.m(4.91F, 6.65F, 4.0F, 7.12F, 4.0F, 7.93F);
                    path.A(8.14F);
                    path.n(0.0F, 0.81F, 0.91F, 1.28F, 1.58F, 0.82F);
                    path.l();
                    path.u(13.0F, 7.93F);
                    path.A(8.14F);
                    path.n(0.0F, 0.81F, 0.91F, 1.28F, 1.58F, 0.82F);
                    path.t(5.77F, -4.07F);
                    path.n(0.56F, -0.4F, 0.56F, -1.24F, 0.0F, -1.63F);
                    path.t(-5.77F, -4.07F);
                    path.n(-0.67F, -0.47F, -1.58F, 0.0F, -1.58F, 0.81F);
                    path.l();
                    androidx.compose.ui.graphics.vector.f_2.a(iconBuilder, path.b, 0, fill, null, 1.0F, 0, 2, 1.0F);
                    directionIcon = iconBuilder.b();
                    f7.g_2.r = directionIcon;
                }
            } else {
                // The rewind vector has its own static slot, separate from the forward one. It is
                // built while the slot is null and reused afterwards.
                directionIcon = g7.b_2.r;
                if (directionIcon == null) {
                    androidx.compose.ui.graphics.vector.f_2 iconBuilder = new androidx.compose.ui.graphics.vector.f_2("Rounded.FastRewind",
                            24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                    int defaultFillType = androidx.compose.ui.graphics.vector.k0_2.a;
                    androidx.compose.ui.graphics.y0_2 fill = new androidx.compose.ui.graphics.y0_2(androidx.compose.ui.graphics.x_2.b);
                    androidx.compose.ui.graphics.vector.h_2 path = androidx.work.impl.s_2.u(11.0F, 16.07F, 11.0F, 7.93F);
                    path.n(0.0F, -0.81F, -0.91F, -1.28F, -1.58F, -0.82F);
                    path.t(-5.77F, 4.07F);
                    path.n(-0.56F, 0.4F, -0.56F, 1.24F, 0.0F, 1.63F);
                    path.t(5.77F, 4.07F);
                    path.n(0.67F, 0.47F, 1.58F, 0.0F, 1.58F, -0.81F);
                    androidx.work.impl.s_2.A(path, 12.66F, 12.82F, 5.77F, 4.07F);
                    path.n(0.66F, 0.47F, 1.58F, -0.01F, 1.58F, -0.82F);
                    path.s(20.01F, 7.93F);
                    path.n(0.0F, -0.81F, -0.91F, -1.28F, -1.58F, -0.82F);
                    path.t(-5.77F, 4.07F);
                    path.n(-0.57F, 0.4F, -0.57F, 1.24F, 0.0F, 1.64F);
                    path.l();
                    androidx.compose.ui.graphics.vector.f_2.a(iconBuilder, path.b, 0, fill, null, 1.0F, 0, 2, 1.0F);
                    directionIcon = iconBuilder.b();
                    g7.b_2.r = directionIcon;
                }
            }
            long accent = AppColors.accentColor();
            androidx.compose.material3.g0_2.a(directionIcon, null, q.n1_2.o(modifier, IconSize), accent, composerImpl, 432, 0);
            String badgeText;
            // A non-null label always wins over the multiplier. It becomes the badge text, and the
            // progress dots are left out.
            if (label == null) {
                composerImpl.c0(1090817650);
                Number gearNumber = multiplier;
                badgeText = null;
                // Multipliers of 1 or less produce no gear badge, so "1x" is never shown. The dots
                // at 286 still render with one filled.
                if (multiplier <= 1) {
                    gearNumber = null;
                }
                if (gearNumber == null) {
                    composerImpl.c0(1090817649);
                } else {
                    composerImpl.c0(1090817650);
                    badgeText = f0.g_2.l(R.string.skip_hold_gear, new Object[]{gearNumber.intValue()}, composerImpl);
                }
                composerImpl.p(false);
                composerImpl.p(false);
            } else {
                composerImpl.c0(2113395664);
                composerImpl.p(false);
                badgeText = label;
            }
            if (badgeText == null) {
                composerImpl.c0(1090906588);
                composerImpl.p(false);
            } else {
                composerImpl.c0(1090906589);
                l1.q0_2 badgeStyle = l1.q0_2.a(((androidx.compose.material3.t2_2) composerImpl.j(androidx.compose.material3.u2_2.a)).m,
                        0L, 0L, null, null, 0L, null, null, null, 0L, null, null, 16777151);
                androidx.compose.ui.text.font.b0 badgeWeight = androidx.compose.ui.text.font.b0.Z;
                androidx.compose.material3.n2.b(badgeText, null, AppColors.accentColor(), 0L, badgeWeight,
                        null, 0L, null, 0L, 0, false, 1, 0, badgeStyle, composerImpl, 1572864, 24576, 114618);
                composerImpl.p(false);
            }
            if (label == null) {
                composerImpl.c0(1091276016);
                // Dots only appear when there is no custom label. Multiplier maps to filled dots
                // as 1 (or less) → 1, 2–3 → 2, 4–7 → 3, 8 and above → 4. Every gear therefore
                // shows at least one filled dot.
                SkipProgressDots(multiplier >= 8 ? 4 : multiplier >= 4 ? 3 : multiplier >= 2 ? 2 : 1, composerImpl, 0);
            } else {
                composerImpl.c0(1085980751);
            }
            composerImpl.p(false);
            composerImpl.p(true);
            androidx.compose.runtime.n3_2 typographyLocal = androidx.compose.material3.u2_2.a;
            l1.q0_2 titleStyle = l1.q0_2.a(((androidx.compose.material3.t2_2) composerImpl.j(typographyLocal)).e, 0L, 0L, null, null, 0L, null, null,
                    null, 0L, null, null, 16777151);
            androidx.compose.ui.text.font.b0 titleWeight = androidx.compose.ui.text.font.b0.Z;
            androidx.compose.material3.n2.b(accessibilityLabel, null, AppColors.contentColor(), 0L, titleWeight, null,
                    0L, null, 0L, 0, false, 1, 0, titleStyle, composerImpl, dirty >> 3 & 0xe | 0x180000, 24576, 114618);
            if (!wc.n_2.q1(startHint)) {
                composerImpl.c0(1572731680);
                l1.q0_2 startHintStyle = l1.q0_2.a(((androidx.compose.material3.t2_2) composerImpl.j(typographyLocal)).m, 0L, 0L, null, null, 0L, null,
                        null, null, 0L, null, null, 16777151);
                androidx.compose.material3.n2.b(startHint, null,
                        androidx.compose.ui.graphics.x_2.c(AppColors.contentColor(), 0.76F),
                        0L, null, null, 0L, null, 0L, 0, false, 1, 0, startHintStyle, composerImpl, dirty >> 6 & 0xe, 24576, 114682);
            } else {
                composerImpl.c0(1567014443);
            }
            composerImpl.p(false);
            String holdHint = f0.g_2.k(R.string.skip_hold_hint, composerImpl);
            l1.q0_2 holdHintStyle = ((androidx.compose.material3.t2_2) composerImpl.j(typographyLocal)).n;
            androidx.compose.material3.n2.b(holdHint, null,
                    androidx.compose.ui.graphics.x_2.c(AppColors.contentColor(), 0.62F), 0L,
                    null, null, 0L, null, 0L, 2, false, 1, 0, holdHintStyle, composerImpl, 0, 24960, 110586);
            composerImpl.p(true);
        } else {
            composerImpl.W();
        }
        androidx.compose.runtime.z1_2 restartScope = composerImpl.t();
        if (restartScope != null) {
            // Restarts the panel with the same three inputs it was first called with.
            restartScope.d = new PanelRestartLambda(changed, 1, stepInfo, accessibilityLabel, startHint);
        }
    }

    /**
     * Draws the replay icon at sizeDp with the label over it. The label's font size and offset are
     * derived from sizeDp and the label's shape.
     */
    public static final void SkipReplayLabel(String label, boolean loadingWaveform, long tint, float sizeDp, androidx.compose.runtime.o composer, int changed) {
        androidx.compose.runtime.t_2 composerImpl = (androidx.compose.runtime.t_2) composer;
        composerImpl.d0(-881669767);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.f(label) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.g(loadingWaveform) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.e(tint) ? 256 : 128;
        }
        // Each parameter owns a pair of flag bits: label 4/2, loadingWaveform 32/16, tint 256/128,
        // sizeDp 2048/1024. A pair is recomputed only when the caller left it at zero.
        int dirtyAll = (changed & 0xc00) == 0 ? dirty | (composerImpl.c(sizeDp) ? 2048 : 1024) : dirty;
        if (composerImpl.T(dirtyAll & 1, (dirtyAll & 0x493) != 1170)) {
            // Font size relative to the icon: short numeric labels get a larger fraction
            float fraction;
            // Label must be non-null, since length() is read unguarded. Labels of up to two
            // characters that are all digits get a bigger fraction: "5" gives 0.34 and "10" gives
            // 0.28. One or two characters with any non-digit, such as "x" or "1x", give 0.26.
            // Three or more characters, such as "100", give 0.22. An empty label leaves the loop
            // at once and also gets 0.34.
            if (label.length() <= 2) {
                int index = 0;
                while (true) {
                    if (index >= label.length()) {
                        fraction = label.length() > 1 ? 0.28F : 0.34F;
                        break;
                    }
                    if (!Character.isDigit(label.charAt(index))) {
                        fraction = 0.26F;
                        break;
                    }
                    index++;
                }
            } else {
                fraction = 0.22F;
            }
            // The fraction scales with sizeDp, so at sizeDp 48 a "10" label starts from 0.28 × 48
            // = 13.44 before conversion. The same value is reused as the line height at 418, so
            // text height follows it too.
            long fontSize = ((v1.c_2) composerImpl.j(androidx.compose.ui.platform.y2_2.h)).t(fraction * sizeDp);
            androidx.compose.ui.p_2 modifier = androidx.compose.ui.p_2.a;
            androidx.compose.ui.s_2 boxModifier = q.n1_2.o(modifier, sizeDp);
            androidx.compose.ui.layout.v0_2 boxMeasurePolicy = q.p_2.d(androidx.compose.ui.c_2.i, false);
            int keyHash = Long.hashCode(composerImpl.T);
            androidx.compose.runtime.t1_2 localMap = composerImpl.l();
            androidx.compose.ui.s_2 nodeModifier = androidx.compose.ui.a_2.c(composerImpl, boxModifier);
            androidx.compose.ui.node.j_2.g.getClass();
            androidx.compose.ui.node.h_2 nodeConstructor = androidx.compose.ui.node.i_2.b;
            composerImpl.f0();
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor);
            } else {
                composerImpl.p0();
            }
            androidx.compose.runtime.u_2.N(composerImpl, boxMeasurePolicy, androidx.compose.ui.node.i_2.f);
            androidx.compose.runtime.u_2.N(composerImpl, localMap, androidx.compose.ui.node.i_2.e);
            androidx.compose.runtime.u_2.z(composerImpl, keyHash, androidx.compose.ui.node.i_2.g);
            androidx.compose.runtime.u_2.J(composerImpl, androidx.compose.ui.node.i_2.h);
            androidx.compose.runtime.u_2.N(composerImpl, nodeModifier, androidx.compose.ui.node.i_2.d);
            // Icon vector is built once and cached
            androidx.compose.ui.graphics.vector.g_2 replayIcon = org.bouncycastle.jsse.provider.k2_2.s;
            if (replayIcon == null) {
                androidx.compose.ui.graphics.vector.f_2 iconBuilder = new androidx.compose.ui.graphics.vector.f_2("Rounded.Replay",
                        24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int defaultFillType = androidx.compose.ui.graphics.vector.k0_2.a;
                androidx.compose.ui.graphics.y0_2 fill = new androidx.compose.ui.graphics.y0_2(androidx.compose.ui.graphics.x_2.b);
                androidx.compose.ui.graphics.vector.h_2 path = new androidx.compose.ui.graphics.vector.h_2(0);
                path.u(12.0F, 5.0F);
                path.z(2.21F);
                path.n(0.0F, -0.45F, -0.54F, -0.67F, -0.85F, -0.35F);
                path.t(-3.8F, 3.79F);
                path.n(-0.2F, 0.2F, -0.2F, 0.51F, 0.0F, 0.71F);
                path.t(3.79F, 3.79F);
                path.n(0.32F, 0.31F, 0.86F, 0.09F, 0.86F, -0.36F);
                path.z(7.0F);
                path.n(3.73F, 0.0F, 6.68F, 3.42F, 5.86F, 7.29F);
                path.n(-0.47F, 2.27F, -2.31F, 4.1F, -4.57F, 4.57F);
                path.n(-3.57F, 0.75F, -6.75F, -1.7F, -7.23F, -5.01F);
                path.n(-0.07F, -0.48F, -0.49F, -0.85F, -0.98F, -0.85F);
                path.n(-0.6F, 0.0F, -1.08F, 0.53F, -1.0F, 1.13F);
                path.n(0.62F, 4.39F, 4.8F, 7.64F, 9.53F, 6.72F);
                path.n(3.12F, -0.61F, 5.63F, -3.12F, 6.24F, -6.24F);
                path.m(20.84F, 9.48F, 16.94F, 5.0F, 12.0F, 5.0F);
                path.l();
                androidx.compose.ui.graphics.vector.f_2.a(iconBuilder, path.b, 0, fill, null, 1.0F, 0, 2, 1.0F);
                replayIcon = iconBuilder.b();
                org.bouncycastle.jsse.provider.k2_2.s = replayIcon;
            }
            androidx.compose.ui.s_2 iconModifier = q.n1_2.o(modifier, sizeDp);
            // The tint handler captures loadingWaveform when it is built, so it is only rebuilt
            // when loadingWaveform's flag pair equals 32 or nothing is stored yet. Otherwise the
            // stored handler, with its earlier value, is reused.
            boolean loadingChanged = (dirtyAll & 0x70) == 32;
            Object tintHandler = composerImpl.Q();
            if (loadingChanged || tintHandler == androidx.compose.runtime.n_2.a) {
                tintHandler = new SkipReplayTintHandler(loadingWaveform, 18);
                composerImpl.m0(tintHandler);
            }
            androidx.compose.material3.g0_2.a(replayIcon, null, androidx.compose.ui.graphics.e0.p(iconModifier, (oc.c_2) tintHandler), tint, composerImpl,
                    dirtyAll << 3 & 0x1c00 | 0x30, 0);
            // The offset is 1/24 of sizeDp, one unit of the 24×24 icon viewport: at sizeDp 48 it
            // is 2.
            androidx.compose.ui.s_2 textModifier = q.e_2.w(modifier, 0.0F, 0.041666668F * sizeDp, 1);
            l1.q0_2 labelStyle = l1.q0_2.a(((androidx.compose.material3.t2_2) composerImpl.j(androidx.compose.material3.u2_2.a)).o, 0L,
                    fontSize, null, null, f0.f_2.k(0), null, null, null, fontSize, new l1.y_2(), new u1.i_2(u1.f_2.b, 17, 0),
                    15073149);
            // Forwards label's flag bits (4/2) and tint's bits (256/128) in place for the text
            // call.
            androidx.compose.material3.n2.b(label, textModifier, tint, 0L, androidx.compose.ui.text.font.b0.Z, null, 0L, null, 0L, 0,
                    false, 1, 0, labelStyle, composerImpl, dirtyAll & 0xe | 0x180000 | dirtyAll & 0x380, 27648, 106424);
            composerImpl.p(true);
        } else {
            composerImpl.W();
        }
        androidx.compose.runtime.z1_2 restartScope = composerImpl.t();
        if (restartScope != null) {
            restartScope.d = new ReplayLabelRestartLambda(label, loadingWaveform, tint, sizeDp, changed);
        }
    }
}
