/*
 * Audit hook that accepts a string, does nothing and returns null.
 */
package com.bravador.ai.chat.rendering.ui

internal val chatMultiModelFlattenedReplyAuditNoop: suspend (String) -> Any? = { null }
