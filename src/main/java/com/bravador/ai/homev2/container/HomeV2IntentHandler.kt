/*
 * Turns each chat intent into a call to openVideoSearch, forwarding the captured focus manager,
 * pending values, sheet actions, home controller, both browser ports and the UI state holders, and
 * returns that call's result unchanged. The object is itself a `(ChatIntent) -> Any?`, so it can
 * be passed wherever such a function value is expected.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.chat.ChatIntent
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.container.actions.SheetChatActions
import com.bravador.ai.homev2.controller.HomeV2Controller

class HomeV2IntentHandler(
    val chatKey: String?,
    chatPort: HomeV2LiveChatPort,
    val focusManager: FocusManager,
    val pendingValues: SnapshotStateMap<*, *>,
    val intentActions: SheetChatActions,
    val homeController: HomeV2Controller,
    val browserAdapter: HomeV2LiveBrowserPort,
    val dialogState: MutableState<Any?>,
    val menuState: MutableState<Any?>,
    val drawerState: MutableState<Any?>,
    val tabsAdapter: HomeV2LiveBrowserPort,
    val modeState: MutableState<Any?>,
    val searchState: MutableState<Any?>,
) : (ChatIntent) -> Any? {
        override fun invoke(intent: ChatIntent): Any? {
            // The key is rebuilt on every call but depends only on the fixed chatKey. A null
            // chatKey gives "home.chat", and a chatKey of "abc" gives "home-v2.abc".
            return openVideoSearch(focusManager, pendingValues, intentActions, homeController, browserAdapter, dialogState, menuState, drawerState, tabsAdapter, modeState, searchState, if(chatKey == null) "home.chat" else "home-v2." + chatKey, intent);
        }
}
