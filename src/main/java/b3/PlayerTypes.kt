package b3

// media3 classes under the shrunk names the playback files use (SessionOwner, DetachFaultInjector).

typealias x0_2 = androidx.media3.common.PlaybackException

typealias e1_2 = androidx.media3.common.Player
