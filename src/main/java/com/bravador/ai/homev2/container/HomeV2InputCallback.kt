/*
 * One function object serves several input callbacks by switching on kind: 0 copies a browser
 * setting into the input state and refreshes its controller state, 1 answers a sheet-value check,
 * and any other kind sets a task as the input's intent.
 */
package com.bravador.ai.homev2.container

import androidx.compose.material3.SheetValue
import com.bravador.ai.chat.ChatRuntimeTask
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsState
import com.bravador.ai.homev2.input.HomeV2InputState

class HomeV2InputCallback(
    val owner: HomeV2InputState,
    val kind: Int
) : Function1<Any?, Any?> {
    // kind selects which input callback this instance serves
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val settings = value as HomeWebBrowserSettingsState
                owner.enabledState.value = settings.defaultCapsuleAddressBar
                owner.refreshControllerState()
            }
            // True for any sheet value except Hidden; Hidden is accepted only when the current
            // input phase does not block navigation.
            1 -> return value != SheetValue.Hidden ||
                !owner.inputPhase.currentValue.value.blocksNavigation
            else -> owner.setIntent(value as ChatRuntimeTask)
        }
        // Kind 0 and every kind other than 1 fall through to return Unit.
        return Unit
    }
}
