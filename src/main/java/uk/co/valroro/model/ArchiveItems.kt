/*
 * A list of archive entries with a total duration, plus a filter by type.
 */
package uk.co.valroro.model

/** A page of archive items; [duration] is their total length in minutes. */
data class ArchiveItems(val list: MutableList<ArchiveItem> = ArrayList(), val duration: Int? = 0) {

    /**
     * Filters into a new list but keeps the original duration, which is not recalculated for the
     * subset.
     */
    fun getOfType(type: ArchiveItemType) = ArchiveItems(list.filterTo(ArrayList()) { it.archiveItemType == type }, duration)
}
