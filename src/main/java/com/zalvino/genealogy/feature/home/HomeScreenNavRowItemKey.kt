/*
 * Applies key to the item at the given index, which must exist.
 */
package com.zalvino.genealogy.feature.home

class HomeScreenNavRowItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
): Function1<Int, Any?> {
    override fun invoke(index: Int) = key(items[index])
}
