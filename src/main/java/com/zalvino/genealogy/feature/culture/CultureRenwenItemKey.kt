/*
 * CultureScreen builds these keys as "renwen-" plus the id, which keeps them distinct from the
 * other sections' prefixes.
 */
package com.zalvino.genealogy.feature.culture

/**
 * Maps a lazy-list index to its item's key; duplicate keys are not allowed.
 */
internal class CultureRenwenItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
