/*
 * Deletes every repository source whose id was not in a previously recorded set. It does nothing
 * when no set was recorded. Only the first emission of the sources flow is checked.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.sources.ContentDao
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun removeStaleSources(
    sourcesBefore: Ref.ObjectRef<Set<String>?>,
    repository: ContentDao
) {
    val before = sourcesBefore.element ?: return
    repository.sources.first()
        .filter { source -> source.id !in before }
        .forEach { source ->
            repository.removeSource(source.id)
        }
}
