package app.data.model

/** A screen of the app: its route, its title and the key of the player view it shows, if any. */
data class ScreenConfig(@JvmField val route: String, @JvmField val title: String, val playerKey: String)
