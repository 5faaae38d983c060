package com.bravador.ai.tabbitspace

internal data class BravadorSpaceResult<T>(
    val isSuccess: Boolean = false,
    val value: T? = null,
    val errorMessage: String? = null,
    val statusCode: Int? = null
) {
    /**
     * The value of a success; a failure (only a message, value and statusCode null) gives null.
     */
    fun getOrNull(): T? = if (isSuccess) value else null
}
