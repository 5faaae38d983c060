/*
 * Builds a callback that shows a given string as the input error.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.input.HomeV2InputState

internal fun pageQuestionErrorSink(input: HomeV2InputState): (String) -> Unit = {
    input.setError(it)
}
