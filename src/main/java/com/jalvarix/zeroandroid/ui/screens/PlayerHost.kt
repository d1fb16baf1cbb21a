package com.jalvarix.zeroandroid.ui.screens

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.jalvarix.zeroandroid.data.AppContainer

/** What the player runs in: the app's context, and its services (the app's object graph). */
class PlayerEnvironment(val context: Context, val services: AppContainer)

/** The player's host: what the player's actions reach beyond its screen. */
class PlayerHostScope(val environment: PlayerEnvironment)

/** What the player shows beside the picture's own state: the subtitle file it adds, and a feedback prompt. */
class PlayerPresentation {
    val subtitleUrl = mutableStateOf<String?>(null)
    val feedback = mutableStateOf<FeedbackPrompt?>(null)
}
