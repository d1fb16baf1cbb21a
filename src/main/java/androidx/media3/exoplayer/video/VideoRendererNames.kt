package androidx.media3.exoplayer.video

/** Shrunk media3 name (playback/ValueSupplier's ffmpeg renderer check). */
typealias q0_2 = VideoRendererEventListener
