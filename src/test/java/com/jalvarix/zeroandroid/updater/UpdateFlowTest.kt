/*
 * Runs the app shell against UpdateServer, which serves a manifest and an APK and sets up
 * Robolectric's package manager with the installed and downloaded signers. Two tests drive the
 * shell's update prompt with keys and count the installer sessions. The third runs the download
 * coroutine and installUpdate directly with an APK from another signer.
 */
package com.jalvarix.zeroandroid.updater

import androidx.compose.runtime.mutableStateOf
import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.ui.components.installUpdate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The app shell's update prompt, and the updater steps it runs, against a manifest server on this machine. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class UpdateFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Serves a good manifest, one with a bad checksum, and the APK, on a free loopback port.
     */
    private val server = UpdateServer()
    private var driver: AppDriver? = null

    @After fun stop() {
        driver?.run { controller.pause().stop().destroy(); settle() }
        server.close()
    }

    /**
     * The device must be prepared before the AppDriver starts the shell, so the shell reads the
     * OTA setting and signers when it checks for updates.
     */
    private fun openWith(manifest: String, signer: String = "zero"): AppDriver {
        server.prepareDevice(app, manifest, signer)
        return AppDriver().also { driver = it }
    }

    /**
     * Allows more time than the player tests: up to 150 tries 30 ms apart, about 4.5 s, to cover
     * the download and verification.
     */
    private fun AppDriver.waitFor(text: String) {
        repeat(150) {
            if (texts().any { text in it }) return
            Thread.sleep(30)
            settle()
        }
        throw AssertionError("no \"$text\": " + texts())
    }

    @Test fun theShellOffersTheNewerVersionAndUpdateDownloadsVerifiesAndInstallsIt() {
        val shell = openWith("/update.json")
        shell.waitFor("Version 1.2 is available")
        assertTrue(shell.texts().contains("Faster guide. Reminders."))
        shell.press("ENTER")
        shell.waitFor("Installing… Android asks you to confirm.")
        // One installer session means the verified APK was handed to the package installer.
        assertEquals(1, app.packageManager.packageInstaller.allSessions.size)
    }

    @Test fun aManifestWithAWrongChecksumShowsTheDownloadsError() {
        val shell = openWith("/bad-checksum.json")
        shell.waitFor("Version 1.2 is available")
        shell.press("ENTER")
        shell.waitFor("Downloaded update did not match the expected checksum.")
        // The checksum failure must stop the flow before any installer session is opened.
        assertTrue(app.packageManager.packageInstaller.allSessions.isEmpty())
    }

    @Test fun anApkOfAnotherSignerIsRefusedBeforeTheInstaller() = runBlocking {
        val updater = openWith("/update.json", signer = "someone else").let { containerFor(it.activity).selfUpdater }
        val update = updater.fetchEntitlement()
        // Unconfined runs the download on the calling thread inside runBlocking; the progress
        // callback does nothing.
        val file = DownloadUpdateCoroutine(updater, update, kotlinx.coroutines.Dispatchers.Unconfined) {}().getOrThrow()
        val error = mutableStateOf(false)
        val status = mutableStateOf<String?>(null)
        // Five boolean states and an Int state of -1 fill the remaining arguments; the test checks
        // only error and status.
        val states = List(5) { mutableStateOf(false) }
        installUpdate(driver!!.activity, app, updater, error, status, states[0], states[1], states[2], states[3], mutableStateOf(-1), states[4], file)
        assertTrue(error.value)
        assertEquals("Downloaded update was not signed by the installed app's signing certificate.", status.value)
        assertTrue(app.packageManager.packageInstaller.allSessions.isEmpty())
    }
}
