package com.bravador.ai.chat

import androidx.compose.runtime.compositionLocalOf

/** The chat's text scale (1 = the base 17sp body); the chart page's key and failure text follow it. */
val LocalFontScale = compositionLocalOf { 1f }

/**
 * Hears the height (dp) a chart block reports, for a list that keeps its scroll anchored while a
 * row grows; none outside such a list.
 */
val LocalInputChanged = compositionLocalOf<((Int) -> Unit)?> { null }

/**
 * What the message list tells a chart block's atomic host: whether it scrolls, whether a chart may
 * be revealed now, the anchor task a height change waits for (done at once outside a list) and
 * the hook told when a staged height changes the row.
 */
class MermaidRenderEnvironment(
    val readScrolling: () -> Boolean = { false },
    val isPresentationAllowed: () -> Boolean = { true },
    val candidateFactory: (String, Int, Int) -> ChatCancelableTask? = { _, _, _ -> AlwaysCancelledJob.INSTANCE },
    val onLayoutChanged: () -> Unit = {},
)

val LocalMermaidRenderEnvironment = compositionLocalOf { MermaidRenderEnvironment() }
