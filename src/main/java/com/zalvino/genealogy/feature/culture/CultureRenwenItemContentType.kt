/*
 * Captures the renwen list when built, so a changed list needs a new instance; an out-of-range
 * index throws.
 */
package com.zalvino.genealogy.feature.culture

/**
 * Maps a lazy-list index to the content type of its item, possibly null.
 */
internal class CultureRenwenItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
