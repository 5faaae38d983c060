/*
 * Accepts a viewport size only when it is greater than zero.
 */
package com.bravador.ai.ui.screens.login

internal class ViewportPositive : suspend (Int) -> Boolean {
    override suspend fun invoke(viewport: Int): Boolean = viewport > 0
}
