package app.epg

/**
 * A reorder operation: a row moving from [fromIndex] to [toIndex].
 *
 * @param awaitingRowsRevision The rows revision this move waits for; null while there is nothing
 * to wait for.
 * @param lifted Whether the row is lifted.
 */
data class RowMove(
    val moveId: Long,
    val channelId: String,
    val fromIndex: Int,
    val toIndex: Int,
    val capturedRow: RowSnapshot,
    val lifted: Boolean,
    val awaitingRowsRevision: Long?,
) {
    /**
     * Lists the same fields as the generated toString, under the VirtualEpgRowMove label.
     */
    override fun toString(): String =
        "VirtualEpgRowMove(moveId=$moveId, channelId=$channelId, fromIndex=$fromIndex, toIndex=$toIndex" +
            ", capturedRow=$capturedRow, lifted=$lifted, awaitingRowsRevision=$awaitingRowsRevision)"
}
