package com.jalvarix.zeroandroid.data

import android.content.Context

/** The app's object graph, created once by the Application and handed to the screens. */
class AppContainer(val context: Context)
