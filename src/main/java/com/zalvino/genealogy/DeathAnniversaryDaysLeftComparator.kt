/*
 * Orders DeathAnniversaryDto items by daysLeft ascending; a null daysLeft counts as Int.MAX_VALUE,
 * placing it after any smaller count.
 */
package com.zalvino.genealogy

import com.zalvino.genealogy.data.model.DeathAnniversaryDto
import kotlin.comparisons.compareValues

class DeathAnniversaryDaysLeftComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues(
        (a as DeathAnniversaryDto).daysLeft ?: Int.MAX_VALUE,
        (b as DeathAnniversaryDto).daysLeft ?: Int.MAX_VALUE
    )
}
