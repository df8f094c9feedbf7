/*
 * Sorts by thenBy first and, on a tie, by MainActivity.AppMessageItem typeOrder ascending, so a
 * lower typeOrder comes earlier.
 */
package com.zalvino.genealogy

import kotlin.comparisons.compareValues

class MessageTypeOrderTieComparator<T>(
    private val thenBy: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val primary = thenBy.compare(a, b)
        return if (primary != 0) primary else compareValues(
            (a as MainActivity.AppMessageItem).typeOrder,
            (b as MainActivity.AppMessageItem).typeOrder
        )
    }
}
