package com.jalvarix.zeroandroid.playback

/**
 * A playback entry of a list; MappingLambda 13 keys LazyItemsBlock's items by [id]. The media3
 * session owner (SessionOwner) builds a PlaybackSnapshot too: where both stand, one class holds
 * its fields and this [id].
 */
class PlaybackSnapshot(@JvmField val id: String)
