package model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jalvarix.zeroandroid.data.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What the library list shows: the playlist [current], the playlists' names by id, and a playlist's categories of each kind. */
class LibraryDataSource(private val container: AppContainer, current: String) {
    var current by mutableStateOf(current)
    var names by mutableStateOf<Map<String, String>>(emptyMap())
        private set

    suspend fun loadNames() {
        names = withContext(Dispatchers.IO) { container.contentDao.listSources().associate { it.id to it.name } }
    }

    suspend fun categories(sourceId: String): Map<CategoryKind, List<MediaCategory>> =
        CategoryKind.entries.associateWith { kind -> container.sourceRepository.loadCategories(sourceId, kind).sortedBy { it.name } }
}
