package model

/** The app's view of the user's providers; [ProviderSource] names one playlist source. */
class AuthState {
    data class ProviderSource(val id: String, val key: String)
}
