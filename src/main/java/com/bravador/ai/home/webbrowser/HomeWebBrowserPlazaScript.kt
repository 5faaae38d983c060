/*
 * Serializable record of a plaza script entry; the icon id and colour hex are optional and default
 * to null.
 */
package com.bravador.ai.home.webbrowser

import kotlinx.serialization.Serializable

@Serializable
internal data class HomeWebBrowserPlazaScript(
    val id: String,
    val title: String,
    val summary: String,
    val forkCount: Int,
    val iconId: String? = null,
    val colorHex: String? = null,
)
