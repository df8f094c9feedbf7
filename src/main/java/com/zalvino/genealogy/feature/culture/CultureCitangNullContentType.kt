/*
 * With one shared null type, the lazy list may reuse any item's layout for another.
 */
package com.zalvino.genealogy.feature.culture

/**
 * Gives every item the same null content type, whatever its value.
 */
internal object CultureCitangNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
