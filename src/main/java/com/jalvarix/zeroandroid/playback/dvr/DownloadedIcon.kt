package com.jalvarix.zeroandroid.playback.dvr

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder "downloaded" icon: a tick over a bar. */
val DownloadedIcon by lazy { solidIcon("downloaded", 3f to 10f, 6f to 7f, 10f to 11f, 18f to 3f, 21f to 6f, 10f to 17f, 21f to 17f, 21f to 20f, 3f to 20f, 3f to 17f, 7f to 17f) }
