package sync

/** The sync tour's texts, resolved once for the stage panel so its animated content looks none up. */
data class SyncTourStrings(
    val title: String,
    val computer: String,
    val tv: String,
    val phone: String,
    val thisTv: String,
    val yourCode: String,
    val expires: String,
    val waiting: String,
    val inSync: String,
    val nextPlaylists: String,
    val addDevice: String,
    val codeLabel: String,
    val continueLabel: String,
    val cantOpen: String,
    val fromProvider: String,
    val server: String,
    val needUsername: String,
    val needPassword: String,
    val off: String,
    val liveTv: String,
    val mainStaysHere: String,
)
