package androidx.compose.foundation.text

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.data.model.OfflineDownloadActions
import app.data.model.Season
import com.jalvarix.zeroandroid.ui.screens.seasonTabKey

/**
 * The series screen's own "focus leaves the episode list upwards" callback (the shrinker filed it
 * under this name; it is not Compose's): to the selected season's tab, else the download button,
 * else play.
 */
class q_2(
    private val downloadActions: OfflineDownloadActions?,
    private val downloadFocus: FocusRequester,
    private val playFocus: FocusRequester,
    private val hasEpisodes: Boolean,
    private val selectedSeason: MutableState<Int?>,
    private val seasons: MutableState<List<Season>>,
    private val seasonFocusRequesters: LinkedHashMap<String, FocusRequester>,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val tab = selectedSeason.value?.takeIf { hasEpisodes && it in seasons.value.indices }?.let { seasonFocusRequesters[seasonTabKey(it)] }
        val target = tab ?: if (downloadActions != null) downloadFocus else playFocus
        return runCatching { target.requestFocus() }.getOrDefault(false)
    }
}
