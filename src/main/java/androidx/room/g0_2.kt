package androidx.room

import com.jalvarix.zeroandroid.data.settings.RemoteButtons
import com.jalvarix.zeroandroid.data.settings.SettingsJson

/** The app's own outlined helpers filed under this name by the shrinker (not Room's). */
object g0_2 {
    /** The JSON a [RemoteButtons] layout is stored as. */
    @JvmStatic
    fun i(buttons: RemoteButtons): String = SettingsJson.json.encodeToString(RemoteButtons.serializer(), buttons)

    private val seasonWatched by lazy {
        com.jalvarix.zeroandroid.ui.components.solidIcon("season-watched", 1f to 12f, 4f to 9f, 7f to 12f, 14f to 5f, 17f to 8f, 7f to 18f)
    }

    /** Placeholder "watched" option and "mark season watched" icon: a tick. */
    @JvmStatic
    fun p(): androidx.compose.ui.graphics.vector.ImageVector = seasonWatched

    private val volume by lazy {
        com.jalvarix.zeroandroid.ui.components.solidIcon("mute", 4f to 9f, 9f to 9f, 15f to 4f, 15f to 20f, 9f to 15f, 4f to 15f)
    }

    /** Placeholder remote-layout "mute" button icon: a speaker. */
    @JvmStatic
    fun A(): androidx.compose.ui.graphics.vector.ImageVector = volume
}
