/*
 * Turns an index into key of items[index]; the index must be in range.
 */
package com.zalvino.genealogy.feature.home

class HomeScreenBirthdayItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
): Function1<Int, Any?> {
    override fun invoke(index: Int) = key(items[index])
}
