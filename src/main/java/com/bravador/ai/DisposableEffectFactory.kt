/*
 * Registers a dispose handler on the given DisposableEffectScope that runs a cleanup on browser,
 * chosen by variant.
 */
package com.bravador.ai

import androidx.compose.runtime.DisposableEffectScope
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import navigation.ValueCallback2

class DisposableEffectFactory(
    val browser: HomeV2LiveBrowserPort,
    val variant: Int,
) : ValueCallback2 {

    override fun invoke(o: Any?): Any {
        val scope = o as DisposableEffectScope
        return when (variant) {
            // Only 0 selects the input-collapse cleanup; every other value goes to the home-screen
            // one.
            0 -> scope.onDispose { inputCollapseOnDispose(browser) }
            else -> scope.onDispose { homeScreenOnDispose(browser) }
        }
    }
}
