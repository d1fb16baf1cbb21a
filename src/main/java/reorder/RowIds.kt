package reorder

import app.epg.ChannelRows

object RowIds {
    /** The id of row [index] when it has loaded, else null. */
    @JvmStatic
    fun idAt(rows: ChannelRows, index: Int): String? = rows[index].takeIf { it.content != null }?.id
}
