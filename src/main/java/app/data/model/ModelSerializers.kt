package app.data.model

import com.jalvarix.zeroandroid.data.model.EpgFeedRefreshMode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

/** The serializer of a stream's format hint. */
object FormatSerializer : KSerializer<StreamFormatHint> by serializer()

/** The serializer of a guide feed's refresh mode. */
object RefreshModeSerializer : KSerializer<EpgFeedRefreshMode> by EpgFeedRefreshMode.serializer()

/** The serializer of a model's settings, kept as a JSON object (JsonModelSettingsCompanion). */
object JsonModelSettingsSerializer : KSerializer<kotlinx.serialization.json.JsonObject> by kotlinx.serialization.json.JsonObject.serializer()

/** A model whose serializer is made on first use (LazySerializerCompanion): a JSON element. */
object LazySerializedModel {
    @JvmField
    val serializerLazy: Lazy<KSerializer<kotlinx.serialization.json.JsonElement>> = lazy { kotlinx.serialization.json.JsonElement.serializer() }
}

/** Where a playlist's content comes from (PlaylistContent.getSource). */
interface PlaylistSource
