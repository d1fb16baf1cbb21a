package com.jalvarix.zeroandroid.data.profiles

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.jalvarix.zeroandroid.data.settings.ApplyPinLevel
import com.jalvarix.zeroandroid.data.settings.ParentalProtectionLevel
import com.jalvarix.zeroandroid.data.settings.PreferenceKeys
import com.jalvarix.zeroandroid.data.settings.ProfileHelper
import com.jalvarix.zeroandroid.data.settings.ReadProfileIds
import com.jalvarix.zeroandroid.data.settings.SettingsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.security.MessageDigest

/**
 * A viewer profile. The default profile is the main one, which always exists; a blank [name] is
 * shown as the main profile. [hasPin]: switching to the profile asks for its parental PIN.
 */
class Profile(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val isCurrent: Boolean = false,
    @JvmField val hasPin: Boolean = false,
) {
    fun isDefault(): Boolean = id == ProfileHelper.DEFAULT_ID

    fun isPrimary(): Boolean = isDefault()
}

object ProfileResolver {
    /** The profile's avatar, [sizePx] square: a plain placeholder in one colour per name. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun avatarBitmap(resources: Resources, profile: Profile, sizePx: Int): Bitmap {
        val hue = ((profile.name.hashCode() % 360) + 360) % 360
        return Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.HSVToColor(floatArrayOf(hue.toFloat(), 0.55f, 0.8f)))
        }
    }
}

/**
 * The profiles, kept in the settings store: their ids in [PreferenceKeys.PROFILE_IDS] (the default
 * profile is not listed), each one's name under `profile_<id>_name`, and the active one's id in
 * [SettingsStore.ACTIVE_PROFILE]. Each profile has its own settings (see [SettingsStore.switchProfile]),
 * its parental PIN among them.
 */
class ProfileRepository(private val store: SettingsStore) {
    /** The profiles, the default one first, then in the order they were added. */
    val profiles: Flow<List<Profile>> = store.preferences.map(::profilesOf)

    /** Adds a profile named [name] and gives its id; the active profile stays active. */
    suspend fun addProfile(name: String): String {
        val ids = ReadProfileIds(store.preferences).first()
        val id = ((ids.mapNotNull { it.toIntOrNull() }.maxOrNull() ?: 0) + 1).toString()
        store.editPreferences { prefs ->
            prefs[PreferenceKeys.PROFILE_IDS] = ids + id
            prefs[nameKey(id)] = name.trim()
        }
        return id
    }

    suspend fun renameProfile(id: String, name: String) = store.editPreferences { it[nameKey(id)] = name.trim() }

    /**
     * Makes [id] the active profile. A profile with a parental PIN needs it in [pin]: false, and no
     * switch, when it does not match.
     */
    suspend fun switchProfile(id: String, pin: String?): Boolean {
        val target = profilesOf(store.preferences.first()).firstOrNull { it.id == id } ?: return false
        if (!target.isCurrent && target.hasPin && pinHashOf(store.preferences.first(), id) != pin?.let(::hashPin)) return false
        store.switchProfile(id)
        return true
    }

    /** Deletes a profile other than the default one, with its settings; the default one becomes active if it was. */
    suspend fun deleteProfile(id: String) {
        if (id == ProfileHelper.DEFAULT_ID) return
        if (store.preferences.first()[SettingsStore.ACTIVE_PROFILE] == id) store.switchProfile(ProfileHelper.DEFAULT_ID)
        store.clearProfileKeys(id)
        store.editPreferences { prefs -> prefs[PreferenceKeys.PROFILE_IDS] = (prefs[PreferenceKeys.PROFILE_IDS] ?: emptySet()) - id }
    }

    /** Sets the active profile's parental PIN; null removes it. */
    suspend fun setPin(pin: String?) {
        if (pin == null) ApplyPinLevel(store, ParentalProtectionLevel.OFF, null, null)()
        else ApplyPinLevel(store, ParentalProtectionLevel.ALL_CONTENT, hashPin(pin), pin.length)()
    }

    private fun profilesOf(prefs: Preferences): List<Profile> {
        val active = prefs[SettingsStore.ACTIVE_PROFILE] ?: ProfileHelper.DEFAULT_ID
        val ids = listOf(ProfileHelper.DEFAULT_ID) + (prefs[PreferenceKeys.PROFILE_IDS] ?: emptySet()).sortedBy { it.toIntOrNull() ?: Int.MAX_VALUE }
        return ids.map { id -> Profile(id, prefs[nameKey(id)] ?: "", id == active, pinHashOf(prefs, id) != null) }
    }

    /** The profile's PIN hash while its protection is on: the plain setting for the active profile, else its copy. */
    private fun pinHashOf(prefs: Preferences, id: String): String? {
        val active = (prefs[SettingsStore.ACTIVE_PROFILE] ?: ProfileHelper.DEFAULT_ID) == id
        fun read(key: String) = prefs[stringPreferencesKey(if (active) key else ProfileHelper.keyName(id, key))]
        val level = read("parental_protection_level") ?: ParentalProtectionLevel.OFF.name
        return read("parental_pin_hash")?.takeIf { level != ParentalProtectionLevel.OFF.name }
    }

    private fun nameKey(id: String) = stringPreferencesKey(ProfileHelper.keyName(id, "name"))

    companion object {
        /** The PIN's SHA-256, in hex: the settings store keeps no PIN in the clear. */
        fun hashPin(pin: String): String =
            MessageDigest.getInstance("SHA-256").digest(pin.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
