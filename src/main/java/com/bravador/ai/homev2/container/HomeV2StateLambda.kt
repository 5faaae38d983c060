/*
 * Holds three zero-argument home actions selected by constructor: the history-and-query
 * constructor gives mode 0, the exit-callback constructor mode 1 and the session constructor mode
 * 2. Mode 0 submits a search, mode 1 handles a back press with a two-second exit window, and mode
 * 2 builds a log line for opening a session from the drawer. Each branch reads the shared state
 * slot as the type its constructor put there.
 */
@file:Suppress("UNCHECKED_CAST")

package com.bravador.ai.homev2.container

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.home.HomeNavigationRoute
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.incrementState

class HomeV2StateLambda : Function0<Any?> {
    val mode: Int
    val state: MutableState<Any?>
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(
        historyState: MutableState<Any?>,
        queryState: MutableState<Any?>,
        submitState: MutableState<Any?>,
        homeState: MutableState<Any?>,
    ) {
        this.mode = 0
        this.state = historyState
        this.first = queryState
        this.second = submitState
        this.third = homeState
    }

    constructor(session: ChatSession, chatController: ChatController, accessToken: String, homeState: MutableState<Any?>) {
        this.mode = 2
        this.first = session
        this.second = chatController
        this.third = accessToken
        this.state = homeState
    }

    constructor(
        onExit: () -> Unit,
        lastBackPressState: MutableState<Any?>,
        toastMessageState: MutableState<Any?>,
        toastCounterState: MutableState<Any?>,
    ) {
        this.mode = 1
        this.third = onExit
        this.state = lastBackPressState
        this.first = toastMessageState
        this.second = toastCounterState
    }

    override fun invoke(): Any? {
        when (this.mode) {
            0 -> {
                val queryState = this.first as MutableState<Any?>
                val submitState = this.second as MutableState<Any?>
                val homeState = this.third as MutableState<Any?>
                var history = this.state.value as List<String>
                val query = queryState.value as String
                val trimmed = query.trim()
                // A blank query leaves history as it was, but the query is still cleared, the
                // submit callback still runs and the search route is still popped.
                if (!trimmed.isBlank()) {
                    val newest = listOf(trimmed)
                    val remaining = ArrayList<String>()
                    // Entries equal to the query, ignoring case, are dropped, the trimmed query is
                    // appended as newest, and only the last six are kept. For example, history [a,
                    // b, C] with query " c " becomes [a, b, c].
                    for (item in history) {
                        if (!item.equals(trimmed, ignoreCase = true)) {
                            remaining.add(item)
                        }
                    }
                    history = (remaining + newest).takeLast(6)
                }
                this.state.value = history
                queryState.value = ""
                onSearchSubmitted(submitState)
                val homeUiState = homeState.value as HomeUiState
                // Only the last back stack entry is dropped, and only when the current route is
                // search.
                homeState.value = if (homeUiState.currentRoute == HomeNavigationRoute.Search) {
                    homeUiState.copy(backStack = homeUiState.backStack.dropLast(1))
                } else {
                    homeUiState
                }
                return Unit
            }

            1 -> {
                val onExit = this.third as () -> Unit
                val toastMessageState = this.first as MutableState<Any?>
                val toastCounterState = this.second as MutableState<Any?>
                val now = SystemClock.uptimeMillis()
                val lastBackPress = this.state.value as Long?
                if (lastBackPress != null) {
                    // For example, a last press at 10000 ms and now at 11500 ms gives 1500 and
                    // exits, while now at 12500 ms gives 2500 and restarts the window. A negative
                    // gap never exits.
                    val elapsed = now - lastBackPress
                    // A second back press within two seconds exits.
                    if (0L <= elapsed && elapsed <= 2000L) {
                        onExit()
                        return Unit
                    }
                }
                // This is reached on a first press or after the window has expired: the new time
                // is stored and the press-again toast is shown with its counter bumped. The exit
                // path returns before this, leaving the stored time unchanged.
                this.state.value = now
                toastMessageState.value = "再按一次退出"
                incrementState(toastCounterState.value as Number, 1, toastCounterState)
                return Unit
            }

            else -> {
                val chatSession = this.first as ChatSession
                val chatController = this.second as ChatController
                val accessToken = this.third as String
                val sessionId = chatSession.sessionId
                // Null or blank session ids log as an empty suffix, and only the last eight
                // characters are logged.
                val takeLast = if (sessionId != null && !sessionId.isBlank()) sessionId.takeLast(8) else ""
                val currentSessionId = chatController.uiState.value.sessionId
                val takeLast2 = if (currentSessionId != null && !currentSessionId.isBlank()) currentSessionId.takeLast(8) else ""
                val drawerOpen = (this.state.value as HomeUiState).isDrawerOpen
                // Only whether a token is present is logged, not the token itself.
                val tokenPresent = !accessToken.isBlank()
                val sb = StringBuilder()
                sb.append("home history openSession click source=drawer sessionIdSuffix=")
                sb.append(takeLast)
                sb.append(" currentSessionSuffix=")
                sb.append(takeLast2)
                sb.append(" drawerOpen=")
                sb.append(drawerOpen)
                sb.append(" accessTokenPresent=")
                sb.append(tokenPresent)
                return sb.toString()
            }
        }
    }
}
