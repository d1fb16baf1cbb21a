package parsing

/** Reads the stored comma-separated list of proxy scopes; nothing stored gives an empty list. */
object ProxyScopeParser {
    fun parse(value: String?): List<String> =
        value.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
}
