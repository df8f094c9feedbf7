/*
 * Sorts by thenBy first and, when it ties, by BirthdayReminderDto daysLeft ascending.
 */
package com.zalvino.genealogy

import com.zalvino.genealogy.data.model.BirthdayReminderDto
import kotlin.comparisons.compareValues

class BirthdayReminderDaysLeftTieComparator<T>(
    private val thenBy: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val primary = thenBy.compare(a, b)
        // A null daysLeft counts as Int.MAX_VALUE, so a reminder with 3 days precedes one with
        // none.
        return if (primary != 0) primary else compareValues(
            (a as BirthdayReminderDto).daysLeft ?: Int.MAX_VALUE,
            (b as BirthdayReminderDto).daysLeft ?: Int.MAX_VALUE
        )
    }
}
