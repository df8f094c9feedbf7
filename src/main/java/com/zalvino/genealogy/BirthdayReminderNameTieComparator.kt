/*
 * Sorts by thenBy first and, only on a tie, by BirthdayReminderDto name in natural order.
 */
package com.zalvino.genealogy

import com.zalvino.genealogy.data.model.BirthdayReminderDto
import kotlin.comparisons.compareValues

class BirthdayReminderNameTieComparator<T>(
    private val thenBy: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val primary = thenBy.compare(a, b)
        // compareValues places null before any non-null value.
        return if (primary != 0) primary else compareValues(
            (a as BirthdayReminderDto).name,
            (b as BirthdayReminderDto).name
        )
    }
}
