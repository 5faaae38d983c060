package com.bravador.ai.chat.multichat

import kotlin.jvm.internal.FunctionReferenceImpl

private object NonEmptyStringCheck :
    FunctionReferenceImpl(
        1,
        // Facade class holding the top-level isNotEmpty extension; not visible by name from Kotlin
        Class.forName("kotlin.text.StringsKt"),
        "isNotEmpty",
        "isNotEmpty(Ljava/lang/CharSequence;)Z",
        1,
    ),
    (String) -> Any? {
    /**
     * Returns false only for the empty string; a string of only whitespace still counts as
     * non-empty.
     */
    override fun invoke(p0: String): Boolean = p0.isNotEmpty()
}
