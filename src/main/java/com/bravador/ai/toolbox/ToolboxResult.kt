/*
 * Outcome of a request: success flag, optional batch, message, status code.
 */
package com.bravador.ai.toolbox

data class ToolboxResult(
    val isSuccess: Boolean = false,
    val value: ToolboxPageBatch? = null,
    val message: String? = null,
    val statusCode: Int? = null
)
