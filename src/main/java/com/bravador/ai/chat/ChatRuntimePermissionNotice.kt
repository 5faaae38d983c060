package com.bravador.ai.chat

/**
 * Pairs a title with its message, and neither may be null.
 */
internal data class ChatRuntimePermissionNotice(
    val title: String,
    val message: String,
) {
    companion object {
        /** The Camera kind's notice (as each notice is made for its kind), shown when capture can't start. */
        val CameraUnavailable = ChatRuntimePermissionNotice(
            "\u76f8\u673a\u6743\u9650\u8bf4\u660e",
            "\u8bf7\u6388\u6743\u8be5\u4fe1\u606f\u4ee5\u5b8c\u6210\u62cd\u6444\u7167\u7247"
        )
    }
}
