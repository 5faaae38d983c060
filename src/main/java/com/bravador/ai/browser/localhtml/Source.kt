/*
 * Immutable record of where a local HTML document's content comes from.
 */
package com.bravador.ai.browser.localhtml

data class LocalHtmlSource(
    val uri: String,
    val kind: String,
    val cachePath: String?
) {
}
