/*
 * Builds a no-argument callback that asks the input state to dismissForContentTouch.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.input.HomeV2InputState

fun contentTouchDismiss(input: HomeV2InputState): () -> Unit = {
    input.dismissForContentTouch()
}
