/*
 * Forwards the install of a downloaded file to installUpdate, passing the source activity, UI
 * context, updater and every install status state through unchanged.
 */
package com.jalvarix.zeroandroid.ui.components

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import com.jalvarix.zeroandroid.updater.SelfUpdater
import java.io.File

suspend fun InstallUpdateEffect(
    file: File,
    activity: Activity,
    uiCopyContext: Context,
    repository: SelfUpdater,
    statusIsError: MutableState<Boolean>,
    statusText: MutableState<String?>,
    preparingInstall: MutableState<Boolean>,
    awaitingInstallPermission: MutableState<Boolean>,
    installerInFlight: MutableState<Boolean>,
    installerActivityLeft: MutableState<Boolean>,
    installSessionId: MutableState<Int>,
    installing: MutableState<Boolean>,
) {
    // Arguments are passed by name, so the differing order from the parameter list, with file
    // last, has no effect.
    installUpdate(
        sourceActivity = activity,
        uiCopyContext = uiCopyContext,
        repository = repository,
        statusIsError = statusIsError,
        statusText = statusText,
        preparingInstall = preparingInstall,
        awaitingInstallPermission = awaitingInstallPermission,
        installerInFlight = installerInFlight,
        installerActivityLeft = installerActivityLeft,
        installSessionId = installSessionId,
        installing = installing,
        file = file,
    )
}
