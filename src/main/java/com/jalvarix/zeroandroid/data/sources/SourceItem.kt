package com.jalvarix.zeroandroid.data.sources

import kotlinx.serialization.Serializable

/**
 * One item of a page that goes to a server: [key] names the record it carries (null when it names
 * none) and [envelope] is the item as it is sent, or null when it cannot be sent.
 */
@Serializable
data class SourceItem(val id: String, val key: String?, val envelope: String? = null)
