/*
 * Immutable set of flags and callbacks passed between the home chat content and its host;
 * pageQuestionActive may be null.
 */
package com.bravador.ai.homev2.content

import kotlinx.coroutines.flow.StateFlow

internal data class HomeV2ChatContentBridge(
    val requiresInitialLayout: Boolean,
    val dismissInput: () -> Unit,
    val edit: (Any?) -> Any?,
    val ask: (Any?) -> Any?,
    val prompt: (Any?) -> Any?,
    val runtime: (Any?) -> Any?,
    val composerContext: () -> Unit,
    val ready: () -> Unit,
    val isVisible: Boolean,
    val pageQuestionActive: StateFlow<Boolean>?
)
