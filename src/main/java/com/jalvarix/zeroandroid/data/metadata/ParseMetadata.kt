package com.jalvarix.zeroandroid.data.metadata

/**
 * Decodes [raw] into [MetadataDto] using kotlinx.serialization.
 */
class ParseMetadata(private val parser: MetadataParser, private val raw: String) {
  /**
   * Malformed or mismatched JSON throws a SerializationException, which is not caught here.
   */
  suspend operator fun invoke(): MetadataDto = parser.json.decodeFromString(MetadataDto.Companion.serializer(), raw)
}
