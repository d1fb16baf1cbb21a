@file:Suppress("SERIALIZER_TYPE_INCOMPATIBLE") // the Java serializers are raw GeneratedSerializers

package com.jalvarix.zeroandroid.data.skip

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

// Skip-segment answers of AniSkip and IntroDB. The classes with a hand-written serializer take,
// as plugin output does, a constructor that starts with the mask of the elements the input held.

/** An AniSkip answer: whether segments were found, and the segments. */
@Serializable(with = AniSkipResponseSerializer::class)
data class AniSkipResponse(@JvmField val found: Boolean = false, @JvmField val results: List<SkipResult>? = null) {
    // Absent elements keep the values the serializer starts from, which are the defaults.
    constructor(seen: Int, results: List<SkipResult>?, found: Boolean) : this(found, results)

    companion object {
        @JvmField
        val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(null, lazy { ListSerializer(SkipResult.serializer()) })
    }
}

/** One AniSkip segment: its kind ("op", "ed", "recap", ...) and where it lies, in seconds. */
@Serializable
data class SkipResult(val interval: SkipInterval, val skipType: String, val skipId: String = "", val episodeLength: Double = 0.0)

@Serializable
data class SkipInterval(val startTime: Double, val endTime: Double)

/** The list serializer of [SkipResult] is built from this one. */
object SkipResultSerializer : KSerializer<SkipResult> by SkipResult.serializer()

/** An ARM id mapping entry: the MyAnimeList id of a show, when known. */
@Serializable(with = ArmEntrySerializer::class)
data class ArmEntry(@JvmField val myanimelist: Int? = null) {
    constructor(seen: Int, myanimelist: Int?) : this(myanimelist)
}

/** One IntroDB segment, in milliseconds and, when given, in seconds. */
@Serializable(with = IntroDbSegmentSerializer::class)
data class IntroDbSegment(
    @JvmField val startMs: Long = 0L,
    @JvmField val endMs: Long = 0L,
    @JvmField val startSec: Double? = null,
    @JvmField val endSec: Double? = null,
) {
    constructor(seen: Int, startMs: Long, endMs: Long, startSec: Double?, endSec: Double?) : this(startMs, endMs, startSec, endSec)
}

/** The IntroDB segments of one episode. */
@Serializable(with = IntroDbSegmentsResponseSerializer::class)
data class IntroDbSegmentsResponse(
    @JvmField val intro: IntroDbSegment? = null,
    @JvmField val recap: IntroDbSegment? = null,
    @JvmField val outro: IntroDbSegment? = null,
) {
    constructor(seen: Int, intro: IntroDbSegment?, recap: IntroDbSegment?, outro: IntroDbSegment?) : this(intro, recap, outro)
}
