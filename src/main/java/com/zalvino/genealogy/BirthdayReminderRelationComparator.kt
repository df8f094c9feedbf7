package com.zalvino.genealogy

import com.zalvino.genealogy.data.model.BirthdayReminderDto
import kotlin.comparisons.compareValues

// Reminders for the user's own entry come first.
class BirthdayReminderRelationComparator<T> : Comparator<T> {
    /**
     * Any relation other than the literal, including null, maps to 1, leaving those entries tied.
     */
    override fun compare(a: T, b: T) = compareValues(
        if ((a as BirthdayReminderDto).relation == "自己") 0 else 1,
        if ((b as BirthdayReminderDto).relation == "自己") 0 else 1
    )
}
