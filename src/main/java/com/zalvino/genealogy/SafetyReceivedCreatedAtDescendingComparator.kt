/*
 * Orders SafetyReportDto items by createdAt, largest first, by passing b's value to compareValues
 * before a's.
 */
package com.zalvino.genealogy

import com.zalvino.genealogy.data.model.SafetyReportDto
import kotlin.comparisons.compareValues

class SafetyReceivedCreatedAtDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues(
        (b as SafetyReportDto).createdAt,
        (a as SafetyReportDto).createdAt
    )
}
