package app.data.model

import com.jalvarix.zeroandroid.data.model.EpgFeedRefreshMode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

/** The serializer of a stream's format hint. */
object FormatSerializer : KSerializer<StreamFormatHint> by serializer()

/** The serializer of a guide feed's refresh mode. */
object RefreshModeSerializer : KSerializer<EpgFeedRefreshMode> by EpgFeedRefreshMode.serializer()
