/*
 * Closes the page question sheet by invoking the given close callback.
 */
package com.bravador.ai.homev2.container

fun closePageQuestionSheet(onClose: () -> Unit) {
    onClose.invoke()
}
