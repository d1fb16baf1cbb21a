/*
 * Deletes the item whose id matches the recording, through the container's contentDao.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.AppContainer
import model.Recording

suspend fun itemDeleteCoroutine(container: AppContainer, item: Recording) {
    container.contentDao.deleteItem(item.id)
}
