package com.jalvarix.zeroandroid.data.metadata

import androidx.core.content.edit

class SaveCredentialJob(private val owner: TmdbKeySync, private val credential: TmdbCredential) {
  operator fun invoke() {
    // Encryption runs before taking the owner's lock, so the lock is held only briefly.
    val encrypted = owner.keyStore.encrypt(credential.secret)
    synchronized(owner) {
      owner.preferences.edit {
        // edit commits through apply() by default, so the disk write is asynchronous.
        putString("credential", encrypted)
      }
      // Persist, publish and mark as synced under the owner's lock.
      owner.keyState.value = credential
      owner.synced = true
    }
  }
}
