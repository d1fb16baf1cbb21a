/*
 * Zero-argument callback that bundles six actions behind one class, chosen by caseIndex. Case 0
 * runs live selection, 1 builds a LiveLoadedRenderCategoryActions bundle, 2 submits a text field,
 * 3 saves a profile, 4 switches profile with a discard check, and any other value handles a
 * SyncEvent. The fourteen Object fields are untyped slots: each constructor fills them in its own
 * layout and invoke casts them back per case. For example, valueX holds a SidebarState in cases 0
 * and 1 but a ProfileRepository in case 3. Cases 3, 4 and the default can only come from the first
 * constructor, which takes caseIndex as an argument.
 */
package com.jalvarix.zeroandroid.ui.screens;

import android.content.Context;
import android.content.res.Resources;

import com.jalvarix.playerzero.tv.sideload.R;

import java.util.Map;

public final class LiveScreenLambda implements kotlin.jvm.functions.Function0 {
    /**
     * Slot names match the layout of cases 0 and 1. In other cases a slot carries whatever the
     * casts in invoke expect, so a slot must be filled in the layout of the case that will read
     * it.
     */
    public final Object payload;
    public final Object source;
    public final Object valueX;
    public final Object valueY;
    public final Object liveState;
    public final Object valueZ;
    public final Object gestureSource;
    public final Object flagSource;
    public final Object pendingHolder;
    public final Object context;
    public final Object navigatorHolder;
    public final Object repeatHolder;
    public final Object focusHolder;
    public final Object screenStateHolder;
    /**
     * The only slot typed as MutableState. Every case reads it directly instead of through a cast;
     * cases 3 and 4 expect it to hold a Boolean.
     */
    public final androidx.compose.runtime.MutableState screenState;
    // Selects which of the bundled actions invoke() performs.
    public final int caseIndex;

    /**
     * Generic constructor: the caller supplies caseIndex and each argument lands in the slot of
     * the same name. The parameter types fit cases 3, 4 and the default, where invoke casts the
     * context slot to a Function1 (onDismiss or onConfirm) and the focusHolder slot to a
     * MutableState.
     */
    public LiveScreenLambda(Object payload, Object source, androidx.compose.runtime.MutableState screenState, Object valueX, Object valueY, Object screenStateHolder, Object liveState, Object valueZ, Object gestureSource, Object flagSource, Object pendingHolder, kotlin.jvm.functions.Function1 context, Object navigatorHolder, Object repeatHolder, androidx.compose.runtime.MutableState focusHolder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.payload = payload;
        this.source = source;
        this.screenState = screenState;
        this.valueX = valueX;
        this.valueY = valueY;
        this.screenStateHolder = screenStateHolder;
        this.liveState = liveState;
        this.valueZ = valueZ;
        this.gestureSource = gestureSource;
        this.flagSource = flagSource;
        this.pendingHolder = pendingHolder;
        this.context = context;
        this.navigatorHolder = navigatorHolder;
        this.repeatHolder = repeatHolder;
        this.focusHolder = focusHolder;
    }

    /**
     * Fixes caseIndex to 0 and places each argument in the slot case 0 casts back. sidebarState
     * goes into valueX, the view model into valueZ, the navigator into navigatorHolder, the repeat
     * state into repeatHolder and the CategoryState into flagSource.
     */
    public LiveScreenLambda(Context context, androidx.compose.runtime.MutableState screenState, RepeatState repeatState, LiveViewModel vm, Navigator navigator, Identifiable source, ListState gestureSource, SidebarState sidebarState, FocusState2 focusHolder, LiveLoadedDerivedState liveState, ScreenState valueY, ScreenState screenStateHolder, PendingNavigation pendingNavigation, CategoryState flagSource, String payload) {
        this.caseIndex = 0;
        this.payload = payload;
        this.source = source;
        this.valueX = sidebarState;
        this.valueY = valueY;
        this.liveState = liveState;
        this.valueZ = vm;
        this.gestureSource = gestureSource;
        this.flagSource = flagSource;
        this.pendingHolder = pendingNavigation;
        this.context = context;
        this.navigatorHolder = navigator;
        this.repeatHolder = repeatState;
        this.focusHolder = focusHolder;
        this.screenStateHolder = screenStateHolder;
        this.screenState = screenState;
    }

