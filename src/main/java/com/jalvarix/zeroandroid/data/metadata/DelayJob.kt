package com.jalvarix.zeroandroid.data.metadata

import kotlinx.coroutines.delay

/** Suspends for [millis] milliseconds. */
class DelayJob {
  /**
   * Cancellable. Zero or negative millis returns without suspending.
   */
  suspend operator fun invoke(millis: Long) = delay(millis)
}
