/*
 * Exception carrying an error code; the message defaults to the code's name.
 */
package com.bravador.ai.webcontext

public class WebPageContextException(
    public val code: WebPageContextError,
    message: String = code.name,
    cause: Throwable? = null,
) : Exception(message, cause)
