/*
 * Emits the rows of a sync list inside a Compose column. For each SyncEvent in items it draws a
 * divider before every row except the first, then one SyncItemRow inside a movable group keyed by
 * SyncItemRows.itemKey, so a row's remembered state follows its item when the list is reordered.
 * Each row's click handler is a remembered LiveScreenLambda, rebuilt only when a captured input
 * changes. The row's status comes from the controller and its badge from the controller's badges
 * map, and both are fetched on every pass.
 */
package com.jalvarix.zeroandroid.ui.screens;

import android.content.res.Resources;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SyncItemsContent implements kotlin.jvm.functions.Function3 {
    public final List items;
    public final SyncListState listState;
    public final com.jalvarix.zeroandroid.data.entitlements.EntitlementStatus entitlements;
    public final kotlin.jvm.functions.Function0 onToggle;
    public final androidx.compose.runtime.MutableState selectedItem;
    public final Resources resources;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final kotlin.jvm.functions.Function1 onAction;
    public final com.jalvarix.zeroandroid.data.sync.SyncEngine syncStatus;
    public final com.jalvarix.zeroandroid.data.AppContainer sourceRepo;
    public final kotlin.jvm.functions.Function1 onRemove;
    public final SyncItemsController viewModel;
    public final SyncBadge badgeState;
    public final boolean allowAdd;
    public final String addLabel;
    public final androidx.compose.runtime.MutableState searchText;
    public final androidx.compose.runtime.MutableState selectedFlag;
    public final androidx.compose.runtime.MutableState expandedFlag;
    public final androidx.compose.runtime.MutableState hiddenFlag;

    public SyncItemsContent(List list, SyncListState result, com.jalvarix.zeroandroid.data.entitlements.EntitlementStatus level, kotlin.jvm.functions.Function0 supplier, androidx.compose.runtime.MutableState result2, Resources resources, kotlinx.coroutines.CoroutineScope result3, kotlin.jvm.functions.Function1 action, com.jalvarix.zeroandroid.data.sync.SyncEngine engine, com.jalvarix.zeroandroid.data.AppContainer container, kotlin.jvm.functions.Function1 action2, SyncItemsController model, SyncBadge badge, boolean flag, String s, androidx.compose.runtime.MutableState result4, androidx.compose.runtime.MutableState result5, androidx.compose.runtime.MutableState result6, androidx.compose.runtime.MutableState result7) {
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
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        androidx.compose.foundation.layout.ColumnScope column = (androidx.compose.foundation.layout.ColumnScope) obj;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
        // obj3 is unboxed here, so a null flags value would throw.
        int i = (Integer) obj3;
        // changedFlags is false only when bit 4 is set and bit 0 is clear: i = 16 gives false,
        // while i = 17 or i = 0 give true. When shouldExecute returns false, skipToGroupEnd runs and no rows are emitted.
        boolean changedFlags = (i & 0x11) != 16;
        int skipBit = i & 1;
        androidx.compose.runtime.Composer composerImpl = composer;
        if (composerImpl.shouldExecute(changedFlags, skipBit)) {
            Iterator iterator = this.items.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int i2 = index + 1;
                // index only turns negative after counting past Integer.MAX_VALUE items;
                // throwIndexOverflow then throws before any cast.
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                com.jalvarix.zeroandroid.data.sync.SyncEvent item = (com.jalvarix.zeroandroid.data.sync.SyncEvent) next;
                // A divider goes between items, not before the first one
                if (index > 0) {
                    // Both branches start a replace group, so the endReplaceGroup below always has a matching call
                    // whether or not a divider is drawn.
                    composerImpl.startReplaceGroup(1235207263);
                    com.jalvarix.zeroandroid.ui.components.ComponentsHelper.ListDivider(null, composerImpl, 0);
                } else {
                    composerImpl.startReplaceGroup(-391827975);
                }
                composerImpl.endReplaceGroup();
                // The row is given this same key, and item.id plays no part in identifying the
                // group.
                String key = SyncItemRows.itemKey(item);
                String id = item.id;
                // Keyed by itemKey. The matching endMovableGroup comes after the row.
                composerImpl.startMovableGroup(1235211191, key);
                androidx.compose.runtime.State searchText = this.searchText;
                // A row is selected only when its id is non-null and equals the current value of
                // searchText, so an item with a null id is never selected.
                boolean selected = id != null && id.equals((String) searchText.getValue());
                com.jalvarix.zeroandroid.data.entitlements.EntitlementStatus entitlements = this.entitlements;
                // entitlements is compared by its ordinal, so only a change to a different
                // constant counts.
                boolean changed = composerImpl.changed(entitlements.ordinal());
                kotlin.jvm.functions.Function0 onToggle = this.onToggle;
                // The checks are joined with | rather than ||, so every changed call runs on every
                // pass; short-circuiting would skip later calls and leave the composer's stored
                // comparison values out of step.
                changed = changed | composerImpl.changed(onToggle);
                androidx.compose.runtime.MutableState selectedItem = this.selectedItem;
                changed = changed | composerImpl.changed(selectedItem);
                Resources resources = this.resources;
                // changedInstance compares by identity while changed compares with equals;
                // resources, scope, the engine, the container and the item use the former.
                changed = changed | composerImpl.changedInstance(resources);
                kotlinx.coroutines.CoroutineScope scope = this.scope;
                changed = changed | composerImpl.changedInstance(scope);
                kotlin.jvm.functions.Function1 onAction = this.onAction;
                changed = changed | composerImpl.changed(onAction);
                com.jalvarix.zeroandroid.data.sync.SyncEngine syncStatus = this.syncStatus;
                changed = changed | composerImpl.changedInstance(syncStatus);
                com.jalvarix.zeroandroid.data.AppContainer sourceRepo = this.sourceRepo;
                changed = changed | composerImpl.changedInstance(sourceRepo);
                kotlin.jvm.functions.Function1 onRemove = this.onRemove;
                changed = changed | composerImpl.changed(onRemove);
                SyncItemsController viewModel = this.viewModel;
                // item is compared by instance, so an equal but newly created SyncEvent object
                // still rebuilds the handler.
                changed = changed | composerImpl.changed(viewModel) | composerImpl.changedInstance(item);
                // Rebuild the click handler only when one of its inputs changed
                Object remembered = composerImpl.rememberedValue();
                // On the first pass the slot is empty, so the handler is always built once even
                // when nothing reports a change.
                if (changed || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    // The handler captures the item, the controller, all three flag states, the
                    // search text and the other inputs by reference.
                    remembered = new LiveScreenLambda(item, viewModel, this.selectedFlag, this.expandedFlag, entitlements, onToggle, searchText, resources, scope, onRemove, selectedItem, onAction, sourceRepo, syncStatus, this.hiddenFlag, 5);
                    composerImpl.updateRememberedValue(remembered);
                }
                kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) remembered;
                // The status is fetched on every pass and is not part of the remembered handler.
                SyncItemStatus playbackState = viewModel.statusFor(item);
                // The badge is null when the item has no id or the badges map has no entry for it.
                SyncBadge badge = id != null ? (SyncBadge) ((Map) viewModel.badges.getValue()).get(id) : null;
                boolean allowAdd = this.allowAdd;
                // The add label appears only when adding is allowed and the item's action is ADD;
                // otherwise the row gets null.
                String label = allowAdd && item.action == com.jalvarix.zeroandroid.data.sync.SyncAction.ADD ? this.addLabel : null;
                // Passes 0 as the row's changed flags.
                SyncItemRows.SyncItemRow(item, key, this.listState, selected, onClick, playbackState, badge, this.badgeState, allowAdd, label, composerImpl, 0);
                composerImpl.endMovableGroup();
                // index advances only after the row is emitted, so the divider test above sees 0
                // for the first item alone.
                index = i2;
            }
        } else {
            // With nothing changed, the whole group is skipped and the previously emitted rows are
            // kept.
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
