/*
 * Value holder for a URL whose toString prints Open(url=...).
 */
package com.bravador.ai.home.webbrowser

data class OpenUrlAction(
    val url: String
) {
    override fun toString(): String = "Open(url=$url)"
}
