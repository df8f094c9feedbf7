/*
 * Orders BirthdayReminderDto items by daysLeft ascending, treating a null daysLeft as
 * Int.MAX_VALUE so those follow every smaller count.
 */
package com.zalvino.genealogy

import com.zalvino.genealogy.data.model.BirthdayReminderDto
import kotlin.comparisons.compareValues

class BirthdayReminderDaysLeftComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues(
        (a as BirthdayReminderDto).daysLeft ?: Int.MAX_VALUE,
        (b as BirthdayReminderDto).daysLeft ?: Int.MAX_VALUE
    )
}
