package com.jalvarix.zeroandroid.data.downloads

import okhttp3.OkHttpClient

/** The downloads' HTTP side: the client they fetch with (SettingsProvider's kind 27 makes it over the download client). */
class HttpDownloader(val client: OkHttpClient)
