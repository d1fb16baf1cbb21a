package app.data.model

/** A screen of the app: its route, its title and the key of the player view it shows, if any. */
data class ScreenConfig(val route: String, val title: String, val playerKey: String)
