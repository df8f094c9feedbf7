/*
 * Sorts by thenBy first and, only when it reports a tie, falls back to the natural order of
 * AnnouncementPopupItemDto titles.
 */
package com.zalvino.genealogy

import com.zalvino.genealogy.data.model.AnnouncementPopupItemDto
import kotlin.comparisons.compareValues

class AnnouncementTitleTieComparator<T>(
    private val thenBy: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val primary = thenBy.compare(a, b)
        // Elements are cast only on ties.
        return if (primary != 0) primary else compareValues(
            (a as AnnouncementPopupItemDto).title,
            (b as AnnouncementPopupItemDto).title
        )
    }
}
