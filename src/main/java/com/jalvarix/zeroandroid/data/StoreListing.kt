package com.jalvarix.zeroandroid.data

/** The app's page in the app store, by [packageName]. */
class StoreListing(val packageName: String)
