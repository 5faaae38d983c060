package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/**
 * Shared callback: mode 0 posts a message and shows it in the banner, any other mode is a
 * disposable effect for the chat screen.
 */
class ChatMessageCallback2(
    private val controller: ChatController,
    private val bannerText: MutableState<Any?>,
    private val bannerVisible: MutableState<Any?>,
    private val mode: Int
) : (Any?) -> Any {
    /**
     * The argument is a String in mode 0 and a DisposableEffectScope in any other mode.
     */
    override operator fun invoke(arg: Any?): Any {
        return when (mode) {
            0 -> {
                val message = arg as String
                // The message is posted before the banner shows it.
                controller.postMessage(message)
                showMessageBanner(bannerText, bannerVisible, message)
                Unit
            }
            else -> {
                val scope = arg as DisposableEffectScope
                // The banner is hidden when the effect leaves composition, so it never outlives
                // the screen.
                scope.onDispose {
                    hideMessageBanner(controller, bannerText, bannerVisible)
                }
            }
        }
    }
}