    /**
     * Fixes caseIndex to 1. Here payload holds a SidebarPanel rather than a String, and source
     * holds a MutableState that case 1 passes on to PanelViewModelLambda.
     */
    public LiveScreenLambda(PendingNavigation pendingNavigation, Context context, Navigator navigator, ListState gestureSource, CategoryState flagSource, SidebarState sidebarState, ScreenState valueY, LiveViewModel vm, LiveLoadedDerivedState liveState, RepeatState repeatState, SidebarPanel payload, androidx.compose.runtime.MutableState screenState, FocusState2 focusHolder, ScreenState screenStateHolder, androidx.compose.runtime.MutableState source) {
        this.caseIndex = 1;
        this.pendingHolder = pendingNavigation;
        this.context = context;
        this.navigatorHolder = navigator;
        this.gestureSource = gestureSource;
        this.flagSource = flagSource;
        this.valueX = sidebarState;
        this.valueY = valueY;
        this.valueZ = vm;
        this.liveState = liveState;
        this.repeatHolder = repeatState;
        this.payload = payload;
        this.screenState = screenState;
        this.focusHolder = focusHolder;
        this.screenStateHolder = screenStateHolder;
        this.source = source;
    }

    /**
     * Fixes caseIndex to 2. The input controller is stored as InputControllerImpl and read back as
     * androidx.compose.ui.platform.SoftwareKeyboardController. The other state holders pass straight through to submitField.
     */
    public LiveScreenLambda(com.jalvarix.zeroandroid.ui.components.FieldController source, kotlin.jvm.functions.Function0 valueX, com.jalvarix.zeroandroid.ui.focus.FocusRecoveryRegistry valueY, androidx.compose.ui.platform.SoftwareKeyboardController screenStateHolder, String payload, androidx.compose.runtime.MutableState screenState, androidx.compose.runtime.MutableState liveState, androidx.compose.runtime.MutableState valueZ, androidx.compose.runtime.MutableState gestureSource, androidx.compose.runtime.MutableState flagSource, androidx.compose.runtime.MutableState pendingHolder, androidx.compose.runtime.MutableState context, androidx.compose.runtime.MutableState navigatorHolder, androidx.compose.runtime.MutableState repeatHolder, androidx.compose.ui.focus.FocusRequester focusHolder) {
        this.caseIndex = 2;
        this.source = source;
        this.valueX = valueX;
        this.valueY = valueY;
        this.screenStateHolder = screenStateHolder;
        this.payload = payload;
        this.screenState = screenState;
        this.liveState = liveState;
        this.valueZ = valueZ;
        this.gestureSource = gestureSource;
        this.flagSource = flagSource;
        this.pendingHolder = pendingHolder;
        this.context = context;
        this.navigatorHolder = navigatorHolder;
        this.repeatHolder = repeatHolder;
        this.focusHolder = focusHolder;
    }

