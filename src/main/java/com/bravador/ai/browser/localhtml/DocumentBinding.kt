/*
 * Pairs a document id with source and renderer generations; WebViewBindings.isBound requires all
 * three to match.
 */
package com.bravador.ai.browser.localhtml

internal data class DocumentBinding(
    val documentId: String,
    val sourceGeneration: Int,
    val rendererGeneration: Int,
) {
    override fun toString() =
        "Binding(documentId=$documentId, sourceGeneration=$sourceGeneration, rendererGeneration=$rendererGeneration)"
}
