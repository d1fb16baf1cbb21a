package androidx.media3.exoplayer

/** Shrunk media3 name (playback/ValueSupplier's ffmpeg renderer check). */
typealias a_2 = Renderer
