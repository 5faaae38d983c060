/*
 * Function reference of one argument to ModelNameFormatter.displayModelName. invoke forwards the
 * string straight there, while the bound receiver only goes into the reference metadata.
 */
package com.bravador.ai.chat.multichat

import kotlin.jvm.internal.FunctionReferenceImpl

private class ModelNameDisplayFunction(private val receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        ModelNameFormatter::class.java,
        "displayModelName",
        "displayModelName(Ljava/lang/String;)Ljava/lang/String;",
        0,
    ),
    (String) -> String {
    override fun invoke(p0: String): String =
        ModelNameFormatter.displayModelName(p0)
}
