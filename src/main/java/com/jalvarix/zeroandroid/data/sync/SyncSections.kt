package com.jalvarix.zeroandroid.data.sync

/** A section of the sync page is one sync category; its id names it in the page's state. */
typealias SyncSection = SyncCategory

val SyncCategory.id: String get() = name

/** The sync page's sections: whether sync runs, which sections are loaded and shown, and each one's data. */
data class SyncAppState(
    val active: Boolean = false,
    val loadedSectionIds: Set<String> = emptySet(),
    val visibleSectionIds: Set<String> = emptySet(),
    val sectionData: Map<Any?, Any?> = emptyMap(),
)

/** The sync page's state. */
data class UiState(val appState: SyncAppState = SyncAppState())

object MapMerging {
    /** [base] with [updates] laid over it: an updated key takes its new value. */
    fun merge(base: Map<Any?, Any?>, updates: Map<*, *>): Map<Any?, Any?> = base + updates
}

object SectionDataReducer {
    /**
     * The state once the sections in [removed] are dropped and [restored] laid back over the data:
     * a dropped section is neither loaded nor shown, and its data goes.
     */
    fun apply(state: UiState, removed: List<*>, restored: Map<*, *>): UiState {
        val ids = removed.map { (it as? SyncCategory)?.id ?: it.toString() }.toSet()
        val appState = state.appState
        return state.copy(
            appState = appState.copy(
                loadedSectionIds = appState.loadedSectionIds - ids,
                visibleSectionIds = appState.visibleSectionIds - ids,
                sectionData = MapMerging.merge(appState.sectionData - ids, restored),
            ),
        )
    }
}
