/*
 * Packs three different no-argument actions into one function object, picked by kind. Only the
 * three public constructors set kind, to 0, 1 or 2. Each constructor stores its typed arguments in
 * the same untyped fields, and invoke casts them back in the branch for that kind. Kinds 0 and 1
 * change navigation and chat state and return Unit. Kind 2 changes nothing and returns a Boolean,
 * so a caller that needs a yes-or-no answer must be built with the third constructor.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.multichat.MultiChatModelSheetMode
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.ChatController
import com.bravador.ai.home.HomeTab
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.controller.HomeV2Controller
import kotlin.Pair

/**
 * Private, so kind always matches the types stored in controller, session, onAuthRequired and
 * chatHelper; a mismatch would fail the casts in invoke.
 */
class HomeV2ActionLambda private constructor(
    val kind: Int,
    val controller: Any?,
    val session: Any?,
    val tabId: String,
    val onAuthRequired: Any?,
    val chatHelper: Any?,
    val homeState: MutableState<Any?>,
) : () -> Any? {
    constructor(
        controller: HomeV2Controller,
        session: ChatController,
        tabId: String,
        onAuthRequired: () -> Any?,
        chatHelper: ChatHostRegistry,
        homeState: MutableState<Any?>,
    ) : this(
        kind = 0,
        controller = controller,
        session = session,
        tabId = tabId,
        onAuthRequired = onAuthRequired,
        chatHelper = chatHelper,
        homeState = homeState,
    )

    constructor(
        tabId: String,
        controller: HomeV2Controller,
        homeState: MutableState<Any?>,
        session: HomeV2DrawerActions,
        chatHelper: HomeV2LiveChatPort,
        onAuthRequired: () -> Any?,
    ) : this(
        kind = 1,
        controller = controller,
        session = session,
        tabId = tabId,
        onAuthRequired = onAuthRequired,
        chatHelper = chatHelper,
        homeState = homeState,
    )

    // The mode, the State and the mode state share the session, onAuthRequired and chatHelper fields
    constructor(
        controller: Any,
        mode: MultiChatModelSheetMode,
        stateE: State<Any?>,
        tabId: String,
        homeState: MutableState<Any?>,
        modeState: MutableState<Any?>,
    ) : this(
        kind = 2,
        controller = controller,
        session = mode,
        tabId = tabId,
        onAuthRequired = stateE,
        chatHelper = modeState,
        homeState = homeState,
    )

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val controller = controller as HomeV2Controller
                val session = session as ChatController
                val onAuthRequired = onAuthRequired as () -> Any?
                val chatHelper = chatHelper as ChatHostRegistry
                // When the controller reports it cannot navigate, nothing is called and homeState
                // is left as it was.
                if (controller.canNavigate()) {
                    // The title refresh for tabId runs before chatHelper is initialized for the
                    // same tab, and homeState becomes true only after both calls return.
                    session.refreshVisibleSessionTitle(tabId, onAuthRequired)
                    chatHelper.initialize(tabId)
                    homeState
                        .value = true
                }
                Unit
            }

            1 -> {
                val controller = controller as HomeV2Controller
                val session = session as HomeV2DrawerActions
                val chatHelper =
                    chatHelper as HomeV2LiveChatPort
                val onAuthRequired = onAuthRequired as () -> Any?
                if (!(homeState.value as HomeUiState).isSettingsRoute()) return Unit
                // Like the settings-route check before it, this guard returns with no side
                // effects. The action needs a settings route and a tabId with non-whitespace text.
                if (tabId.isBlank()) return Unit
                // A null id from startNewChat also ends the action before the drawer or the route
                // is touched.
                val targetId =
                    controller.startNewChat()
                        ?: return Unit
                session.setDrawerOpen(false, null)
                // Leaves the settings route and selects the chat tab in one assignment, so
                // observers see one new HomeUiState rather than two.
                homeState
                    .value =
                    (homeState.value as HomeUiState)
                        .popSettingsRoute()
                        .selectTab(HomeTab.Chat)
                val target = chatHelper.getSession(targetId)
                // Starts the chat only for a fresh session, one with no current session id and no
                // messages; a session that has either is shown as it is.
                if (target.getCurrentSessionId() == null && target.uiState.value.messages.isEmpty()) {
                    target.startChat(true, tabId, onAuthRequired)
                }
                Unit
            }

            else -> {
                val mode = session as MultiChatModelSheetMode
                val stateE = onAuthRequired as State<*>
                val modeState = chatHelper as State<*>
                // Compares the home and mode states with controller and mode by identity, not
                // equals, and compares stateE by equals. For tabId "a", Pair("a", true) passes and
                // Pair("a", false) fails.
                homeState.value ===
                    controller &&
                    modeState.value ===
                    mode &&
                    stateE
                        .value ==
                    Pair(
                        tabId,
                        true,
                    )
            }
        }
    }
}
