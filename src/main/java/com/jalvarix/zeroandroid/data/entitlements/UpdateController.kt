package com.jalvarix.zeroandroid.data.entitlements

import android.app.Activity
import com.jalvarix.zeroandroid.updater.InstallOutcome
import com.jalvarix.zeroandroid.updater.SelfUpdate
import com.jalvarix.zeroandroid.updater.UpdateCheckResult
import java.io.File

/** Checks for, downloads and installs a newer build of the app (implemented by SelfUpdater). */
interface UpdateController {
    fun isUpdateEnabled(): Boolean
    suspend fun checkForUpdate(): Result<UpdateCheckResult>
    suspend fun fetchEntitlement(): SelfUpdate
    suspend fun downloadUpdate(update: SelfUpdate, onProgress: (Long, Long) -> Unit): Result<File>
    suspend fun installedVersion(): Int
    suspend fun installApk(activity: Activity, file: File): Result<InstallOutcome>
}
