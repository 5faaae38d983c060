/*
 * Compose entry points that draw each kind of browser-session chat entry. Each render function
 * passes the entry, its descriptor and the optional context to MessageContentRenderer.render.
 * Inside the builder lambda it provides one emitter that matches the entry's type, and that
 * emitter does the drawing. BrowserEntryTopSpacing adds a vertical gap before an entry only when
 * the spacing it is given is positive.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bravador.ai.VerticalSpacer
import chat.render.BrowserConfirmation
import chat.render.BrowserExecutionGroup
import chat.render.BrowserExecutionMarkdownUnit
import chat.render.BrowserExecutionStep
import chat.render.BrowserFinal
import chat.render.BrowserHeader
import chat.render.BrowserIntro
import chat.render.BrowserLoadingEntry
import chat.render.BrowserRecommendations
import chat.render.BrowserSegment

/**
 * Negative spacing is treated like zero, so callers can pass any Int without producing a
 * negative-height spacer.
 */
@Composable
internal fun BrowserEntryTopSpacing(spacing: Int) {
    // Nothing is emitted when there is no spacing.
    if (spacing > 0) {
        VerticalSpacer(spacing, Modifier)
    }
}

/**
 * The render call receives the entry both whole and through its descriptor; the builder lambda
 * only supplies the emitter, so rendering behaviour lives in the emitter types.
 */
@Composable
internal fun RenderBrowserHeader(entry: BrowserHeader, context: BrowserEntryContext?) {
    MessageContentRenderer.render(entry, entry.descriptor, context) {
        provide(BrowserHeaderContentEmitter(entry, context))
    }
}

@Composable
internal fun RenderBrowserIntro(entry: BrowserIntro, context: BrowserEntryContext?) {
    MessageContentRenderer.render(entry, entry.descriptor, context) {
        provide(BrowserIntroContentEmitter(entry, context))
    }
}

@Composable
internal fun RenderBrowserConfirmation(entry: BrowserConfirmation, context: BrowserEntryContext?) {
    MessageContentRenderer.render(entry, entry.descriptor, context) {
        provide(BrowserConfirmationContentEmitter(entry, context))
    }
}

@Composable
internal fun RenderBrowserExecutionGroup(entry: BrowserExecutionGroup, context: BrowserEntryContext?) {
    MessageContentRenderer.render(entry, entry.descriptor, context) {
        provide(BrowserExecutionGroupContentEmitter(entry, context))
    }
}

@Composable
internal fun RenderBrowserExecutionMarkdownUnit(
    entry: BrowserExecutionMarkdownUnit,
    context: BrowserEntryContext?,
) {
    MessageContentRenderer.render(entry, entry.descriptor, context) {
        provide(BrowserExecutionMarkdownContentEmitter(entry, context))
    }
}

@Composable
internal fun RenderBrowserExecutionStep(entry: BrowserExecutionStep, context: BrowserEntryContext?) {
    MessageContentRenderer.render(entry, entry.descriptor, context) {
        provide(BrowserExecutionStepContentEmitter(entry, context))
    }
}

@Composable
internal fun RenderBrowserRecommendations(entry: BrowserRecommendations, context: BrowserEntryContext?) {
    MessageContentRenderer.render(entry, entry.descriptor, context) {
        provide(BrowserRecommendationsContentEmitter(entry, context))
    }
}

@Composable
internal fun RenderBrowserFinal(entry: BrowserFinal, context: BrowserEntryContext?) {
    MessageContentRenderer.render(entry, entry.descriptor, context) {
        provide(BrowserFinalContentEmitter(entry, context))
    }
}

/**
 * Unlike the other entry types, the loading emitter is built from the entry alone; the context
 * still reaches the renderer but not the emitter.
 */
@Composable
internal fun RenderBrowserLoading(entry: BrowserLoadingEntry, context: BrowserEntryContext?) {
    MessageContentRenderer.render(entry, entry.descriptor, context) {
        provide(TimedBrowserLoadingContentEmitter(entry))
    }
}

/**
 * Segments use a timed emitter that, unlike the loading one, also receives the context.
 */
@Composable
internal fun RenderBrowserSegment(entry: BrowserSegment, context: BrowserEntryContext?) {
    MessageContentRenderer.render(entry, entry.descriptor, context) {
        provide(TimedBrowserSegmentContentEmitter(entry, context))
    }
}
