package com.bravador.ai.chat

/** Which runtime permission a notice explains (in ChatRuntimePermissionNoticeKindMapping's order). */
enum class ChatRuntimePermissionNoticeKind {
    Camera,
    Photo,
    Microphone,
}
