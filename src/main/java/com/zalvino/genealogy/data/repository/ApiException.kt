/*
 * Carries a server error message plus an optional error code.
 */
package com.zalvino.genealogy.data.repository

class ApiException(message: String, val code: String? = null) : RuntimeException(message)
