package com.zalvino.genealogy.feature.culture

/**
 * A null key for every item leaves the lazy list keying by position.
 */
internal object CultureThirdNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
