/*
 * One function object does two jobs, chosen by which constructor ran and recorded in kind. Kind 0
 * takes a SourcePage and returns a copied SourceGroup with items removed or added, or null when
 * nothing changes. Kind 1 takes a ScreenItem, clears the shared item state, and then either passes
 * an edited snapshot to ScreenStateUpdater or just sets the accepted value. Both constructors pack
 * their arguments into the same seven untyped fields, which invoke casts back, so a field's
 * meaning depends on kind. When kind 0 adds items, it also writes the chosen event ids into the
 * shared ObjectRef.
 */
package com.jalvarix.zeroandroid.data.sync

import androidx.compose.runtime.MutableState
import com.jalvarix.zeroandroid.data.sources.SourceItem
import com.jalvarix.zeroandroid.ui.screens.ScreenItem
import com.jalvarix.zeroandroid.ui.screens.ScreenStateUpdater
import kotlin.jvm.internal.Ref

// Largest number of items a page may hold.
private const val MAX_PAGE_ITEMS = 2000

class SyncFilterLambda : (Any?) -> Any? {

    // kind 0: (SourcePage) -> SourceGroup?
    constructor(
        filterPageEvents: Boolean,
        events: List<Pair<String, SourceItem>>,
        engine: SyncEngine,
        budget: Int,
        included: Ref.ObjectRef<Set<String>>,
        existing: Set<String>,
    ) {
        kind = 0
        flag = filterPageEvents
        list = events
        target = engine
        number = budget
        output = included
        extra = existing
    }
    /**
     * The casts in filterPage and updateItem must match each constructor's field assignments, or
     * invoke throws ClassCastException.
     */
    val kind: Int
    val list: List<*>
    val number: Int
    val target: Any
    val flag: Boolean
    val output: Any
    val extra: Any
    /**
     * Any kind other than 0 runs the kind 1 path.
     */
    override fun invoke(p: Any?): Any? = if (kind == 0) filterPage(p) else updateItem(p)

