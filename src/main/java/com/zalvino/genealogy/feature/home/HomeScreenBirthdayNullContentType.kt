/*
 * As a contentType function, it puts every birthday item in one shared type.
 */
package com.zalvino.genealogy.feature.home

/**
 * Always returns null, whatever item is passed.
 */
object HomeScreenBirthdayNullContentType: Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
