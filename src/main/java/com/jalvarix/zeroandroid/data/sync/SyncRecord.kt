package com.jalvarix.zeroandroid.data.sync

/** A synced record as the accounts screen groups it: its title and detail. */
data class SyncRecord(val title: String, val detail: String?)
