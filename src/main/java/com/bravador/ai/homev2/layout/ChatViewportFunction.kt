package com.bravador.ai.homev2.layout

import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample

internal class ChatViewportFunction(
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Kind 0 forwards a Long frame time. Other kinds cast to HomeBrowserScrollSample and return 0.
     */
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> `HomeV2ChatKeyboardAnchorEffectKt$rememberHomeV2ChatViewportAnchor$2$1$2`.onFrame(value as Long)
            else -> {
                value as HomeBrowserScrollSample
                0.0f
            }
        }
}
