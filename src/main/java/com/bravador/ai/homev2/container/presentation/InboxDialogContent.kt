package com.bravador.ai.homev2.container.presentation

import androidx.compose.runtime.Composable
import com.bravador.ai.inbox.InboxScreen

/** The inbox dialog's content (HomeV2InboxPresentation's): the inbox screen over the state's store; 返回 hides the dialog. */
@Composable
internal fun InboxDialogContent(state: InboxState, userId: String, accessToken: String, onRequestLogin: () -> Unit) =
    InboxScreen(state.inbox, userId, accessToken, { state.dialogVisible = false }, onRequestLogin)
