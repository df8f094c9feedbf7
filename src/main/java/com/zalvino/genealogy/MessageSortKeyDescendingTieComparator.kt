/*
 * Sorts by thenByDescending first; on a tie, orders MainActivity.AppMessageItem entries by
 * sortKey, largest first.
 */
package com.zalvino.genealogy

import kotlin.comparisons.compareValues

class MessageSortKeyDescendingTieComparator<T>(
    private val thenByDescending: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val primary = thenByDescending.compare(a, b)
        // b is passed first to reverse the natural order.
        return if (primary != 0) primary else compareValues(
            (b as MainActivity.AppMessageItem).sortKey,
            (a as MainActivity.AppMessageItem).sortKey
        )
    }
}
