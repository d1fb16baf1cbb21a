package glyphs

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder "watched" icon: a tick. */
object WatchedIcon {
    private val icon by lazy { solidIcon("watched", 3f to 12f, 6f to 9f, 10f to 13f, 18f to 5f, 21f to 8f, 10f to 19f) }

    fun get() = icon
}

/** Placeholder "remove" icon: a bin. */
val RemoveIcon by lazy { solidIcon("remove", 5f to 6f, 19f to 6f, 17f to 21f, 7f to 21f) }

private val favoriteOutline by lazy { solidIcon("favorite-outline", 12f to 4f, 20f to 12f, 12f to 20f, 4f to 12f, 12f to 4f, 12f to 8f, 8f to 12f, 12f to 16f, 16f to 12f, 12f to 8f) }

/** Placeholder "add to favourites" icon: a hollow diamond. */
fun favoriteOutlineIcon() = favoriteOutline
