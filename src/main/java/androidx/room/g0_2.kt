package androidx.room

import com.jalvarix.zeroandroid.data.settings.RemoteButtons
import com.jalvarix.zeroandroid.data.settings.SettingsJson

/** The app's own outlined helpers filed under this name by the shrinker (not Room's). */
object g0_2 {
    /** The JSON a [RemoteButtons] layout is stored as. */
    @JvmStatic
    fun i(buttons: RemoteButtons): String = SettingsJson.json.encodeToString(RemoteButtons.serializer(), buttons)
}
