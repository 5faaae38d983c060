/*
 * Builds a remembered callback that clears the link error, opens the message by id, and, for an
 * unread message, launches markRead in the given scope.
 */
package com.bravador.ai.inbox

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun MessageOpenCallback(
    navigation: InboxNavigationState,
    scope: CoroutineScope,
    linkError: MutableState<Boolean>,
    store: InboxStore,
): (InboxMessage) -> Unit =
    remember(navigation, scope, linkError, store) {
        { message ->
            linkError.value = false
            navigation.open(message.id)
            // Marking runs in its own coroutine, so navigation does not wait for it.
            if (!message.read) scope.launch { store.markRead(message.id) }
        }
    }
