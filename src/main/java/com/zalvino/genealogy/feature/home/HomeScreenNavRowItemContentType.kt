/*
 * Applies contentType to the item at the given index, which must be valid.
 */
package com.zalvino.genealogy.feature.home

class HomeScreenNavRowItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
): Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
