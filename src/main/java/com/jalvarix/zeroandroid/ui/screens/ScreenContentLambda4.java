/*
 * A four-argument composable lambda whose body is chosen by caseIndex. Case 0 draws a tab header
 * with remembered callbacks and focus requesters, case 1 wraps four mutable states in a panel, and
 * any other index lays out a column of episode rows with a remembered click handler for each
 * episode. Each body reads Compose's changed flags to decide whether to execute or skip to the
 * group end. Each also casts the four captured Object fields to the types its case expects, so a
 * field's real type depends on the case.
 */
package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.zeroandroid.data.entitlements.EntitlementStore;
import com.jalvarix.zeroandroid.ui.components.EpisodeActionState;
import com.jalvarix.zeroandroid.ui.components.EpisodeActions;
import com.jalvarix.zeroandroid.ui.components.EpisodeItem;
import com.jalvarix.zeroandroid.ui.components.PanelDefaults;
import com.jalvarix.zeroandroid.ui.components.PanelKt;
import com.jalvarix.zeroandroid.ui.components.PanelScope;
import java.util.Iterator;
import java.util.List;

public final class ScreenContentLambda4 implements kotlin.jvm.functions.Function4 {
    /**
     * 0, 1 or any other value selects one of the three bodies in invoke.
     */
    public final int caseIndex;
    public final Object stateB;
    public final Object stateC;
    public final Object stateD;
    public final Object stateI;

    /**
     * This constructor always selects case 1.
     */
    public ScreenContentLambda4(androidx.compose.runtime.MutableState first, androidx.compose.runtime.MutableState second,
            androidx.compose.runtime.MutableState third, androidx.compose.runtime.MutableState fourth) {
        this.caseIndex = 1;
        this.stateB = first;
        this.stateC = second;
        this.stateD = third;
        this.stateI = fourth;
    }

