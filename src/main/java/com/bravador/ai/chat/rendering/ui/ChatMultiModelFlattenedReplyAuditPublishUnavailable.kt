package com.bravador.ai.chat.rendering.ui

// Publish callback for UI audit fixtures; publishing always fails there.
internal val chatMultiModelFlattenedReplyAuditPublishUnavailable: suspend (String, String) -> Nothing =
    { _, _ -> error("Publishing is unavailable in UI audit fixtures") }
