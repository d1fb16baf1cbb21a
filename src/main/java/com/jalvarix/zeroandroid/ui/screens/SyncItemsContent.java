package com.jalvarix.zeroandroid.ui.screens;

import android.content.res.Resources;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Emits one row per sync item, with dividers between rows, into the given column scope.
 */
public final class SyncItemsContent implements oc.f_2 {
    public final List items;
    public final SyncListState listState;
    public final com.jalvarix.zeroandroid.data.entitlements.EntitlementLevel entitlements;
    public final oc.a_2 onToggle;
    public final androidx.compose.runtime.d1 selectedItem;
    public final Resources resources;
    public final kotlinx.coroutines.a0 scope;
    public final oc.c_2 onAction;
    public final com.jalvarix.zeroandroid.data.sync.SyncEngine syncStatus;
    public final com.jalvarix.zeroandroid.data.AppContainer sourceRepo;
    public final oc.c_2 onRemove;
    public final SyncViewModel viewModel;
    public final SyncBadge badgeState;
    public final boolean allowAdd;
    public final String addLabel;
    public final androidx.compose.runtime.d1 searchText;
    public final androidx.compose.runtime.d1 selectedFlag;
    public final androidx.compose.runtime.d1 expandedFlag;
    public final androidx.compose.runtime.d1 hiddenFlag;

    public SyncItemsContent(List list, SyncListState result, com.jalvarix.zeroandroid.data.entitlements.EntitlementLevel level, oc.a_2 supplier, androidx.compose.runtime.d1 result2, Resources resources, kotlinx.coroutines.a0 result3, oc.c_2 action, com.jalvarix.zeroandroid.data.sync.SyncEngine engine, com.jalvarix.zeroandroid.data.AppContainer container, oc.c_2 action2, SyncViewModel model, SyncBadge badge, boolean flag, String s, androidx.compose.runtime.d1 result4, androidx.compose.runtime.d1 result5, androidx.compose.runtime.d1 result6, androidx.compose.runtime.d1 result7) {
        this.items = list;
        this.listState = result;
        this.entitlements = level;
        this.onToggle = supplier;
        this.selectedItem = result2;
        this.resources = resources;
        this.scope = result3;
        this.onAction = action;
        this.syncStatus = engine;
        this.sourceRepo = container;
        this.onRemove = action2;
        this.viewModel = model;
        this.badgeState = badge;
        this.allowAdd = flag;
        this.addLabel = s;
        this.searchText = result4;
        this.selectedFlag = result5;
        this.expandedFlag = result6;
        this.hiddenFlag = result7;
    }

    @Override
    public final Object h(Object obj, Object obj2, Object obj3) {
        q.w_2 column = (q.w_2) obj;
        androidx.compose.runtime.o composer = (androidx.compose.runtime.o) obj2;
        int i = (Integer) obj3;
        // changedFlags is false only when bit 4 is set and bit 0 is clear: i = 16 gives false,
        // while i = 17 or i = 0 give true. When T returns false, W runs and no rows are emitted.
        boolean changedFlags = (i & 0x11) != 16;
        int skipBit = i & 1;
        androidx.compose.runtime.t_2 composerImpl = (androidx.compose.runtime.t_2) composer;
        if (composerImpl.T(skipBit, changedFlags)) {
            Iterator iterator = this.items.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int i2 = index + 1;
                // index goes negative only after int overflow past Integer.MAX_VALUE items, and
                // that path throws.
                if (index < 0) {
                    f0.c_2.E();
                    throw null;
                }
                com.jalvarix.zeroandroid.data.sync.SyncItem item = (com.jalvarix.zeroandroid.data.sync.SyncItem) next;
                // A divider goes between items, not before the first one
                if (index > 0) {
                    // Both branches call c0, so the p(false) below always has a matching call
                    // whether or not a divider is drawn.
                    composerImpl.c0(1235207263);
                    com.jalvarix.zeroandroid.ui.components.ComponentsHelper.ListDivider(null, composerImpl, 0);
                } else {
                    composerImpl.c0(-391827975);
                }
                composerImpl.p(false);
                String key = SyncItemRows.itemKey(item);
                String id = item.id;
                // Keyed by itemKey. The matching p(false) comes after the row.
                composerImpl.a0(1235211191, key);
                androidx.compose.runtime.m3_2 searchText = this.searchText;
                // An item with a null id is never shown as selected.
                boolean selected = id != null && id.equals((String) searchText.getValue());
                com.jalvarix.zeroandroid.data.entitlements.EntitlementLevel entitlements = this.entitlements;
                // Every value captured by the handler below must feed changed. A value left out
                // would keep the remembered handler holding its old copy. The item itself is
                // compared too.
                boolean changed = composerImpl.d(entitlements.ordinal());
                oc.a_2 onToggle = this.onToggle;
                changed = changed | composerImpl.f(onToggle);
                androidx.compose.runtime.d1 selectedItem = this.selectedItem;
                changed = changed | composerImpl.f(selectedItem);
                Resources resources = this.resources;
                changed = changed | composerImpl.h(resources);
                kotlinx.coroutines.a0 scope = this.scope;
                changed = changed | composerImpl.h(scope);
                oc.c_2 onAction = this.onAction;
                changed = changed | composerImpl.f(onAction);
                com.jalvarix.zeroandroid.data.sync.SyncEngine syncStatus = this.syncStatus;
                changed = changed | composerImpl.h(syncStatus);
                com.jalvarix.zeroandroid.data.AppContainer sourceRepo = this.sourceRepo;
                changed = changed | composerImpl.h(sourceRepo);
                oc.c_2 onRemove = this.onRemove;
                changed = changed | composerImpl.f(onRemove);
                SyncViewModel viewModel = this.viewModel;
                changed = changed | composerImpl.f(viewModel) | composerImpl.h(item);
                // Rebuild the click handler only when one of its inputs changed
                Object remembered = composerImpl.Q();
                if (changed || remembered == androidx.compose.runtime.n_2.a) {
                    remembered = new LiveScreenLambda(item, viewModel, this.selectedFlag, this.expandedFlag, entitlements, onToggle, searchText, resources, scope, onRemove, selectedItem, onAction, sourceRepo, syncStatus, this.hiddenFlag, 5);
                    composerImpl.m0(remembered);
                }
                oc.a_2 onClick = (oc.a_2) remembered;
                SyncItemStatus playbackState = viewModel.statusFor(item);
                // null when id is null or when the badges map has no entry for it.
                SyncBadge badge = id != null ? (SyncBadge) ((Map) viewModel.badges.getValue()).get(id) : null;
                boolean allowAdd = this.allowAdd;
                // The label is set only for ADD actions, and only when adding is allowed.
                String label = allowAdd && item.action == com.jalvarix.zeroandroid.data.sync.SyncAction.ADD ? this.addLabel : null;
                SyncItemRows.SyncItemRow(item, key, this.listState, selected, onClick, playbackState, badge, this.badgeState, allowAdd, label, composerImpl, 0);
                composerImpl.p(false);
                index = i2;
            }
        } else {
            composerImpl.W();
        }
        return ac.b0.a;
    }
}
