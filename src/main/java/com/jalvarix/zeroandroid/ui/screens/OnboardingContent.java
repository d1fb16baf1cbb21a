/*
 * Renders many small onboarding and screen fragments through one composable lambda type, picking
 * the fragment by an integer kind and feeding it one string. Compose calls invoke with a scope,
 * the Composer and an int of changed flags. The kind picks one branch, which either skips through
 * skipToGroupEnd or emits its content, and every branch returns Unit. Some branches build more
 * instances of this same class as nested content: kind 5 wraps kind 7, which wraps kind 9, and
 * kind 6 wraps kind 8, which wraps kind 10, so one string flows down each chain. Kind 11 builds a
 * whole preview layout by opening and closing layout nodes by hand, so those start and end calls
 * must stay in strict order.
 */
package com.jalvarix.zeroandroid.ui.screens;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.jalvarix.playerzero.tv.sideload.R;
import com.jalvarix.zeroandroid.data.concurrency.Glyphs;
import com.jalvarix.zeroandroid.data.entitlements.EntitlementStore;
import com.jalvarix.zeroandroid.ui.components.AppColors;
import com.jalvarix.zeroandroid.ui.components.AppDimens;
import com.jalvarix.zeroandroid.ui.components.Borders;

import java.util.Iterator;

/**
 * Instances are immutable because kind and text are final and set only in the constructor, so the
 * same object takes the same branch on every recomposition. Only kinds 1, 4, 7 and 8 read the
 * scope argument; every other branch ignores it.
 */
public final class OnboardingContent implements kotlin.jvm.functions.Function3 {
    /**
     * Branch selector, read once per invoke. Values 0 to 17 have their own cases; any other value,
     * negatives included, falls to the default headline branch.
     */
    public final int kind;
    /**
     * The single string each branch shows or passes on. Kind 1 treats null as the cue to draw two
     * icons instead of a title, and kinds 12 and 13 pass it to LocalizedStrings.resolve before
     * showing it.
     */
    public final String text;

