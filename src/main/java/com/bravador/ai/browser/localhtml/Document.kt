/*
 * Immutable record of one local HTML document with its source, profile and sequence number.
 */
package com.bravador.ai.browser.localhtml

data class LocalHtmlDocument(
    val id: String,
    val name: String?,
    val source: LocalHtmlSource,
    val profile: String?,
    val sequence: Long
) {
}
