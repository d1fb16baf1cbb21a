package com.jalvarix.zeroandroid.data.backup

import android.content.Context
import android.net.Uri
import com.jalvarix.zeroandroid.data.i18n.AppLocales
import com.jalvarix.zeroandroid.data.settings.SettingsStore
import com.jalvarix.zeroandroid.data.settings.SurroundSound
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/** Older backups carry only an "always" flag; a name, when present, wins. Null leaves the device's setting. */
fun surroundSoundFromBackup(name: String?, always: Boolean?): SurroundSound? =
    name?.let { stored -> SurroundSound.entries.firstOrNull { it.name == stored } }
        ?: always?.let { if (it) SurroundSound.ALWAYS else SurroundSound.DEFAULT }

/** Restores the settings from a backup file the user picked. */
class SettingsBackupImporter(private val context: Context, private val store: SettingsStore) {
    private val json = Json { ignoreUnknownKeys = true }

    /** Throws IllegalArgumentException, with the backup's own message, when the file is not a valid settings backup. */
    suspend fun restore(file: Uri) {
        val text = context.contentResolver.openInputStream(file)?.use { it.reader().readText() }
            ?: throw IllegalArgumentException("Unable to read the backup file.")
        val payload = try {
            json.decodeFromString(BackupSettingsPayload.serializer(), text)
        } catch (e: SerializationException) {
            throw IllegalArgumentException("The file is not a settings backup.", e)
        }
        payload.validate()
        payload.restoreSettings(
            store,
            writeAppLocale = { tag -> AppLocales.apply(context, tag) },
            writeAppTimeFormat = store::setAppTimeFormat,
            audioSet = emptySet(),
            subtitleSet = emptySet(),
        )
    }
}
