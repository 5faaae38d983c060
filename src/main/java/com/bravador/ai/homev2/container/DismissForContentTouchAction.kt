/*
 * Wraps the input state's content-touch dismissal as a no-argument callback and forwards each call
 * unchanged.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.input.HomeV2InputState

internal class DismissForContentTouchAction(
    private val inputState: HomeV2InputState,
) : () -> Unit {
    override fun invoke() {
        inputState.dismissForContentTouch()
    }
}
