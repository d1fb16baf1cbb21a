/*
 * Shares one SyncProvider across threads, starting with DefaultSyncProvider.INSTANCE.
 */
package com.jalvarix.zeroandroid.ui.screens;

public abstract class SyncServiceHolder {
    public static volatile com.jalvarix.zeroandroid.data.sync.SyncProvider syncProvider = com.jalvarix.zeroandroid.data.sync.DefaultSyncProvider.INSTANCE;
}
