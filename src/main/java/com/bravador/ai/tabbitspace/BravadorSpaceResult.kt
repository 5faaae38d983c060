package com.bravador.ai.tabbitspace

internal data class BravadorSpaceResult(
    val isSuccess: Boolean,
    val value: Any?,
    val message: String?,
    val statusCode: Int?
) {
    /**
     * Failure carrying only a message; value and statusCode are null.
     */
    constructor(message: String) : this(false, null, message, null)
}
