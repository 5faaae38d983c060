/*
 * Two handlers that leave chat and open browser content, one for a plain URL and one for a
 * MagicRunSelection. Both start leaving chat on the controller, clear the held selection, and only
 * then navigate.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.home.webbrowser.MagicRunSelection
import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.homev2.controller.HomeV2Controller

class UrlSelectionHandler(
    private val controller: HomeV2Controller,
    private val navActions: HomeBrowserActions,
    private val sheetState: MutableState<MagicRunSelection?>,
) : (String) -> Unit {
    override fun invoke(url: String) {
        controller.beginLeaveChat()
        // The held selection is dropped before navigating, so when the browser opens the sheet
        // state no longer holds the old selection.
        sheetState.value = null
        navActions.openUrl(url)
    }
}

class SelectionHandler(
    private val controller: HomeV2Controller,
    private val navActions: HomeBrowserActions,
    private val sheetState: MutableState<MagicRunSelection?>,
) : (MagicRunSelection) -> Unit {
    override fun invoke(selection: MagicRunSelection) {
        controller.beginLeaveChat()
        sheetState.value = null
        navActions.openSkillPortal(selection)
    }
}
