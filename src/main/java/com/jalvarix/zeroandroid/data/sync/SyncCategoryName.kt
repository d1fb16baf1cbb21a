/*
 * Serializable id and name pair for one sync category.
 */
package com.jalvarix.zeroandroid.data.sync

import kotlinx.serialization.Serializable

@Serializable
data class AndroidSyncCategoryName(
    val id: String,
    val name: String,
)