    /**
     * The argument order differs from the field order: the first argument lands in stateC and the
     * third in stateB.
     */
    public ScreenContentLambda4(Object stateC, Object stateD, Object stateB, Object stateI, int caseIndex) {
        this.caseIndex = caseIndex;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateB = stateB;
        this.stateI = stateI;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2, Object p3) {
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.caseIndex) {
            case 0: {
                h7.x0_2 screenConfig = (h7.x0_2) this.stateC;
                h7.s_2 screenActions = (h7.s_2) this.stateD;
                androidx.compose.runtime.MutableState tabState = (androidx.compose.runtime.MutableState) this.stateB;
                androidx.compose.ui.focus.FocusRequester primaryTabFocus = (androidx.compose.ui.focus.FocusRequester) this.stateI;
                androidx.compose.ui.focus.FocusRequester firstFocus = (androidx.compose.ui.focus.FocusRequester) p0;
                androidx.compose.ui.focus.FocusRequester secondaryTabFocus = (androidx.compose.ui.focus.FocusRequester) p1;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p2;
                int changedFlags = (Integer) p3;
                int changed;
                // When the caller's flags leave the first argument's bits (mask 6) unset, the
                // composer decides: 4 if firstFocus changed, 2 if not. The bits under mask 48 are
                // filled the same way, with 32 or 16 for secondaryTabFocus.
                if ((changedFlags & 6) == 0) {
                    changed = (composer.changed(firstFocus) ? 4 : 2) | changedFlags;
                } else {
                    changed = changedFlags;
                }
                if ((changedFlags & 48) == 0) {
                    changed |= composer.changed(secondaryTabFocus) ? 32 : 16;
                }
                // The body is skipped only when the masked flags equal 146; for example, caller
                // flags 128 with neither requester changed give 128|2|16 = 146, so nothing reruns.
                boolean mustRun = (changed & 147) != 146;
                androidx.compose.runtime.Composer composerImpl = composer;
                if (composerImpl.shouldExecute(mustRun, changed & 1)) {
                    boolean stateChanged = composerImpl.changed(tabState);
                    Object remembered = composerImpl.rememberedValue();
                    // The tab callback is rebuilt whenever tabState changes, while the supplier
                    // below is created once and then reused for as long as this group lives.
                    if (stateChanged || remembered == empty) {
                        remembered = new StateUpdateLambda(tabState, 11);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    kotlin.jvm.functions.Function1 actionCallback = (kotlin.jvm.functions.Function1) remembered;
                    Object remembered2 = composerImpl.rememberedValue();
                    if (remembered2 == empty) {
                        remembered2 = new DefaultValueProvider(15);
                        composerImpl.updateRememberedValue(remembered2);
                    }
                    kotlin.jvm.functions.Function0 supplier = (kotlin.jvm.functions.Function0) remembered2;
                    // Shifting by 15 moves firstFocus's bits (mask 14) into mask 458752 and
                    // secondaryTabFocus's bits (mask 112) into mask 3670016, the slots of
                    // TabHeader's sixth and seventh parameters; 3072 fills the fourth slot, the
                    // supplier's.
                    int shifted = changed << 15;
                    TabHeaderKt.TabHeader(screenConfig, screenActions, actionCallback, supplier, primaryTabFocus,
                            firstFocus, secondaryTabFocus, composerImpl,
                            (458752 & shifted) | 3072 | (shifted & 3670016));
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                androidx.compose.runtime.MutableState first = (androidx.compose.runtime.MutableState) this.stateB;
                androidx.compose.runtime.MutableState second = (androidx.compose.runtime.MutableState) this.stateC;
                androidx.compose.runtime.MutableState third = (androidx.compose.runtime.MutableState) this.stateD;
                androidx.compose.runtime.MutableState fourth = (androidx.compose.runtime.MutableState) this.stateI;
                androidx.compose.foundation.layout.ColumnScope pd = (androidx.compose.foundation.layout.ColumnScope) p0;
                PanelScope viewState = (PanelScope) p1;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p2;
                int changedFlags = (Integer) p3;
                // No flags are computed here; the body skips only when the caller's flags masked
                // with 129 equal 128.
                boolean mustRun = (changedFlags & 129) != 128;
                androidx.compose.runtime.Composer composerImpl = composer;
                if (composerImpl.shouldExecute(mustRun, changedFlags & 1)) {
                    // The panel's content is a remembered composable lambda built over the same
                    // four states.
                    PanelKt.Panel(390, 2, composerImpl, null, null,
                            androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1454505546, true, new StateContentLambda(first, second, third, fourth, 10),
                                    composerImpl, 54));
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                List episodes = (List) this.stateC;
                EpisodeActions onDownload = (EpisodeActions) this.stateD;
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.stateB;
                EpisodeActionState actionState = (EpisodeActionState) this.stateI;
                androidx.compose.foundation.layout.ColumnScope detailInnerPadding = (androidx.compose.foundation.layout.ColumnScope) p0;
                PanelScope viewState = (PanelScope) p1;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p2;
                int changed = (Integer) p3;
                // Only viewState's slot is checked here; episodes, onDownload, scope and
                // actionState are captured fields and are instead compared for each episode below.
                if ((changed & 48) == 0) {
                    changed |= composer.changed(viewState) ? 32 : 16;
                }
                // The body skips when the masked flags equal 144; for example, caller flags 128
                // with viewState unchanged give 128|16 = 144.
                boolean mustRun = (changed & 145) != 144;
                int forceFlag = changed & 1;
                androidx.compose.runtime.Composer composerImpl = composer;
                if (composerImpl.shouldExecute(mustRun, forceFlag)) {
                    float midIconSize = PanelDefaults.midIconSize;
                    // Row of episode items spaced by the panel's icon size
                    androidx.compose.ui.layout.MeasurePolicy rowMeasurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(q.j_2.g(midIconSize), androidx.compose.ui.Alignment.Companion.getStart(),
                            composerImpl, 6);
                    // The measure policy above stacks children vertically and start-aligned, with
                    // midIconSize between them. The lines that follow create or reuse the layout
                    // node and set its policy, locals, key hash and modifier before any child is
                    // emitted.
                    int compoundKey = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                    androidx.compose.runtime.CompositionLocalMap currentCompositionLocalMap = composerImpl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl,
                            androidx.compose.ui.Modifier.Companion);
                    kotlin.jvm.functions.Function0 nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(nodeFactory);
                    } else {
                        composerImpl.useNode();
                    }
                    androidx.compose.runtime.u_2.N(composerImpl, rowMeasurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    androidx.compose.runtime.u_2.N(composerImpl, currentCompositionLocalMap,
                            androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    androidx.compose.runtime.u_2.z(composerImpl, compoundKey, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    Iterator it = EntitlementStore.iterateInGroup(composerImpl, modifier,
                            androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier(), -1612079446, episodes);
                    while (it.hasNext()) {
                        EpisodeItem ep = (EpisodeItem) it.next();
                        // Keying each movable group by ep.id lets an episode's remembered click
                        // handler follow it when the list order changes.
                        composerImpl.startMovableGroup(936379738, ep.id);
                        // The non-short-circuit | runs every changed check, so all four inputs are
                        // compared on each pass even after one has already reported a change.
                        boolean inputsChanged = composerImpl.changed(ep) | composerImpl.changed(onDownload)
                                | composerImpl.changedInstance(scope) | composerImpl.changed(actionState);
                        Object remembered = composerImpl.rememberedValue();
                        if (inputsChanged || remembered == empty) {
                            EpisodeClickLambda onClick = new EpisodeClickLambda(ep, onDownload, scope, actionState, 2);
                            composerImpl.updateRememberedValue(onClick);
                            remembered = onClick;
                        }
                        // (changed >> 3) & 14 moves viewState's flags from its second-parameter
                        // slot into the first-parameter slot that EpisodeItemRow uses.
                        EpisodeItemRowKt.EpisodeItemRow(viewState, onDownload, ep, (kotlin.jvm.functions.Function0) remembered, composerImpl,
                                (changed >> 3) & 14);
                        composerImpl.endMovableGroup();
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endNode();
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
