package com.jalvarix.zeroandroid.data.metadata

import kotlinx.coroutines.withContext

class RefreshCredentialJob(private val owner: TmdbKeySync) {
  suspend operator fun invoke() {
    // The save finishes in owner.scope's context before the sync below starts.
    withContext(owner.scope, SaveCredentialBlock(owner))
    // Then run the key sync again.
    owner.syncKey(null)
  }
}
