/*
 * Writes or removes PLAYLIST_ID and SECTION_ID separately, so each id is decided on its own; for
 * example, playlistId " " with sectionId "news" removes PLAYLIST_ID and stores "news" under
 * SECTION_ID.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

// Blank or missing ids remove the stored value.
internal class SetPlaylistSectionEdit(
  private val playlistId: String?,
  private val sectionId: String?,
) {
  internal operator fun invoke(prefs: MutablePreferences) {
    if (playlistId.isNullOrBlank()) {
      prefs.remove(PreferenceKeys.PLAYLIST_ID)
    } else {
      prefs[PreferenceKeys.PLAYLIST_ID] = playlistId
    }
    if (sectionId.isNullOrBlank()) {
      prefs.remove(PreferenceKeys.SECTION_ID)
    } else {
      prefs[PreferenceKeys.SECTION_ID] = sectionId
    }
  }
}
