/*
 * Orders SafetyReportDto items by createdAt descending: compareValues receives b's createdAt
 * first, so the larger value sorts earlier.
 */
package com.zalvino.genealogy

import com.zalvino.genealogy.data.model.SafetyReportDto
import kotlin.comparisons.compareValues

class SafetyReceivedListCreatedAtDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues(
        (b as SafetyReportDto).createdAt,
        (a as SafetyReportDto).createdAt
    )
}
