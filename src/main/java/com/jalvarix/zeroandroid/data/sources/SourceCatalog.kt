package com.jalvarix.zeroandroid.data.sources

/** Every playlist the app holds (ActionDispatcher kind 1). */
class SourceCatalog(private val dao: ContentDao) {
    fun listAll() = dao.listSources()
}
