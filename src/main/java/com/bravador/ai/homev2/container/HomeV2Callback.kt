/*
 * Runs one of six behaviours against a captured object, picked by a fixed case index: setting a
 * graphics layer's alpha from a transition or a State, filling a draw scope with a brush, saving a
 * search-engine choice, opening a settings page, or storing pending chat text. Each case casts
 * both captured and value to the types it expects, so a mismatched pairing throws
 * ClassCastException when invoked.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.bravador.ai.SettingsProfilePage
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.homev2.container.actions.SettingsNavigator

/** Single-argument callbacks; [caseIndex] picks the behaviour applied to [captured]. */
internal class HomeV2Callback(
    private val captured: Any,
    private val caseIndex: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Any index other than 0 through 4 falls through to the pending-text case.
        when (caseIndex) {
            0 -> {
                val transition = captured as ChatAlphaTransition
                (value as GraphicsLayerScope).alpha = transition.chatAlpha.value
            }
            1 -> {
                (value as DrawScope).drawRect(captured as Brush)
            }
            2 -> {
                val store = captured as HomeWebBrowserSettingsStore
                val engine = value as HomeWebBrowserSearchEngine
                // Copies the current settings so only searchEngine changes and every other stored
                // field is kept.
                store.save(store.current().copy(searchEngine = engine.storageValue))
            }
            3 -> {
                (captured as SettingsNavigator).open(value as SettingsProfilePage)
            }
            // Going through Number lets an Int or Double State work too; a State holding 1 yields
            // alpha 1.0f.
            4 -> {
                (value as GraphicsLayerScope).alpha = ((captured as State<*>).value as Number).toFloat()
            }
            else -> {
                // Blank text is stored as null.
                val capabilities = (captured as ChatHostRegistry).host.controller.capabilities
                // A null value stays null, and "  " becomes null.
                capabilities.pendingText = (value as String?)?.takeIf { !it.isBlank() }
            }
        }
    }
}
