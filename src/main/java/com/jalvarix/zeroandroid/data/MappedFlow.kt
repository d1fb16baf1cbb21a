package com.jalvarix.zeroandroid.data

import app.data.model.DownloadStatus
import app.data.model.MediaEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/** Kind 24: the offline downloads of [source] as the keys ("<series id>:<episode key>") of those complete. */
class MappedFlow(private val source: Flow<List<MediaEntry>>, private val kind: Int) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        source.map { list -> list.filter { it.status == DownloadStatus.COMPLETED }.mapTo(LinkedHashSet()) { "${it.seriesId}:${it.episodeKey}" } }
            .collect(collector)
    }
}
