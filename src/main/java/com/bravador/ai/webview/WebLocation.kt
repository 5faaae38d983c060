/*
 * Pairs a web page's origin and path as one value with data-class equality.
 */
package com.bravador.ai.webview

data class WebLocation(
    val origin: String,
    val path: String
)
