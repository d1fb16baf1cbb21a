package com.jalvarix.zeroandroid.ui.screens.onboarding

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.screens.OnboardingContent
import com.jalvarix.zeroandroid.ui.screens.SourceButton

/** What an onboarding page shows besides its title: the body and the labels and actions of its buttons. */
class ScreenState3(
    val body: @Composable () -> Unit,
    val primaryLabel: String,
    val secondaryLabel: String? = null,
    val tertiaryLabel: String? = null,
    val onSecondary: () -> Unit = {},
    val onTertiary: () -> Unit = {},
)

/** The argument an onboarding choice hands to its action. */
data class ActionArgument(val value: Any?)

/** A step's caption given as text. */
data class StepLabel(val text: String) : Caption

/** A step's caption given as a string resource. */
data class ResourceLabel(@JvmField val resId: Int)

object OnboardingComposables {
    /** The space under a page's title. */
    const val defaultSpacing = 16f

    /**
     * One onboarding page: the title, the state's body, an optional hint and up to three buttons
     * (primary, secondary, tertiary), each reachable through its focus requester.
     */
    @JvmStatic
    @Composable
    fun OnboardingPage(
        state: ScreenState3,
        title: String,
        primaryFocus: FocusRequester,
        secondaryFocus: FocusRequester,
        tertiaryFocus: FocusRequester,
        onPrimary: () -> Unit,
        primaryEnabled: Boolean = true,
        secondaryEnabled: Boolean = false,
        tertiaryEnabled: Boolean = false,
        showHint: Boolean = true,
        spacing: Float = defaultSpacing,
    ) {
        CompositionLocalProvider(LocalContentColor provides AppColors.textPrimary) {
        Column(Modifier.fillMaxSize().background(Color(0xFF10141C)).padding(horizontal = 48.dp, vertical = 32.dp)) {
            OnboardingBody(title, OnboardingBodies.HEADER)
            Spacer(Modifier.height(spacing.dp))
            Box(Modifier.weight(1f).fillMaxWidth()) { state.body() }
            if (showHint) OnboardingBody("onboarding_hint", OnboardingBodies.RESOURCE_TEXT)
            Row(Modifier.padding(top = 8.dp)) {
                SourceButton(state.primaryLabel, onPrimary, enabled = primaryEnabled, focusRequester = primaryFocus)
                if (secondaryEnabled && state.secondaryLabel != null) SourceButton(state.secondaryLabel, state.onSecondary, focusRequester = secondaryFocus)
                if (tertiaryEnabled && state.tertiaryLabel != null) SourceButton(state.tertiaryLabel, state.onTertiary, focusRequester = tertiaryFocus)
            }
        }
        }
    }
}

/** The OnboardingContent kinds that the onboarding's pages draw with. */
object OnboardingBodies {
    /** A page's body text. */
    const val TEXT = 3

    /** A framed visual: a card with an icon and the caption given, and an accent. */
    const val FRAMED_ICON = 6

    /** A preview of the app: its header, rail, channel panel and menu, the channel named by the text given. */
    const val APP_PREVIEW = 11

    /** Muted text given as a string resource's name. */
    const val RESOURCE_TEXT = 12

    /** A page's centred title (any kind past 17). */
    const val HEADER = 18
}

/** Draws OnboardingContent's [kind] with [text], over [scope] for the kinds that read one. */
@Composable
fun OnboardingBody(text: String?, kind: Int, scope: Any? = null) {
    @Suppress("UNCHECKED_CAST")
    val body = remember(text, kind) { OnboardingContent(text, kind) } as @Composable Any?.() -> Unit
    scope.body()
}

/**
 * One OnboardingTextBlock row: kind 0 a step's status mark (done when [title] is empty) with [subtitle]
 * and [footnote]; any other kind [title] over [footnote] (muted when [subtitle] is blank) and a chevron.
 */
@Composable
fun OnboardingRow(title: String, subtitle: String, kind: Int, footnote: String) {
    @Suppress("UNCHECKED_CAST")
    val content = remember(title, subtitle, kind, footnote) { OnboardingTextBlock(title, subtitle, kind, footnote) } as @Composable RowScope.() -> Unit
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically, content = content)
}

/** Whether onboarding has been finished once; later starts skip it. */
object OnboardingProgress {
    private const val PREFS = "zero_onboarding"
    private const val KEY_FINISHED = "finished"

    fun isFinished(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_FINISHED, false)

    fun markFinished(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_FINISHED, true).apply()
    }
}

/** What gives the onboarding's steps their texts; ComposeDefaults.local holds one. */
class OnboardingStepFactory

/** The onboarding's composition locals. */
object ComposeDefaults {
    /** The step texts' provider, an OnboardingStepFactory unless one is provided (OnboardingSingletonFactory's kind 1). */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val local = staticCompositionLocalOf(OnboardingSingletonFactory(1) as () -> OnboardingStepFactory)
}

/** A step's status mark: a filled accent dot when done, an outlined one while still to do. */
@Composable
fun OnboardingStatusIcon(done: Boolean) = Box(
    Modifier.padding(end = 10.dp).size(14.dp)
        .background(if (done) AppColors.accent() else Color.Transparent, CircleShape)
        .border(2.dp, if (done) AppColors.accent() else AppColors.outline(), CircleShape),
)

/** A boxed Color's raw long, for Java. */
fun colorValue(color: Any): Long = (color as Color).value.toLong()
