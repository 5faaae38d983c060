package com.bravador.ai.homev2.layout

import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample

internal class ChatViewportFunction(
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Kind 0 is the chat anchor's one-frame wait (withFrameNanos with an empty body): it takes the
     * Long frame time and does nothing. Other kinds cast to HomeBrowserScrollSample and return 0.
     */
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> {
                value as Long
                Unit
            }
            else -> {
                value as HomeBrowserScrollSample
                0.0f
            }
        }
}
