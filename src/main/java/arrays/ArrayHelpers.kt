package arrays

/** The app's array helper R8 filed here: an array as a list. */
object ArrayHelpers {
    @JvmStatic
    fun <T> asList(items: Array<T>): List<T> = items.asList()
}
