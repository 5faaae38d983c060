/*
 * Bundles nine small closures into one class. kind picks the branch, and target and argument hold
 * its two inputs, which invoke casts back to the needed types. Some branches change state and
 * return Unit, some return a Boolean or a log string, and kind 0 returns the store's excluded ids.
 * Every kind outside 0 through 7 falls to the last branch.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.AppDispatchers
import com.bravador.ai.SettingsProfilePage
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.ChatTask
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.homev2.container.actions.SettingsNavigator
import com.bravador.ai.homev2.container.effects.HomeV2EffectsState
import kotlin.Pair

class HomeV2ClosureLambda : () -> Any? {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    @JvmField
    val argument: Any?

    constructor(
        kind: Int,
        target: Any?,
        argument: Any?,
    ) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    /**
     * Fixes kind at 2. The first parameter is printed after tabId= and the second after hostId=.
     */
    constructor(
        key: String,
        target: String,
    ) {
        this.kind = 2
        this.target = target
        this.argument = key
    }

    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                val store = target as HomeWebBrowserSettingsStore
                store.getExcludedSuggestionIds(argument as String)
            }

            1 -> {
                // Bumps the counter by one and clears the flag; a counter at 3 becomes 4.
                val arg = target as MutableState<Int>
                val argument = argument as MutableState<Boolean>
                arg.value =
                    arg.value +
                    1
                argument.value = false
                Unit
            }

            2 ->
                "host lifecycle closeSheetForClosedTab " +
                    "tabId=" +
                    argument +
                    " hostId=" +
                    target
            // True only while the expansion override is on and the home state is not a settings
            // route.
            3 -> {
                val homeRuntime = target as HomeV2EffectsState
                val argument = argument as MutableState<HomeUiState>
                homeRuntime
                    .expansionOverrides.value &&
                    !argument.value.isSettingsRoute()
            }

            4 -> {
                val target = target as ChatController
                val argument = argument as ChatTask
                // Clears the active task only if it is still this task, so a newer task stored in
                // the meantime is kept. The chat is cancelled either way.
                target.activeTasksFlow.compareAndSet(argument, null)
                target.cancelChat()
                Unit
            }

            5 -> {
                val target = target as ChatSession
                val argument = argument as MutableState<Int>
                // The message keeps only the last 8 characters of the session id.
                // "abcdef0123456789" gives "23456789", and a null or blank id gives an empty
                // suffix.
                val ownerSessionId = target.sessionId
                val value = AppDispatchers.scope
                "home history openSession dispatched source=drawer sessionIdSuffix=" +
                    ownerSessionId?.takeIf { it.isNotBlank() }?.takeLast(8).orEmpty() +
                    " chatPageRevision=" +
                    argument.value
            }

            6 -> {
                val settings = target as SettingsNavigator
                val argument = argument as MutableState<Boolean>
                // The flag is cleared before the read-aloud settings page opens.
                argument.value = false
                settings.openSettings(
                    SettingsProfilePage.ReadAloudSettings,
                )
                Unit
            }

            7 -> {
                // True when the state holds a Pair equal to (argument, true).
                val homeState = target as State<*>
                val argument = argument as String
                homeState
                    .value ==
                    Pair(
                        argument,
                        true,
                    )
            }
            else -> {
                // The predicate must return a Boolean, as a kind 2 HomeV2ActionLambda does; kinds
                // 0 and 1 return Unit, which would fail this cast. onAreaTap runs only on true.
                val predicate = target as HomeV2ActionLambda
                val onAreaTap = argument as () -> Any?
                if (predicate.invoke() as Boolean) onAreaTap.invoke()
                Unit
            }
        }
}
