/*
 * Sorts by thenByDescending, then breaks ties by activity.announcementUpdatedSortKey of each
 * AnnouncementPopupItemDto, largest first.
 */
package com.zalvino.genealogy

import com.zalvino.genealogy.data.model.AnnouncementPopupItemDto
import kotlin.comparisons.compareValues

class AnnouncementUpdatedSortKeyDescendingTieComparator<T>(
    private val thenByDescending: Comparator<T>,
    private val activity: MainActivity
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val primary = thenByDescending.compare(a, b)
        // Swapped arguments reverse the order: with a keyed 5 and b keyed 3, compareValues(3, 5)
        // is negative, so a leads.
        return if (primary != 0) primary else compareValues(
            activity.announcementUpdatedSortKey(b as AnnouncementPopupItemDto),
            activity.announcementUpdatedSortKey(a as AnnouncementPopupItemDto)
        )
    }
}
