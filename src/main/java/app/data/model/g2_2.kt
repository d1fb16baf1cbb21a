package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A programme reminder (the app's own model, which the build kept under a short name). */
@Serializable
class g2_2(
    @JvmField @SerialName("id") val a: String,
    @JvmField @SerialName("channelId") val c: String,
    @JvmField @SerialName("channelName") val d: String,
    @JvmField @SerialName("title") val e: String,
    /** When the programme starts, in epoch seconds; its alarm rings the reminder lead time before. */
    @JvmField @SerialName("startTime") val b: Long = 0L,
)
