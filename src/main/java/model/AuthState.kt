package model

import com.jalvarix.zeroandroid.data.sources.SourceKind

/** The app's view of the user's providers; [ProviderSource] names one playlist source. */
class AuthState {
    data class ProviderSource(val id: String, val key: String)

    /** A source as the panel sign-in compares it: its id, name, whether it is on, and its kind. */
    class MediaSource(@JvmField val id: String, @JvmField val name: String, @JvmField val enabled: Boolean, @JvmField val type: SourceKind)
}
