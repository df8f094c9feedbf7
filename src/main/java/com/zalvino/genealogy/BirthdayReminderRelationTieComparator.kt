/*
 * Sorts by thenBy first and, on a tie, by the BirthdayReminderDto relation value in natural order.
 */
package com.zalvino.genealogy

import com.zalvino.genealogy.data.model.BirthdayReminderDto
import kotlin.comparisons.compareValues

class BirthdayReminderRelationTieComparator<T>(
    private val thenBy: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val primary = thenBy.compare(a, b)
        // Elements are cast only when thenBy returns 0.
        return if (primary != 0) primary else compareValues(
            (a as BirthdayReminderDto).relation,
            (b as BirthdayReminderDto).relation
        )
    }
}