    /**
     * Arguments come text first and kind second, the reverse of the field order, so new
     * OnboardingContent(label, 7) gives kind 7 carrying label as its text.
     */
    public OnboardingContent(String s, int i) {
        this.kind = i;
        this.text = s;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        int variant = this.kind;
        // Modifier.Companion is the empty starting modifier that each branch extends with its own
        // chain; no modifier state is kept between calls.
        androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
        String label = this.text;
        // The same Unit instance is returned by every branch, including the ones that skip.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // No case falls through to the next one, because each case ends with its own return.
        switch (variant) {
            case 0: {
                int changed = (Integer) changedArg;
                // Composes unless bit 4 of changed is set while bit 0 is clear. For example,
                // changed = 16 gives 16 & 17 = 16, so the value is false and shouldExecute may
                // skip; changed = 0 or 17 gives true. Bit 0 is also passed on its own as the force
                // flag.
                boolean shouldCompose = (changed & 0x11) != 16;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // shouldExecute chooses between emitting content and skipToGroupEnd. The else call
                // has to stay, so that a skipped execution still moves the composer past this
                // group's recorded content.
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    // The style is the labelLarge slot of the Material Typography provided through
                    // LocalTypography, so it follows whatever theme encloses this content.
                    androidx.compose.ui.text.TextStyle style = ((androidx.compose.material3.Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getLabelLarge();
                    androidx.compose.ui.text.style.TextAlign textAlign = u1.k_2.a();
                    // The text, the alignment fetched just above and the labelLarge style are
                    // passed to n2.b. The other arguments are literals that this branch shares
                    // with kinds 2 and 4, apart from the colour and weight those kinds set.
                    androidx.compose.material3.n2.b(this.text, null, 0L, null, 0L, null, null, null, 0L, null, textAlign, 0L, 2, false, 1, 0, null, style,
                            composer, 0, 24960, 109566);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Header variant. With non-null text it draws a title tinted by the HeaderScope's
            // contentColor. With null text it lays out a row holding two HeaderContent.icon calls
            // instead.
            case 1: {
                HeaderScope headerScope = (HeaderScope) scopeArg;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = (Integer) changedArg;
                // When the caller left the scope's slot (bits 1 and 2) unset, the composer
                // compares the scope with its previous value and ORs in 4 if it changed or 2 if it
                // is the same. For example, changed = 0 with an unchanged scope becomes 2.
                if ((changed & 6) == 0) {
                    changed |= composer.changed(headerScope) ? 4 : 2;
                }
                // Composes unless bits 1 and 4 are both set and bit 0 is clear. Continuing the
                // example, changed = 2 gives 2 & 19 = 2, not 18, so content is emitted, while
                // changed = 18 lets shouldExecute skip.
                boolean shouldCompose = (changed & 0x13) != 18;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    if (label != null) {
                        // The title and the icon row sit in replace groups with different keys.
                        // Switching between null and non-null text therefore drops the other
                        // branch's stored slots instead of trying to reuse them.
                        composer.startReplaceGroup(-1304010596);
                        HeaderContent.title(label, headerScope.contentColor, composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-1303890967);
                        // Row spacing comes from q.j_2.g(4) and the children align to the top of
                        // the row.
                        androidx.compose.ui.layout.MeasurePolicy rowPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(q.j_2.g(4), androidx.compose.ui.Alignment.Companion.getTop(), composer, 6);
                        // Node setup order: capture the key hash, the current locals and the
                        // materialized modifier, start a reusable node, create it on first
                        // insertion or reuse the existing one, and only then apply the measure
                        // policy, locals, key hash and modifier. Children are emitted after that
                        // and before endNode.
                        int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        androidx.compose.runtime.CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, modifier);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        kotlin.jvm.functions.Function0 nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
                        composer.startReusableNode();
                        // getInserting is true when this position is composed for the first time
                        // and no node exists yet. On later recompositions the existing node is
                        // reused, so its state survives.
                        if (composer.getInserting()) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        androidx.compose.runtime.u_2.N(composer, rowPolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                        androidx.compose.runtime.u_2.N(composer, locals, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        androidx.compose.runtime.u_2.z(composer, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                        androidx.compose.runtime.u_2.N(composer, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                        androidx.compose.ui.graphics.vector.ImageVector firstIcon = sd.l_2.p();
                        // Shifts the scope's 3-bit slot from bits 1–3 into bits 4–6, the slot of
                        // icon's second parameter, which is headerScope. Bit 0 and anything above
                        // bit 3 drop out: changed = 4 gives 32, changed = 2 gives 16, changed = 5
                        // gives 40 & 0x70 = 32.
                        int iconFlags = changed << 3 & 0x70;
                        // Both icons get the same flags because both receive the same scope in the
                        // same position.
                        HeaderContent.icon(firstIcon, headerScope, composer, iconFlags);
                        HeaderContent.icon(sd.d.t(), headerScope, composer, iconFlags);
                        // The row node is closed before the replace group ends. Swapping these two
                        // calls would leave the composer's node and group nesting unbalanced.
                        composer.endNode();
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Same shape as kind 0, but it sets a medium font weight and a colour built by x_2.c
            // from textPrimary and 0.84, and it passes no alignment.
            case 2: {
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 0x11) != 16;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    androidx.compose.ui.text.TextStyle style = ((androidx.compose.material3.Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getLabelLarge();
                    androidx.compose.ui.text.font.FontWeight fontWeight = androidx.compose.ui.text.font.FontWeight.Companion.getMedium();
                    long color = androidx.compose.ui.graphics.x_2.c(AppColors.textPrimary(), 0.84F);
                    androidx.compose.material3.n2.b(this.text, null, color, null, 0L, null, fontWeight, null, 0L, null, null, 0L, 2, false, 1, 0, null,
                            style, composer, 1572864, 24960, 110522);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Plain variant that passes only the text and the composer's defaults to n2.b. Kind 17
            // makes exactly the same call.
            case 3: {
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 0x11) != 16;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    androidx.compose.material3.n2.b(this.text, null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Row-item variant used inside a RowScope. It shows a semibold label that takes the
            // leftover width, then a small spacer, then a g0_2.a call sized by
            // AppDimens.iconSmall.
            case 4: {
                androidx.compose.foundation.layout.RowScope rowScope = (androidx.compose.foundation.layout.RowScope) scopeArg;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = (Integer) changedArg;
                // Same scope-slot check as kind 1, applied to the RowScope.
                if ((changed & 6) == 0) {
                    changed |= composer.changed(rowScope) ? 4 : 2;
                }
                boolean shouldCompose = (changed & 0x13) != 18;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    androidx.compose.ui.text.TextStyle style = ((androidx.compose.material3.Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getLabelLarge();
                    androidx.compose.ui.text.font.FontWeight fontWeight = androidx.compose.ui.text.font.FontWeight.Companion.getSemiBold();
                    // Weight 1 with fill = false lets the text use the row's free width without
                    // being forced to fill it, so the spacer and icon stay after it. For example,
                    // in a row 200 wide where spacer and icon take 24, the text may grow to at
                    // most 176.
                    androidx.compose.ui.Modifier textModifier = rowScope.weight(modifier, 1.0F, false);
                    androidx.compose.material3.n2.b(this.text, textModifier, 0L, null, 0L, null, fontWeight, null, 0L, null, null, 0L, 2, false, 1,
                            0, null, style, composer, 1572864, 24960, 110524);
                    // Spacer width is AppDimens.spacingSmall, applied through q.n1_2.s.
                    androidx.compose.foundation.layout.SpacerKt.Spacer(q.n1_2.s(modifier, AppDimens.spacingSmall), composer, 0);
                    androidx.compose.material3.g0_2.a(org.slf4j.helpers.l_2.f(), null,
                            q.n1_2.o(modifier, AppDimens.iconSmall), 0L, composer, 432, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Wraps kind 7 content in OnboardingVisuals.visualFrame. The nested instance is
            // remembered under a fixed key, so recomposition at this call site keeps the same
            // lambda object and only refreshes what it captures.
            case 5: {
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 0x11) != 16;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    OnboardingVisuals.visualFrame(androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1976269367, true, new OnboardingContent(label, 7), composer, 54), composer, 6);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Same shape as kind 5, but it nests kind 8, which builds the icon-and-caption card
            // instead of the caption-only one.
            case 6: {
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 0x11) != 16;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    OnboardingVisuals.visualFrame(androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1529564522, true, new OnboardingContent(label, 8), composer, 54), composer, 6);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Inside a BoxScope, it draws a card holding kind 9 content (caption only) and an
            // accent called with 0.38 and 0.0.
            case 7: {
                androidx.compose.foundation.layout.BoxScope boxScope = (androidx.compose.foundation.layout.BoxScope) scopeArg;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = (Integer) changedArg;
                if ((changed & 6) == 0) {
                    changed |= composer.changed(boxScope) ? 4 : 2;
                }
                boolean shouldCompose = (changed & 0x13) != 18;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    // The remembered key differs from those in kinds 5 and 6, so each nesting
                    // level keeps its own lambda slot.
                    androidx.compose.runtime.internal.ComposableLambda content = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1406430899, true, new OnboardingContent(label, 9), composer, 54);
                    // Keeps only the scope's slot (bits 1–3) and ORs in 0x30 for the second
                    // argument, dropping the force bit. For example, changed = 4 gives 4 | 48 =
                    // 52, and changed = 7 gives 6 | 48 = 54.
                    int flags = changed & 0xe | 0x30;
                    OnboardingVisuals.visualCard(boxScope, content, composer, flags);
                    // The same flags value is reused for visualAccent. Its last argument is 2 here
                    // but 0 in kind 8, where the accent also gets 0.34 and 0.56.
                    OnboardingVisuals.visualAccent(boxScope, 0.38F, 0.0F, composer, flags, 2);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 8: {
                androidx.compose.foundation.layout.BoxScope boxScope = (androidx.compose.foundation.layout.BoxScope) scopeArg;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = (Integer) changedArg;
                if ((changed & 6) == 0) {
                    changed |= composer.changed(boxScope) ? 4 : 2;
                }
                boolean shouldCompose = (changed & 0x13) != 18;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    androidx.compose.runtime.internal.ComposableLambda content = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1853135744, true, new OnboardingContent(label, 10), composer, 54);
                    // scopeFlags keeps bits 1–3. The card gets it ORed with 0x30 and the accent
                    // ORed with 0x1b0, so changed = 2 yields 50 for the card and 434 for the
                    // accent.
                    int scopeFlags = changed & 0xe;
                    OnboardingVisuals.visualCard(boxScope, content, composer, scopeFlags | 0x30);
                    OnboardingVisuals.visualAccent(boxScope, 0.34F, 0.56F, composer, scopeFlags | 0x1b0, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // End of the kind 7 chain: only the caption for the label.
            case 9: {
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 0x11) != 16;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    OnboardingVisuals.visualCaption(label, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // End of the kind 8 chain: a g0_2.a call sized 32 and coloured AppColors.accent(),
            // followed by the same caption kind 9 shows.
            case 10: {
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 0x11) != 16;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    androidx.compose.material3.g0_2.a(sd.d.t(), null, q.n1_2.o(modifier, 32), AppColors.accent(), composer,
                            432, 0);
                    OnboardingVisuals.visualCaption(label, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Builds a static preview by emitting nested layout nodes directly. It creates a
            // header row, a column of four rail tiles, a side panel holding a channel row and a
            // divider, and a menu box with a shadow under a card. The label appears twice: as the
            // header's trailing text and as the channel name.
            case 11: {
                int changed = (Integer) changedArg;
                // Alignments shared by several nodes below: columns align children to the start,
                // and rows centre them vertically.
                androidx.compose.ui.Alignment.Horizontal columnAlignment = androidx.compose.ui.Alignment.Companion.getStart();
                androidx.compose.ui.Alignment.Vertical rowAlignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
                boolean shouldCompose = (changed & 0x11) != 16;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    // Several of these float locals are reused later as plain numbers for
                    // unrelated sizes. topPadding 12 also sizes the channel glyph, railSpacing 7
                    // also feeds the panel corners, and railBottom 10 also sets the menu corners,
                    // so changing one moves more than one element.
                    float sidePadding = 14;
                    float topPadding = 12;
                    // The header gets q.e_2.C with 14, 12, 14, 0 and 8, then full width, then a
                    // height of headerHeight 18 through q.n1_2.g.
                    androidx.compose.ui.Modifier headerPadded = androidx.compose.foundation.layout.SizeKt.fillMaxWidth(
                            q.e_2.C(modifier, sidePadding, topPadding, sidePadding, 0.0F, 8), 1.0F);
                    float headerHeight = 18;
                    androidx.compose.ui.Modifier headerModifier = q.n1_2.g(headerPadded, headerHeight);
                    androidx.compose.ui.layout.MeasurePolicy headerPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), rowAlignment, composer, 48);
                    int headerHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    androidx.compose.runtime.CompositionLocalMap headerLocals = composer.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier headerMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, headerModifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    // This node factory and the setter lambdas fetched below serve the header and
                    // the rail column. The panel fetches its own set, which its descendants then
                    // reuse.
                    kotlin.jvm.functions.Function0 nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    kotlin.jvm.functions.Function2 setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
                    androidx.compose.runtime.u_2.N(composer, headerPolicy, setMeasurePolicy);
                    kotlin.jvm.functions.Function2 setLocals = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    androidx.compose.runtime.u_2.N(composer, headerLocals, setLocals);
                    Integer headerHashBoxed = headerHash;
                    kotlin.jvm.functions.Function2 setKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
                    androidx.compose.runtime.u_2.z(composer, headerHashBoxed, setKeyHash);
                    kotlin.jvm.functions.Function1 applyKeyHash = null;
                    kotlin.jvm.functions.Function2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
                    androidx.compose.runtime.u_2.N(composer, headerMaterialized, setModifier);
                    // The logo image comes from the player_zero_logo drawable, with no content
                    // description and sized 16 through q.n1_2.o.
                    androidx.compose.foundation.ImageKt.Image(androidx.compose.ui.res.PainterResources_androidKt.painterResource(R.drawable.player_zero_logo, composer, 0), null,
                            q.n1_2.o(modifier, 16), null, null, 0.0F, null, composer, 440, 120);
                    // The app name comes from OnboardingVisuals.appName and is shown after the
                    // logo, 6 from it, in labelMedium with textSecondary.
                    String appName = OnboardingVisuals.appName(composer);
                    float titleGap = 6;
                    androidx.compose.ui.Modifier titleModifier = q.e_2.C(modifier, titleGap, 0.0F, 0.0F, 0.0F, 14);
                    // The LocalTypography key is captured once and consumed three times for the
                    // header's texts.
                    androidx.compose.runtime.ProvidableCompositionLocal typography = androidx.compose.material3.TypographyKt.getLocalTypography();
                    androidx.compose.ui.text.TextStyle titleStyle = ((androidx.compose.material3.Typography) composer.consume(typography)).getLabelMedium();
                    androidx.compose.material3.n2.b(appName, titleModifier, AppColors.textSecondary(), null, 0L, null, null, null, 0L, null, null,
                            0L, 0, false, 1, 0, null, titleStyle, composer, 48, 24576, 114680);
                    // inlined weight validation; the constant always passes
                    if (!(1.0F > 0.0)) {
                        androidx.compose.foundation.layout.internal.InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    // Weight-1 spacer. Together with the 2.4 spacer after the badge, it splits the
                    // header's leftover width in the ratio 1 : 2.4, so 68 free units become 20
                    // before the badge and 48 after it. The MAX_VALUE comparison only caps very
                    // large weights and leaves 1 unchanged.
                    androidx.compose.foundation.layout.SpacerKt.Spacer(new androidx.compose.foundation.layout.LayoutWeightElement(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true), composer, 0);
                    // The badge text comes from a string resource, not from the label. It sits on
                    // a circle-shaped background built by x_2.c from accent and 0.34, with q.e_2.z
                    // applying 9 and 2.
                    String liveTvLabel = androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.onboarding_preview_live_tv, composer, 0);
                    androidx.compose.ui.Modifier badgeModifier = q.e_2.z(androidx.compose.foundation.a0.h(modifier,
                            androidx.compose.ui.graphics.x_2.c(AppColors.accent(), 0.34F), androidx.compose.foundation.shape.RoundedCornerShapeKt.getCircleShape()), 9, 2);
                    androidx.compose.ui.text.TextStyle badgeStyle = ((androidx.compose.material3.Typography) composer.consume(typography)).getLabelMedium();
                    androidx.compose.ui.text.font.FontWeight semiBold = androidx.compose.ui.text.font.FontWeight.Companion.getSemiBold();
                    androidx.compose.material3.n2.b(liveTvLabel, badgeModifier, AppColors.textPrimary(), null, 0L, null, semiBold, null, 0L, null,
                            null, 0L, 0, false, 1, 0, null, badgeStyle, composer, 1572864, 24576, 114616);
                    // Second spacer weight, applied after the badge; the same positivity check
                    // guards it.
                    float trailingWeight = 2.4F;
                    if (!(2.4F > 0.0)) {
                        androidx.compose.foundation.layout.internal.InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    androidx.compose.foundation.layout.SpacerKt.Spacer(new androidx.compose.foundation.layout.LayoutWeightElement(2.4F > Float.MAX_VALUE ? Float.MAX_VALUE : trailingWeight, true), composer, 0);
                    androidx.compose.ui.text.TextStyle trailingStyle = ((androidx.compose.material3.Typography) composer.consume(typography)).getLabelMedium();
                    long trailingColor = AppColors.textPrimary();
                    // The label as the header's trailing text. It has no weight, so it keeps its
                    // own width at the row's end.
                    androidx.compose.material3.n2.b(label, null, trailingColor, null, 0L, null, semiBold, null, 0L, null, null, 0L, 0, false, 1, 0, null,
                            trailingStyle, composer, 1572864, 24576, 114618);
                    // Closes the header row. Every child emitted since its startReusableNode
                    // belongs to that row.
                    composer.endNode();
                    androidx.compose.ui.Modifier fillSize = androidx.compose.foundation.layout.SizeKt.fillMaxSize(androidx.compose.ui.Modifier.Companion, 1.0F);
                    float railTop = 40;
                    float railBottom = 10;
                    // The rail column starts from a fresh fillMaxSize and gets 164, 40, 12 and 10
                    // through q.e_2.B. It is a sibling of the header, not a child of it.
                    androidx.compose.ui.Modifier railModifier = q.e_2.B(fillSize, 164, railTop, topPadding, railBottom);
                    float railSpacing = 7;
                    // Rail children are spaced by railSpacing 7 and aligned to the start.
                    androidx.compose.ui.layout.MeasurePolicy railPolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(q.j_2.g(railSpacing), columnAlignment, composer, 6);
                    int railHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    androidx.compose.runtime.CompositionLocalMap railLocals = composer.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier railMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, railModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    androidx.compose.runtime.u_2.N(composer, railPolicy, setMeasurePolicy);
                    androidx.compose.runtime.u_2.N(composer, railLocals, setLocals);
                    // The key hash goes through NodeUpdates.setKeyHash together with the setter
                    // captured for the header and the applyKeyHash local declared next to it.
                    NodeUpdates.setKeyHash(railHash, composer, setKeyHash, composer, applyKeyHash);
                    androidx.compose.runtime.u_2.N(composer, railMaterialized, setModifier);
                    // A single keyed replace group wraps the tile loop, so the four tiles are
                    // stored as one group.
                    composer.startReplaceGroup(1250082439);
                    // Emits exactly four tiles. Each call passes 0, 2, false and the same
                    // EntitlementStore.weight(1.0F, 1.0F, true) value, so the tiles differ only in
                    // their position.
                    for (int tile = 0; tile < 4; tile++) {
                        if (!(1.0F > 0.0)) {
                            androidx.compose.foundation.layout.internal.InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                        }
                        OnboardingVisuals.railTile(0, 2, composer, EntitlementStore.weight(1.0F, 1.0F, true), false);
                    }
                    composer.endReplaceGroup();
                    composer.endNode();
                    // The panel is built from modifier with q.e_2.C(10, 40, 0, 0, 12), width 146
                    // through q.n1_2.s, full height, a panel-coloured background whose shape takes
                    // railSpacing 7 for two corners, and q.e_2.A with 8.
                    androidx.compose.ui.Modifier panelModifier = q.e_2.A(androidx.compose.foundation.a0.h(androidx.compose.foundation.layout.SizeKt.fillMaxHeight(q.n1_2.s(
                            q.e_2.C(modifier, railBottom, railTop, 0.0F, 0.0F, 12), 146), 1.0F), AppColors.panel(),
                            t.f_2.c(railSpacing, railSpacing, 0.0F, 0.0F, 12)), 8, 0.0F, 2);
                    androidx.compose.ui.layout.MeasurePolicy panelPolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), columnAlignment, composer, 0);
                    int panelHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    androidx.compose.runtime.CompositionLocalMap panelLocals = composer.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier panelMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, panelModifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    // Fresh node factory and setters for the panel. The channel row, logo box,
                    // menu box and menu column below all reuse them.
                    kotlin.jvm.functions.Function0 panelNodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(panelNodeFactory);
                    } else {
                        composer.useNode();
                    }
                    kotlin.jvm.functions.Function2 panelSetMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
                    androidx.compose.runtime.u_2.N(composer, panelPolicy, panelSetMeasurePolicy);
                    kotlin.jvm.functions.Function2 panelSetLocals = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    androidx.compose.runtime.u_2.N(composer, panelLocals, panelSetLocals);
                    Integer panelHashBoxed = panelHash;
                    kotlin.jvm.functions.Function2 panelSetKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
                    androidx.compose.runtime.u_2.z(composer, panelHashBoxed, panelSetKeyHash);
                    kotlin.jvm.functions.Function1 panelApplyKeyHash = null;
                    kotlin.jvm.functions.Function2 panelSetModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
                    androidx.compose.runtime.u_2.N(composer, panelMaterialized, panelSetModifier);
                    // Channel row: full width, height 27 through q.n1_2.g, q.e_2.A with
                    // channelInset 4, children spaced by railSpacing and centred vertically.
                    androidx.compose.ui.Modifier channelRowBase = q.n1_2.g(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifier, 1.0F), 27);
                    float channelInset = 4;
                    androidx.compose.ui.Modifier channelRowModifier = q.e_2.A(channelRowBase, channelInset, 0.0F, 2);
                    androidx.compose.ui.layout.MeasurePolicy channelPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(q.j_2.g(railSpacing), rowAlignment, composer, 54);
                    int channelHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    androidx.compose.runtime.CompositionLocalMap channelLocals = composer.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier channelMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, channelRowModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(panelNodeFactory);
                    } else {
                        composer.useNode();
                    }
                    androidx.compose.runtime.u_2.N(composer, channelPolicy, panelSetMeasurePolicy);
                    androidx.compose.runtime.u_2.N(composer, channelLocals, panelSetLocals);
                    NodeUpdates.setKeyHash(channelHash, composer, panelSetKeyHash, composer, panelApplyKeyHash);
                    androidx.compose.runtime.u_2.N(composer, channelMaterialized, panelSetModifier);
                    // Logo box 22 by 15 through q.n1_2.p, with a fill built by x_2.c from
                    // textPrimary and 0.08 and a 1-wide outline border, both using
                    // t.f_2.b(channelInset).
                    androidx.compose.ui.Modifier logoBoxBackground = androidx.compose.foundation.a0.h(q.n1_2.p(modifier, 22, 15),
                            androidx.compose.ui.graphics.x_2.c(AppColors.textPrimary(), 0.08F), t.f_2.b(channelInset));
                    float borderWidth = 1;
                    androidx.compose.ui.Modifier logoBoxModifier = Borders.border(logoBoxBackground, borderWidth,
                            AppColors.outline(), t.f_2.b(channelInset));
                    // The box policy centres its one child, the channel glyph, which is sized by
                    // topPadding 12.
                    androidx.compose.ui.layout.MeasurePolicy logoBoxPolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getCenter(), false);
                    int logoBoxHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    androidx.compose.runtime.CompositionLocalMap logoBoxLocals = composer.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier logoBoxMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, logoBoxModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(panelNodeFactory);
                    } else {
                        composer.useNode();
                    }
                    androidx.compose.runtime.u_2.N(composer, logoBoxPolicy, panelSetMeasurePolicy);
                    androidx.compose.runtime.u_2.N(composer, logoBoxLocals, panelSetLocals);
                    NodeUpdates.setKeyHash(logoBoxHash, composer, panelSetKeyHash, composer, panelApplyKeyHash);
                    androidx.compose.runtime.u_2.N(composer, logoBoxMaterialized, panelSetModifier);
                    androidx.compose.material3.g0_2.a(Glyphs.channelIcon(), null, q.n1_2.o(modifier, topPadding),
                            AppColors.textPrimary(), composer, 432, 0);
                    // The logo box is closed before the channel name, so the text becomes the
                    // row's second child and not the box's child.
                    composer.endNode();
                    if (!(1.0F > 0.0)) {
                        androidx.compose.foundation.layout.internal.InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    // Weight 1 with fill makes the channel name take all the width left after the
                    // logo box and the spacing.
                    androidx.compose.foundation.layout.LayoutWeightElement channelNameWeight = new androidx.compose.foundation.layout.LayoutWeightElement(1.0F, true);
                    androidx.compose.ui.text.TextStyle channelStyle = ((androidx.compose.material3.Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getTitleSmall();
                    androidx.compose.ui.text.font.FontWeight channelFontWeight = androidx.compose.ui.text.font.FontWeight.Companion.getSemiBold();
                    androidx.compose.material3.n2.b(label, channelNameWeight, AppColors.textPrimary(), null, 0L, null, channelFontWeight, null,
                            0L, null, null, 0L, 2, false, 1, 0, null, channelStyle, composer, 1572864, 24960, 110520);
                    // Closes the channel row, so the divider Box that follows becomes a child of
                    // the panel column, placed under the row.
                    composer.endNode();
                    // Divider: a full-width, outline-coloured rectangle that is borderWidth (1)
                    // tall.
                    androidx.compose.foundation.layout.BoxKt.Box(androidx.compose.foundation.a0.h(q.n1_2.g(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifier, 1.0F), borderWidth),
                            AppColors.outline(), androidx.compose.ui.graphics.RectangleShapeKt.getRectangleShape()), composer, 0);
                    // Closes the panel column. The menu box that follows is therefore a sibling of
                    // the header, rail and panel.
                    composer.endNode();
                    // Menu corners reuse railBottom 10. The menu is placed with q.e_2.v using
                    // headerHeight 18 and 69, and sized 171 by 111.
                    androidx.compose.foundation.shape.RoundedCornerShape menuShape = t.f_2.b(railBottom);
                    androidx.compose.ui.Modifier menuModifier = q.n1_2.p(q.e_2.v(modifier, headerHeight, 69), 171, 111);
                    androidx.compose.ui.layout.MeasurePolicy menuPolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
                    int menuHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    androidx.compose.runtime.CompositionLocalMap menuLocals = composer.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier menuMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, menuModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(panelNodeFactory);
                    } else {
                        composer.useNode();
                    }
                    androidx.compose.runtime.u_2.N(composer, menuPolicy, panelSetMeasurePolicy);
                    androidx.compose.runtime.u_2.N(composer, menuLocals, panelSetLocals);
                    NodeUpdates.setKeyHash(menuHash, composer, panelSetKeyHash, composer, panelApplyKeyHash);
                    androidx.compose.runtime.u_2.N(composer, menuMaterialized, panelSetModifier);
                    // BoxScopeInstance supplies matchParentSize here, outside a box lambda. Both
                    // the shadow and the card match the menu box's measured size.
                    androidx.compose.foundation.layout.BoxScopeInstance boxScope = androidx.compose.foundation.layout.BoxScopeInstance.INSTANCE;
                    androidx.compose.ui.Modifier shadowBase = boxScope.matchParentSize(androidx.compose.ui.Modifier.Companion);
                    float shadowOffset = 3;
                    // The shadow is emitted first, so it draws behind the card. It is moved by
                    // shadowOffset 3 through q.e_2.w and filled in menuShape with a colour from
                    // x_2.c of x_2.b() and 0.34.
                    androidx.compose.foundation.layout.BoxKt.Box(androidx.compose.foundation.a0.h(q.e_2.w(shadowBase, 0.0F, shadowOffset, 1),
                            androidx.compose.ui.graphics.x_2.c(androidx.compose.ui.graphics.x_2.b(), 0.34F), menuShape), composer,
                            0);
                    // Card layer: a surface background in menuShape, a border of borderWidth from
                    // textPrimary and 0.08, and q.e_2.y with titleGap 6. The column inside spaces
                    // its entries by shadowOffset 3.
                    androidx.compose.ui.Modifier menuCardModifier = q.e_2.y(androidx.compose.foundation.a0.k(
                            androidx.compose.foundation.a0.h(boxScope.matchParentSize(androidx.compose.ui.Modifier.Companion), AppColors.surface(), menuShape), borderWidth,
                            androidx.compose.ui.graphics.x_2.c(AppColors.textPrimary(), 0.08F), menuShape), titleGap);
                    androidx.compose.ui.layout.MeasurePolicy menuColumnPolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(q.j_2.g(shadowOffset), columnAlignment, composer, 6);
                    int menuColumnHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    androidx.compose.runtime.CompositionLocalMap menuColumnLocals = composer.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier menuColumnMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, menuCardModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(panelNodeFactory);
                    } else {
                        composer.useNode();
                    }
                    androidx.compose.runtime.u_2.N(composer, menuColumnPolicy, panelSetMeasurePolicy);
                    androidx.compose.runtime.u_2.N(composer, menuColumnLocals, panelSetLocals);
                    NodeUpdates.setKeyHash(menuColumnHash, composer, panelSetKeyHash, composer, panelApplyKeyHash);
                    androidx.compose.runtime.u_2.N(composer, menuColumnMaterialized, panelSetModifier);
                    composer.startReplaceGroup(-2070383606);
                    // Walks menuEntries in order and casts each element to Dp, so a non-Dp element
                    // would throw ClassCastException. The Dp's value is menuEntry's first
                    // argument, and only index 1 gets true, so with three entries only the second
                    // is flagged. An empty list emits no entries.
                    Iterator iterator = OnboardingVisuals.menuEntries.iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        Object entry = iterator.next();
                        int nextIndex = index + 1;
                        // The index can only go negative after int overflow; the helper then
                        // throws. The throw null follows because Java cannot tell that the helper
                        // never returns normally.
                        if (index < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        OnboardingVisuals.menuEntry(((androidx.compose.ui.unit.Dp) entry).getValue(), 0, composer, index == 1);
                        index = nextIndex;
                    }
                    androidx.work.impl.s_2.q(composer, false, true, true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Resolves the text against the Resources of the Context from LocalContext through
            // LocalizedStrings.resolve, then shows the result in bodyMedium with textMuted. Kind
            // 13 does exactly the same.
            case 12: {
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 0x11) != 16;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    // Resources come from the Context provided at this point in the tree on each
                    // execution, not from a stored reference.
                    String resolved = LocalizedStrings.resolve(
                            ((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources(), label);
                    androidx.compose.ui.text.TextStyle style = ((androidx.compose.material3.Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getBodyMedium();
                    androidx.compose.material3.n2.b(resolved, null, AppColors.textMuted(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, style, composer, 0, 0, 131066);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 13: {
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 0x11) != 16;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    String resolved = LocalizedStrings.resolve(
                            ((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources(), label);
                    androidx.compose.ui.text.TextStyle style = ((androidx.compose.material3.Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getBodyMedium();
                    androidx.compose.material3.n2.b(resolved, null, AppColors.textMuted(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, style, composer, 0, 0, 131066);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Icon-and-text item. The text is passed both as the second argument of the g0_2.a
            // call and as the string shown after it with a start padding of 8.
            case 14: {
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 0x11) != 16;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    androidx.compose.ui.graphics.vector.ImageVector icon = org.bouncycastle.jsse.provider.k2_2.x();
                    androidx.compose.ui.Modifier base = androidx.compose.ui.Modifier.Companion;
                    // The icon is sized 18 through q.n1_2.o on a fresh Modifier.Companion, the
                    // same empty base the text's padding starts from.
                    androidx.compose.ui.Modifier iconModifier = q.n1_2.o(base, 18);
                    String itemText = this.text;
                    androidx.compose.material3.g0_2.a(icon, itemText, iconModifier, 0L, composer, 384, 8);
                    androidx.compose.material3.n2.b(itemText, q.e_2.C(base, 8, 0.0F, 0.0F, 0.0F, 14), 0L, null, 0L, null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, null, composer, 48, 0, 262140);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Formats the sports_goal_band string resource with the text as its only format
            // argument and hands the result to Bands.textBand.
            case 15: {
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 0x11) != 16;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    // stringResource resolves against the composition's current resources, so the
                    // band follows the active locale the same way a plain resource lookup would.
                    Bands.textBand(androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sports_goal_band, new Object[]{label}, composer, 0), null, false, composer, 0,
                            6);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Secondary caption: bodySmall style and textSecondary colour, with a 1 among the
            // literals as in the other single-value variants.
            case 16: {
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 0x11) != 16;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    androidx.compose.ui.text.TextStyle style = ((androidx.compose.material3.Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getBodySmall();
                    long color = AppColors.textSecondary();
                    androidx.compose.material3.n2.b(this.text, null, color, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, style,
                            composer, 0, 24576, 114682);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Same call as kind 3.
            case 17: {
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 0x11) != 16;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    androidx.compose.material3.n2.b(this.text, null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Headline branch for every kind outside 0 to 17: full width with padding
            // AppDimens.itemPadding, semantics from a remembered TextSemantics, displaySmall
            // style, semibold weight, textPrimary colour and the same alignment value as kind 0.
            default: {
                int changed = (Integer) changedArg;
                boolean shouldCompose = (changed & 0x11) != 16;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                if (composer.shouldExecute(shouldCompose, changed & 1)) {
                    // q.e_2.A receives 0.0, AppDimens.itemPadding and 1 on top of full width.
                    androidx.compose.ui.Modifier headerModifier = q.e_2.A(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifier, 1.0F), 0.0F, AppDimens.itemPadding, 1);
                    String headerText = this.text;
                    // The TextSemantics lambda is rebuilt only when the text differs from the last
                    // composition or when the slot is still empty on the first composition.
                    // Recomposing with the same headline reuses the stored object, while a new
                    // headline replaces it. changed and rememberedValue run on every execution so
                    // the slot order stays stable.
                    boolean changedText = composer.changed(headerText);
                    Object rememberedValue = composer.rememberedValue();
                    if (changedText || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        rememberedValue = new TextSemantics(headerText, 15);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // mergeDescendants is false, so these semantics attach to this node alone and
                    // are not merged with its children's.
                    androidx.compose.ui.Modifier semanticsModifier = androidx.compose.ui.semantics.SemanticsModifierKt.semantics(headerModifier, false,
                            (kotlin.jvm.functions.Function1) rememberedValue);
                    androidx.compose.ui.text.TextStyle style = ((androidx.compose.material3.Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getDisplaySmall();
                    androidx.compose.ui.text.font.FontWeight fontWeight = androidx.compose.ui.text.font.FontWeight.Companion.getSemiBold();
                    androidx.compose.material3.n2.b(headerText, semanticsModifier, AppColors.textPrimary(), null, 0L, null, fontWeight, null,
                            0L, null, u1.k_2.a(), 0L, 0, false, 1, 0, null, style, composer, 1572864, 27648, 105400);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
