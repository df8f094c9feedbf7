/*
 * CultureScreen prefixes citang ids with "citang-", so these keys cannot collide with keys from
 * other sections.
 */
package com.zalvino.genealogy.feature.culture

/**
 * Maps a lazy-list index to its item's key; keys must be unique within the list.
 */
internal class CultureCitangItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