    // kind 1: (ScreenItem) -> Unit
    constructor(
        snapshot: List<ScreenItem>,
        stateIndex: Int,
        stateItems: MutableState<List<ScreenItem>?>,
        finalScreen: Boolean,
        results: (Boolean, SyncTargetError?, String?) -> Unit,
        accepted: MutableState<String?>,
    ) {
        kind = 1
        list = snapshot
        number = stateIndex
        target = stateItems
        flag = finalScreen
        output = results
        extra = accepted
    }
    private fun filterPage(p: Any?): Any? {
                val page = p as SourcePage
                val reminderEvents = flag
                @Suppress("UNCHECKED_CAST") val events = list as List<Pair<String, SourceItem>>
                val engine = target as SyncEngine
                val budget = number
                @Suppress("UNCHECKED_CAST")
                val included = output as Ref.ObjectRef<Set<String>>
                @Suppress("UNCHECKED_CAST")
                val existing = extra as Set<String>
                if (!reminderEvents) {
                    // Drop the page's items whose key is already in `existing`.
                    val kept = page.group.items.filterNot { it.key in existing }
                    // Null means no item key was in existing; otherwise the copy holds only the
                    // kept items.
                    return if (kept.size == page.group.items.size) null
                    else page.group.copy(items = kept)
                }
                // Pending events are those whose item key is not yet on the page; page keys {a, b}
                // with events keyed a and c leave only c.
                val alreadyPushed = page.group.items.mapNotNull { it.key }.toHashSet()
                val pending = events.filterNot { it.second.key in alreadyPushed }
                if (pending.isEmpty()) return null
                // Add as many pending items as fit under the cost limit and the item cap.
                val limitOverride = ReminderTiming.limitOverride
                // When ReminderTiming supplies a limit override, disabled entries are removed and
                // child lists are emptied before probing.
                val trimmed = if (limitOverride == null) page.group
                    else page.group.copy(
                        entries = page.group.entries.filter { it.enabled }
                            .map { if (it.children.isNotEmpty()) it.copy(children = emptyList()) else it },
                    )
                // base keeps the page's original items even when its entries were trimmed.
                val base = trimmed.copy(items = page.group.items)
                val baseItems = base.items
                val pendingItems = pending.map { it.second }
                // When set, the override replaces budget as the cost ceiling.
                val stopLimit = limitOverride ?: budget
                // Builds a page with the first n pending items added and probes it; a null result
                // counts as a page that cannot be used.
                fun probe(n: Int) = SyncEngine.buildPage(n, base, pendingItems, baseItems).let { engine.probe("live", it) }
                // Starts with as many pending items as the cap leaves room for; 1990 base items
                // and 50 pending give n = 10, and zero or less ends at n = 0.
                var n = minOf(pendingItems.size, MAX_PAGE_ITEMS - baseItems.size)
                if (n > 0) {
                    val top = probe(n)
                    // A failed probe at n switches from trimming to testing other counts.
                    if (top == null) {
                        val all = pendingItems.size
                        n = if (all > 0) {
                            // Every pending item is probed only when they all fit under the cap,
                            // and they are all taken when the cost is within the limit.
                            val full = if (baseItems.size + all <= MAX_PAGE_ITEMS) probe(all) else null
                            if (full != null && engine.costOf(full) <= stopLimit) maxOf(0, all)
                            else if (baseItems.size > MAX_PAGE_ITEMS) 0       // existing items alone exceed the cap
                            else {
                                val empty = probe(0)
                                if (empty == null || engine.costOf(empty) > stopLimit) 0   // existing items alone don't fit
                                else {
                                    // hi starts at all - 1 because taking every item was already
                                    // rejected above.
                                    var lo = 0; var hi = all - 1              // binary-search the max N
                                    while (lo < hi) {
                                        // Rounding the midpoint up makes sure lo = mid always
                                        // narrows the range; with lo 0 and hi 1, mid is 1.
                                        val mid = (lo + hi + 1) / 2
                                        val ok = baseItems.size + mid <= MAX_PAGE_ITEMS &&
                                            probe(mid)?.let { engine.costOf(it) <= stopLimit } == true
                                        if (ok) lo = mid else hi = mid - 1
                                    }
                                    lo
                                }
                            }
                        } else maxOf(0, all)
                    } else {
                        // Drop pending items from the end until the page fits the limit.
                        var cost = engine.costOf(top)
                        while (n > 0 && cost > stopLimit) {
                            val envelope = engine.envelopeFor(pendingItems[n - 1])
                            // Without an envelope the cost cannot be lowered, so no pending item
                            // is added.
                            if (envelope == null) {
                                n = 0
                                break
                            }
                            // Each dropped item lowers the estimated cost by its envelope size
                            // plus one, except when it is the only item on a page with no base
                            // items; the page is not probed again.
                            cost -= engine.sizeOf(envelope) + if (baseItems.isEmpty() && n == 1) 0 else 1
                            n--
                        }
                    }
                } else {
                    n = 0
                }
                // Null means no pending event was added.
                if (n == 0) return null
                // Publishes the ids of the n added events through the shared ObjectRef, replacing
                // its previous set.
                included.element = pending.take(n).mapTo(HashSet()) { it.first }
                // Pending order is kept, so the first n events are the ones added.
                return page.group.copy(items = page.group.items + pending.take(n).map { it.second })
    }

    private fun updateItem(p: Any?): Any? {
            @Suppress("UNCHECKED_CAST") val snapshot = list as List<ScreenItem>
            val stateIndex = number
            @Suppress("UNCHECKED_CAST") val stateItems = target as MutableState<List<ScreenItem>?>
            val finalScreen = flag
            @Suppress("UNCHECKED_CAST") val results = output as (Boolean, SyncTargetError?, String?) -> Unit
            @Suppress("UNCHECKED_CAST") val accepted = extra as MutableState<String?>
            val item = p as ScreenItem
            // Shared item state is cleared on every call, before the comparison.
            stateItems.value = null
            // stateIndex must be a valid index of snapshot, or indexing throws.
            if (item != snapshot[stateIndex]) {
                // Edits a copy, so the snapshot list itself stays unchanged.
                val next = snapshot.toMutableList()
                next[stateIndex] = item
                ScreenStateUpdater.update(finalScreen, results, accepted, next, null, item.value)
            } else {
                // An unchanged item only updates accepted, without calling ScreenStateUpdater.
                accepted.value = item.value
            }
            return Unit
    }
}
