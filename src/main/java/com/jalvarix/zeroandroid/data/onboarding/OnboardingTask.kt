package com.jalvarix.zeroandroid.data.onboarding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

enum class OnboardingKind { PLAYLIST }

/** A task of the onboarding, such as a playlist's import: its steps run in turn over [payload]. */
class OnboardingTask(
    val title: String,
    val kind: OnboardingKind,
    val payload: Any?,
    val prepare: suspend (Any?) -> Unit,
    val run: suspend (Any?) -> Unit,
    val complete: suspend (Any?) -> Unit,
)

/** Runs the onboarding's tasks one after the other; [failures] holds the titles of those that failed. */
class OnboardingQueue(private val scope: CoroutineScope) {
    private val lock = Mutex()
    val running = MutableStateFlow<String?>(null)
    val failures = MutableStateFlow<List<String>>(emptyList())

    fun enqueue(task: OnboardingTask) {
        scope.launch {
            lock.withLock {
                running.value = task.title
                runCatching {
                    task.prepare(task.payload)
                    task.run(task.payload)
                    task.complete(task.payload)
                }.onFailure { failures.value = failures.value + task.title }
                running.value = null
            }
        }
    }
}