    /**
     * Dispatches on caseIndex after copying every slot to a local. Case 1 returns a new
     * LiveLoadedRenderCategoryActions, while every other case returns Unit, so the result only
     * carries data for case 1.
     */
    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object focusRef = this.focusHolder;
        Object repeatRef = this.repeatHolder;
        Object navigatorRef = this.navigatorHolder;
        Object contextRef = this.context;
        Object pendingRef = this.pendingHolder;
        Object flagRef = this.flagSource;
        Object gestureRef = this.gestureSource;
        Object valueZRef = this.valueZ;
        Object liveStateRef = this.liveState;
        Object screenStateRef = this.screenStateHolder;
        Object valueYRef = this.valueY;
        Object valueXRef = this.valueX;
        Object sourceRef = this.source;
        Object payloadRef = this.payload;
        switch (i) {
            case 0:
                // Forwards all fifteen values to LiveScreenKt.handleLiveSelection in this fixed
                // order. Each cast throws ClassCastException if the slots were filled in another
                // case's layout.
                LiveScreenKt.handleLiveSelection((Context) contextRef, this.screenState, (RepeatState) repeatRef, (LiveViewModel) valueZRef, (Navigator) navigatorRef, (Identifiable) sourceRef, (ListState) gestureRef, (SidebarState) valueXRef, (FocusState2) focusRef, (LiveLoadedDerivedState) liveStateRef, (ScreenState) valueYRef, (ScreenState) screenStateRef, (PendingNavigation) pendingRef, (CategoryState) flagRef, (String) payloadRef);
                return unit;
            case 1:
                PendingNavigation pendingNavigation = (PendingNavigation) pendingRef;
                Context context2 = (Context) contextRef;
                Navigator navigator = (Navigator) navigatorRef;
                ListState gestureSource2 = (ListState) gestureRef;
                CategoryState flagSource2 = (CategoryState) flagRef;
                SidebarState sidebarState = (SidebarState) valueXRef;
                // Two distinct ScreenState objects travel together: rowScreenState from valueY and
                // panelScreenState from screenStateHolder. The callbacks below take them in
                // different positions, so mixing up the two slots would swap their roles.
                ScreenState rowScreenState = (ScreenState) valueYRef;
                LiveViewModel valueZ = (LiveViewModel) valueZRef;
                LiveLoadedDerivedState liveState2 = (LiveLoadedDerivedState) liveStateRef;
                RepeatState repeatState = (RepeatState) repeatRef;
                SidebarPanel sidebarPanel = (SidebarPanel) payloadRef;
                FocusState2 focusState = (FocusState2) focusRef;
                ScreenState panelScreenState = (ScreenState) screenStateRef;
                androidx.compose.runtime.MutableState refs = (androidx.compose.runtime.MutableState) sourceRef;
                // Builds fifteen callbacks over the same shared state objects; their positions
                // must match the LiveLoadedRenderCategoryActions constructor. Several classes
                // appear twice, which makes order significant: ListStateLambda with 4 and 5,
                // SidebarStateLambda with 4 and 5, StateTripleLambda with 14 and 13, and
                // RepeatCategoryLambda with repeatState and flagSource swapped in its first two
                // arguments.
                LiveLoadedRenderCategoryActions renderActions = new LiveLoadedRenderCategoryActions(new PendingCategoryLambda(pendingNavigation, context2, navigator, gestureSource2, flagSource2, sidebarState, rowScreenState, this.screenState, focusState, liveState2, 0), new SidebarPanelLambda(rowScreenState, flagSource2, navigator, liveState2, sidebarState, valueZ, gestureSource2, sidebarPanel, panelScreenState, focusState, context2), new ListStateLambda(gestureSource2, 4), new ListStateLambda(gestureSource2, 5), new StateTripleLambda(valueZ, rowScreenState, gestureSource2, 14), new ViewModelRepeatLambda(sidebarState, rowScreenState, liveState2, valueZ, gestureSource2, flagSource2, pendingNavigation, context2, navigator, repeatState, focusState, panelScreenState, this.screenState), new SidebarStateLambda(sidebarState, 4), new SidebarStateLambda(sidebarState, 5), new RepeatCategoryLambda(flagSource2, repeatState, gestureSource2, rowScreenState, navigator, focusState, liveState2, sidebarState, context2, panelScreenState), new PendingFocusLambda(pendingNavigation, context2, navigator, gestureSource2, flagSource2, sidebarState, rowScreenState, this.screenState, focusState, liveState2), new StatePairLambda(22, flagSource2, gestureSource2), new StateTripleLambda(flagSource2, gestureSource2, rowScreenState, 13), new RepeatCategoryLambda(repeatState, flagSource2, gestureSource2, rowScreenState, navigator, focusState, liveState2, sidebarState, context2, panelScreenState), new PanelViewModelLambda(context2, refs, valueZ, navigator, gestureSource2, sidebarState, focusState, liveState2, rowScreenState, panelScreenState, sidebarPanel, flagSource2), new NavigatorStateLambda(rowScreenState, navigator, sidebarState, flagSource2, valueZ, 6));
                return renderActions;
            case 2:
                // Passes the case-2 slots straight to FieldSubmitHelper.submitField in the order
                // that constructor stored them. screenStateHolder carries the keyboard controller
                // and focusHolder the FocusRequester.
                FieldSubmitHelper.submitField((com.jalvarix.zeroandroid.ui.components.FieldController) sourceRef, (kotlin.jvm.functions.Function0) valueXRef, (com.jalvarix.zeroandroid.ui.focus.FocusRecoveryRegistry) valueYRef, (androidx.compose.ui.platform.SoftwareKeyboardController) screenStateRef, (String) payloadRef, this.screenState, (androidx.compose.runtime.MutableState) liveStateRef, (androidx.compose.runtime.MutableState) valueZRef, (androidx.compose.runtime.MutableState) gestureRef, (androidx.compose.runtime.MutableState) flagRef, (androidx.compose.runtime.MutableState) pendingRef, (androidx.compose.runtime.MutableState) contextRef, (androidx.compose.runtime.MutableState) navigatorRef, (androidx.compose.runtime.MutableState) repeatRef, (androidx.compose.ui.focus.FocusRequester) focusRef);
                return unit;
            case 3:
                // Save case, with yet another layout. payload holds the ProfileEditState, source
                // the CoroutineScope, valueX the repository, valueY the Resources, and the
                // remaining slots the state holders and callbacks of the editor.
                ProfileEditState channel = (ProfileEditState) payloadRef;
                kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) sourceRef;
                com.jalvarix.zeroandroid.data.profiles.ProfileRepository repository = (com.jalvarix.zeroandroid.data.profiles.ProfileRepository) valueXRef;
                Resources resources = (Resources) valueYRef;
                androidx.compose.runtime.State isSaving = (androidx.compose.runtime.State) screenStateRef;
                kotlin.jvm.functions.Function1 onProfileSelected = (kotlin.jvm.functions.Function1) liveStateRef;
                androidx.compose.runtime.MutableState saveError = (androidx.compose.runtime.MutableState) valueZRef;
                androidx.compose.runtime.MutableState pendingDiscardProfile = (androidx.compose.runtime.MutableState) gestureRef;
                androidx.compose.runtime.MutableState showDiscardDialog = (androidx.compose.runtime.MutableState) flagRef;
                ProfileEditorHost lifecycleOwner = (ProfileEditorHost) pendingRef;
                kotlin.jvm.functions.Function1 onDismiss = (kotlin.jvm.functions.Function1) contextRef;
                androidx.compose.runtime.MutableState lastSavedAtMs = (androidx.compose.runtime.MutableState) navigatorRef;
                androidx.compose.runtime.MutableState isSavingState = (androidx.compose.runtime.MutableState) repeatRef;
                androidx.compose.runtime.MutableState focusHolder2 = (androidx.compose.runtime.MutableState) focusRef;
                androidx.compose.runtime.MutableState screenState2 = this.screenState;
                // When screenState is true the case does nothing. The same state object is handed
                // to ProfileSaveTask, so the task can see and change it.
                if (!((Boolean) screenState2.getValue()).booleanValue()) {
                    kotlinx.coroutines.d0.A(coroutineScope, null, null, new ProfileSaveTask(repository, channel, resources, isSaving, coroutineScope, onProfileSelected, screenState2, saveError, pendingDiscardProfile, showDiscardDialog, lifecycleOwner, onDismiss, lastSavedAtMs, isSavingState, focusHolder2, null), 3);
                }
                return unit;
            case 4:
                // Switch case: payload holds the target Profile and source the ProfileEditState.
                // valueY is the scope here, unlike case 3 where source held it.
                com.jalvarix.zeroandroid.data.profiles.Profile profile = (com.jalvarix.zeroandroid.data.profiles.Profile) payloadRef;
                ProfileEditState channel2 = (ProfileEditState) sourceRef;
                androidx.compose.runtime.State isSaving2 = (androidx.compose.runtime.State) valueXRef;
                kotlinx.coroutines.CoroutineScope coroutineScope2 = (kotlinx.coroutines.CoroutineScope) valueYRef;
                com.jalvarix.zeroandroid.data.profiles.ProfileRepository repository2 = (com.jalvarix.zeroandroid.data.profiles.ProfileRepository) screenStateRef;
                Resources resources2 = (Resources) liveStateRef;
                androidx.compose.runtime.MutableState saveError2 = (androidx.compose.runtime.MutableState) valueZRef;
                androidx.compose.runtime.MutableState pendingDiscardProfile2 = (androidx.compose.runtime.MutableState) gestureRef;
                androidx.compose.runtime.MutableState showDiscardDialog2 = (androidx.compose.runtime.MutableState) flagRef;
                ProfileEditorHost lifecycleOwner2 = (ProfileEditorHost) pendingRef;
                kotlin.jvm.functions.Function1 onDismiss2 = (kotlin.jvm.functions.Function1) contextRef;
                androidx.compose.runtime.MutableState lastSavedAtMs2 = (androidx.compose.runtime.MutableState) navigatorRef;
                androidx.compose.runtime.MutableState isSavingState2 = (androidx.compose.runtime.MutableState) repeatRef;
                androidx.compose.runtime.MutableState focusHolder3 = (androidx.compose.runtime.MutableState) focusRef;
                androidx.compose.runtime.MutableState screenState3 = this.screenState;
                if (!((Boolean) screenState3.getValue()).booleanValue()) {
                    // A discard decision is needed only when the editor has unsaved changes and
                    // the target is not the current profile. Example: unsaved changes with
                    // isCurrent false gives true; with isCurrent true, or with no unsaved changes,
                    // it gives false.
                    boolean discardRequired = channel2.hasUnsavedChanges() && !profile.isCurrent;
                    boolean isSaving3 = ((Boolean) isSaving2.getValue()).booleanValue();
                    // The switch task runs at once when no discard is needed or when isSaving is
                    // true. Only unsaved changes plus a non-current target plus no save in
                    // progress takes the else path.
                    if (!discardRequired || isSaving3) {
                        kotlinx.coroutines.d0.A(coroutineScope2, null, null, new ProfileSwitchTask(repository2, profile, channel2, resources2, screenState3, saveError2, pendingDiscardProfile2, showDiscardDialog2, lifecycleOwner2, onDismiss2, lastSavedAtMs2, isSavingState2, null), 3);
                    } else {
                        // Nothing is launched on this path. A ProfileLambda carrying the same
                        // arguments is stored in the MutableState from the focusHolder slot
                        // instead of being run here.
                        focusHolder3.setValue(new ProfileLambda(profile, channel2, coroutineScope2, repository2, resources2, screenState3, saveError2, pendingDiscardProfile2, showDiscardDialog2, lifecycleOwner2, onDismiss2, lastSavedAtMs2, isSavingState2, 8));
                    }
                }
                return unit;
            default:
                // Handles a SyncEvent by the ordinal of event.type. Ordinals 0, 1, 3 and 4 act, 2
                // is accepted with no effect, and any other ordinal throws
                // NoWhenBranchMatchedException.
                com.jalvarix.zeroandroid.data.sync.SyncEvent event = (com.jalvarix.zeroandroid.data.sync.SyncEvent) payloadRef;
                SyncItemsController viewModel = (SyncItemsController) sourceRef;
                // itemStates comes from the controller, not from a slot, and maps item keys to
                // SyncItemState values.
                androidx.compose.runtime.MutableState itemStates = viewModel.itemStates;
                androidx.compose.runtime.MutableState content = (androidx.compose.runtime.MutableState) valueXRef;
                com.jalvarix.zeroandroid.data.entitlements.EntitlementStatus entitlement = (com.jalvarix.zeroandroid.data.entitlements.EntitlementStatus) valueYRef;
                kotlin.jvm.functions.Function0 onOpenPlans = (kotlin.jvm.functions.Function0) screenStateRef;
                androidx.compose.runtime.MutableState errorText = (androidx.compose.runtime.MutableState) liveStateRef;
                Resources resources3 = (Resources) valueZRef;
                kotlinx.coroutines.CoroutineScope coroutineScope3 = (kotlinx.coroutines.CoroutineScope) gestureRef;
                kotlin.jvm.functions.Function1 onSyncComplete = (kotlin.jvm.functions.Function1) flagRef;
                androidx.compose.runtime.MutableState onDismiss3 = (androidx.compose.runtime.MutableState) pendingRef;
                kotlin.jvm.functions.Function1 onConfirm = (kotlin.jvm.functions.Function1) contextRef;
                com.jalvarix.zeroandroid.data.AppContainer appContainer = (com.jalvarix.zeroandroid.data.AppContainer) navigatorRef;
                com.jalvarix.zeroandroid.data.sync.SyncEngine syncEngine = (com.jalvarix.zeroandroid.data.sync.SyncEngine) repeatRef;
                androidx.compose.runtime.MutableState playlistSelectionDraft = (androidx.compose.runtime.MutableState) focusRef;
                androidx.compose.runtime.MutableState screenState4 = this.screenState;
                // The dispatch uses the enum ordinal, so reordering the type's constants changes
                // which branch runs.
                int ordinal = event.type.ordinal();
                // Ordinal 0 clears any notice held in screenState, then shows a SyncSummaryContent
                // for the event.
                if (ordinal == 0) {
                    screenState4.setValue(null);
                    content.setValue(new SyncSummaryContent(event, null, 6));
                } else if (ordinal == 1) {
                    com.jalvarix.zeroandroid.data.sync.PlaylistSyncInfo playlistUiState = event.playlist;
                    // Ordinal 1 does nothing when the event has no playlist or errorText already
                    // holds a value. Otherwise it clears screenState and takes the first match of:
                    // locked entitlement opens plans, limitReached shows a notice,
                    // CHOOSE_LOCAL_PLAYLIST shows the chooser, a linked playlist shows AddSyncRow,
                    // and anything else starts a sync.
                    if (playlistUiState != null) {
                        com.jalvarix.zeroandroid.data.sync.PlaylistKind kind = playlistUiState.kind;
                        // Any non-null value read from errorText blocks this whole branch.
                        String jobId = (String) errorText.getValue();
                        if (jobId == null) {
                            screenState4.setValue(null);
                            if (entitlement == com.jalvarix.zeroandroid.data.entitlements.EntitlementStatus.LOCKED) {
                                onOpenPlans.invoke();
                            } else if (event.limitReached) {
                                // The notice text is the sync_playlists_limit resource with 100 as
                                // its single format argument, and true is passed as the second
                                // SyncNotice argument.
                                screenState4.setValue(new SyncNotice(new ResourceText(R.string.sync_playlists_limit, java.util.Collections.singletonList(Integer.valueOf(100))), true));
                            } else if (playlistUiState.mode == com.jalvarix.zeroandroid.data.sync.PlaylistSyncMode.CHOOSE_LOCAL_PLAYLIST) {
                                content.setValue(new ChooseLocalPlaylistContent(event));
                            } else if (playlistUiState.isLinked()) {
                                content.setValue(new AddSyncRow(event, com.jalvarix.zeroandroid.data.sync.PlaylistKinds.resolve(kind)));
                            } else {
                                // This is the only branch that calls SyncActions.startSync. It
                                // passes the event, its playlist info and the resolved kind
                                // together with every state holder of this case.
                                SyncActions.startSync(resources3, coroutineScope3, onSyncComplete, onDismiss3, errorText, content, screenState4, onConfirm, appContainer, syncEngine, playlistSelectionDraft, event, playlistUiState, com.jalvarix.zeroandroid.data.sync.PlaylistKinds.resolve(kind));
                            }
                        }
                    }
                } else if (ordinal == 3) {
                    // Ordinal 3 clears screenState and shows SyncDetailsContent for the event.
                    screenState4.setValue(null);
                    content.setValue(new SyncDetailsContent(event));
                } else if (ordinal == 4) {
                    // Ordinal 4 toggles one item. It is skipped when itemKey is null, toggleStatus
                    // returns null or a non-toggleable status, or the key is already in
                    // pendingKeys, so a repeat toggle for that key is ignored while it is pending.
                    String contentType = event.itemKey;
                    if (contentType != null) {
                        SyncToggleStatus status = viewModel.toggleStatus(event);
                        if (status != null && status.toggleable && !viewModel.pendingKeys().contains(contentType)) {
                            com.jalvarix.zeroandroid.data.sync.SyncItemState previousSyncValue = (com.jalvarix.zeroandroid.data.sync.SyncItemState) ((Map) itemStates.getValue()).get(contentType);
                            boolean isActive = status.active;
                            // removeOnError is true exactly when the item is being turned on, that
                            // is when status.active is false.
                            boolean removeOnError = !isActive;
                            // The transitional state is written before the task starts:
                            // SyncItemDisabling when the item is active, SyncItemEnabling
                            // otherwise. Example: active true gives Disabling with removeOnError
                            // false.
                            itemStates.setValue(kotlin.collections.MapsKt.plus((Map) itemStates.getValue(), new kotlin.Pair(contentType, isActive ? com.jalvarix.zeroandroid.data.sync.SyncItemDisabling.INSTANCE : com.jalvarix.zeroandroid.data.sync.SyncItemEnabling.INSTANCE)));
                            // Adding the key to pendingKeys here is what the guard above checks on
                            // the next toggle event.
                            viewModel.pendingKeysState.setValue(kotlin.collections.SetsKt.plus(viewModel.pendingKeys(), contentType));
                            // previousSyncValue is null when the key had no entry, and it is
                            // passed to SyncToggleTask together with the key and removeOnError.
                            kotlinx.coroutines.d0.A(viewModel.scope, null, null, new SyncToggleTask(viewModel, previousSyncValue, contentType, removeOnError, null), 3);
                        }
                    }
                } else if (ordinal != 2) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                return unit;
        }
    }
}
