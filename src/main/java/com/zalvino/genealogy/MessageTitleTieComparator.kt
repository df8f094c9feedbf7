/*
 * Sorts by thenBy first and, only when it returns 0, by MainActivity.AppMessageItem title in
 * natural order.
 */
package com.zalvino.genealogy

import kotlin.comparisons.compareValues

class MessageTitleTieComparator<T>(
    private val thenBy: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val primary = thenBy.compare(a, b)
        // Casts run only on ties.
        return if (primary != 0) primary else compareValues(
            (a as MainActivity.AppMessageItem).title,
            (b as MainActivity.AppMessageItem).title
        )
    }
}
