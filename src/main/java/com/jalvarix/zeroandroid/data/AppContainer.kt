package com.jalvarix.zeroandroid.data

import android.content.Context
import androidx.room.Room
import com.jalvarix.zeroandroid.data.db.ZeroDatabase
import com.jalvarix.zeroandroid.data.settings.SettingsRepository
import com.jalvarix.zeroandroid.data.sources.ContentDao
import com.jalvarix.zeroandroid.data.sources.SourceRepository
import com.jalvarix.zeroandroid.data.sync.SyncRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient

/** The app's object graph, created once by the Application and handed to the screens. */
class AppContainer(val context: Context) {
    /** Work that outlives a screen. */
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // Sources: the catalog database, its HTTP client and the repository that fills it.
    val database: ZeroDatabase by lazy { Room.databaseBuilder(context, ZeroDatabase::class.java, "zero-catalog.db").build() }
    val httpClient: OkHttpClient by lazy { OkHttpClient() }
    val sourceRepository: SourceRepository by lazy { SourceRepository(database, httpClient, appScope) }
    val sourcesRepository: SourceRepository get() = sourceRepository
    val contentDao: ContentDao get() = database.contentDao()

    // Start-up choices saved by onboarding (the settings and sync areas own the full stores).
    val settingsRepository: SettingsRepository by lazy { SettingsRepository(context) }
    val syncRepository: SyncRepository by lazy { SyncRepository(settingsRepository) }
}
