/*
 * Puts unread MainActivity.AppMessageItem entries before read ones by mapping read to 1 and unread
 * to 0.
 */
package com.zalvino.genealogy

import kotlin.comparisons.compareValues

class MessageReadComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues(
        if ((a as MainActivity.AppMessageItem).read) 1 else 0,
        if ((b as MainActivity.AppMessageItem).read) 1 else 0
    )
}
