/*
 * Sorts by thenBy first and, only when it reports a tie, falls back to the natural order of
 * AnnouncementPopupItemDto type values.
 */
package com.zalvino.genealogy

import com.zalvino.genealogy.data.model.AnnouncementPopupItemDto
import kotlin.comparisons.compareValues

class AnnouncementTypeTieComparator<T>(
    private val thenBy: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val primary = thenBy.compare(a, b)
        // compareValues places null before any non-null value.
        return if (primary != 0) primary else compareValues(
            (a as AnnouncementPopupItemDto).type,
            (b as AnnouncementPopupItemDto).type
        )
    }
}
