package com.jalvarix.zeroandroid

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.Choreographer
import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingProgress
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/** Starts MainActivity as Android does (with [firstStart], as the app is; otherwise with onboarding done; with [intent], as it asks), presses keys, reads the text on screen and saves screenshots. */
class AppDriver(firstStart: Boolean = false, intent: android.content.Intent? = null) {
    val controller: ActivityController<MainActivity> = run {
        // A TV has no touch screen, so the app starts out of touch mode and D-pad focus shows.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false)
        // Screens other than onboarding are reached as on a later start, once onboarding is done.
        if (!firstStart) OnboardingProgress.markFinished(RuntimeEnvironment.getApplication())
        resumeComposeDispatch()
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }
    val activity: MainActivity get() = controller.get()

    private val mainLooper = shadowOf(Looper.getMainLooper())
    private val frame by lazy { activity.window.decorView.let { Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888) } }

    init { settle() }

    fun settle(frames: Int = 20) {
        repeat(frames) {
            // A TV lays out each frame: the main looper's tasks (Robolectric's frames among them) run one at a time, each
            // followed by a layout, so a scroll that brings the focused row into view reads where the last frame put it.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
            while (!mainLooper.isIdle) {
                mainLooper.runOneTask()
                if (!activity.isDestroyed && activity.window.decorView.width > 0) roots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
            }
            AppServices.startRequested()
        }
        // A TV draws each frame; drawing lays out what the frames changed (lazy lists compose their rows then).
        // A window not laid out yet (no size) is drawn on a later frame.
        if (!activity.isDestroyed && activity.window.decorView.width > 0) activity.window.decorView.draw(Canvas(frame))
    }

    /**
     * Lets a second go by on the wall clock, for the app's threads (downloads, the database), and on
     * the app's own clock, Robolectric's main looper, which the players' clocks and Compose's frames
     * follow: a fifth of a second at a time, each ending with a frame drawn.
     */
    fun waitSecond() = repeat(5) {
        Thread.sleep(200)
        ShadowLooper.idleMainLooper(8, TimeUnit.MILLISECONDS)
        settle(frames = 12)
    }

    /** Presses one key by name: UP, DOWN, LEFT, RIGHT, ENTER, BACK, or any KEYCODE_ name without its prefix. */
    fun press(name: String) {
        val code = when (name.uppercase()) {
            "UP", "DOWN", "LEFT", "RIGHT", "CENTER" -> KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + name.uppercase())
            else -> KeyEvent.keyCodeFromString("KEYCODE_" + name.uppercase())
        }
        require(code != KeyEvent.KEYCODE_UNKNOWN) { "unknown key $name" }
        // Sent as a TV remote sends them: from a D-pad device, so text fields hand arrows on to focus.
        for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            activity.dispatchKeyEvent(KeyEvent(0L, 0L, action, code, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD))
        }
        // A TV draws between key presses, and Compose's D-pad focus search reads the drawn layers.
        settle()
        settle()
    }

    /** Types [text] into the focused text field, as the on-screen keyboard does. */
    fun type(text: String) {
        val field = roots(activity.window.decorView).firstNotNullOfOrNull { root ->
            fun find(node: SemanticsNode): SemanticsNode? =
                if (node.config.getOrNull(SemanticsProperties.Focused) == true && node.config.contains(SemanticsActions.SetText)) node
                else node.children.firstNotNullOfOrNull(::find)
            find(root.semanticsOwner.unmergedRootSemanticsNode)
        } ?: error("no focused text field")
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        settle()
    }

    /** The text of the element that has focus, if any. */
    fun focusedText(): String? = focusedTexts()?.joinToString()

    private fun focusedTexts() = focused()?.config?.getOrNull(SemanticsProperties.Text)?.map { it.text }

    private fun focused() = roots(activity.window.decorView).firstNotNullOfOrNull { root ->
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Focused) == true) node else node.children.firstNotNullOfOrNull(::find)
        find(root.semanticsOwner.rootSemanticsNode)
    }

    /** Whether the element that has focus shows whole: the list it scrolls in clips none of it. */
    fun focusedShown(): Boolean = focused()?.let { it.size.height > 0 && it.boundsInRoot.height == it.size.height.toFloat() } == true

    /** Presses DOWN until the row titled [text] has focus (at most [limit] times), as a user looks down a list for it. */
    fun moveDownTo(text: String, limit: Int = 80) {
        repeat(limit) { if (focusedTexts()?.firstOrNull() != text) press("DOWN") }
        check(focusedTexts()?.firstOrNull() == text) { "\"$text\" never took focus: " + texts() }
    }

    /** The texts on screen, in drawing order. */
    fun texts(): List<String> = roots(activity.window.decorView).flatMap { root ->
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            node.children.forEach(::walk)
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        out
    }

    fun screenshot(file: File): File {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // A dialog the app shows (an Android View window) is drawn over the screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Robolectric empties the main looper between tests. A Compose dispatch queued as the last test
     * ended (work finishing off the main thread) leaves the shared AndroidUiDispatcher waiting for a
     * callback that was dropped, and no app would draw or take keys again: schedule it anew.
     * As a test starts, Robolectric resets the main Choreographer before it empties the looper; such a
     * dispatch in between marks a frame scheduled whose vsync request is then dropped, and the
     * Choreographer would wait for it for good (no layout, no drawing): clear the mark, so frames ask again.
     */
    private fun resumeComposeDispatch() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }
        val choreographer = Choreographer::class.java
        synchronized(field(choreographer, "mLock").get(main.choreographer)) { field(choreographer, "mFrameScheduled").setBoolean(main.choreographer, false) }
        for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) field(AndroidUiDispatcher::class.java, name).setBoolean(main, false)
        main.dispatch(EmptyCoroutineContext, Runnable {})
    }

    private fun roots(view: View): List<RootForTest> =
        (if (view is RootForTest) listOf(view) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
}
