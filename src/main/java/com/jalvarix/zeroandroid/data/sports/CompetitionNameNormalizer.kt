/*
 * Cleans a competition name for display: it cuts everything from the first " (" onward, drops "
 * league stage", turns "play offs" and "playoffs" into "play-offs", collapses runs of spaces and
 * capitalises the first character.
 */
package com.jalvarix.zeroandroid.data.sports

object CompetitionNameNormalizer {
    fun normalizeCompetitionName(name: String): String {
        val cleanedName =
            name
                .substringBefore(" (")
                .replace(" league stage", "", ignoreCase = true)
                .replace("play offs", "play-offs", ignoreCase = true)
                .replace("playoffs", "play-offs", ignoreCase = true)
                .split(' ')
                .filter { it.isNotBlank() }
                .map {
                    // Tokens are matched case-insensitively, so any casing of "play-offs" ends up
                    // lowercase. For example, "ecl play offs (x)" becomes "ecl play-offs", then
                    // "Conference League play-offs".
                    when {
                        it.equals("ECL", ignoreCase = true) -> "Conference League"
                        it.equals("play-offs", ignoreCase = true) -> "play-offs"
                        else -> it
                    }
                }.joinToString(" ")
        return cleanedName.replaceFirstChar { it.uppercaseChar() }
    }

    val WHITESPACE_REGEX = Regex("\\s+")
    val PLAYOFF_KEYWORDS = listOf("play off", "play-off", "playoff", "qualif")
    val CONTINENTAL_KEYWORDS = listOf("champions league", "europa", "conference", "libertadores", "sudamericana", "concacaf")
}
