/*
 * Composable that places quick actions in a full-width BoxWithConstraints, with its content built
 * by ChatComposeContentLambda from onAction and the value 4.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ChatWechatQuickActions(enabled: Boolean, onAction: (String) -> Unit) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth(),
        content = ChatComposeContentLambda(onAction, 4),
    )
}
