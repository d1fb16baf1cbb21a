/*
 * Hands a batch request's items to the DAO in one applyBatch call; any other request type throws
 * ClassCastException.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.sources.ContentDao

suspend fun repositoryFetchCoroutine(repository: ContentDao, request: SourceRequest) {
    repository.applyBatch((request as BatchSourceRequest).items)
}
