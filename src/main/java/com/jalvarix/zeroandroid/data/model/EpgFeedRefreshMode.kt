package com.jalvarix.zeroandroid.data.model

import kotlinx.serialization.Serializable

/** When a guide feed is fetched again: on its own schedule, or only when asked. */
@Serializable
enum class EpgFeedRefreshMode { AUTOMATIC, MANUAL }
