/*
 * Holds the accepted types and multiple-selection flag of a file chooser request.
 */
package com.bravador.ai.home.webbrowser

data class AndroidHomeWebBrowserFileChooserRequest(
    val acceptTypes: List<String>,
    val allowMultiple: Boolean,
)
