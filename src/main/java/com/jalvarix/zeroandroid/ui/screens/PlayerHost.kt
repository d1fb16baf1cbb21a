package com.jalvarix.zeroandroid.ui.screens

import android.content.Context
import com.jalvarix.zeroandroid.data.AppContainer

/** What the player runs in: the app's context, and its services (the app's object graph). */
class PlayerEnvironment(val context: Context, val services: AppContainer)

/** The player's host: what the player's actions reach beyond its screen. */
class PlayerHostScope(val environment: PlayerEnvironment)
