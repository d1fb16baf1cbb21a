package com.jalvarix.zeroandroid.data.metadata

/**
 * Decodes [raw] into [MetadataDto] using kotlinx.serialization.
 */
class ParseMetadataAlt(private val parser: MetadataParser, private val raw: String) {
  /**
   * Invalid JSON propagates as a SerializationException to the caller.
   */
  suspend operator fun invoke(): MetadataDto = parser.json.decodeFromString(MetadataDto.Companion.serializer(), raw)
}
