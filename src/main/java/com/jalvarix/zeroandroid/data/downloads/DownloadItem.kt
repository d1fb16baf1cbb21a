package com.jalvarix.zeroandroid.data.downloads

/** A download in the list, by its [key]. */
class DownloadItem(val key: String, val title: String)
