/*
 * Value holder for a method name, printed as Allow(method=...).
 */
package com.bravador.ai.home.webbrowser

data class AllowMethodAction(
    val method: String
) {
    override fun toString(): String = "Allow(method=$method)"
}
