package com.jalvarix.zeroandroid.ui.screens

import app.data.model.LiveSection

// Loads the given section from the container's content source.
class SectionLoadContinuation(
    private val withState: ScreenState2,
    private val section: LiveSection,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // The container is read at call time, not construction, so a replaced container is used.
        val contentDao = withState.config.container.contentDao
        return contentDao.loadSection(section)
    }
}
