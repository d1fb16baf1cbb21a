package com.jalvarix.zeroandroid.data.companion

import com.jalvarix.zeroandroid.data.remote.RemoteServer

/** The companion phone's side of the app: its remote server, which the storage screen is handed with the rest of the app's state. */
class CompanionController(val remote: RemoteServer)
