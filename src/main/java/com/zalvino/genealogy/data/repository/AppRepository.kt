package com.zalvino.genealogy.data.repository

import com.zalvino.genealogy.data.model.ApiResponse

/**
 * A successful response with null data still throws, so callers never get null.
 */
private fun <T> ApiResponse<T>.unwrap(): T {
    if (!success || data == null) {
        // A blank message falls back to the error code, then to a generic text.
        throw ApiException(message.ifBlank { errorCode ?: "接口返回异常" }, errorCode)
    }
    return data
}
