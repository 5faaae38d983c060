/*
 * Draws a product-link dialog in two passes chosen by message. With message 0 it runs a remembered
 * window action on the hosting dialog window, lays out an inset full-size box with a top-rounded
 * surface, and builds a second instance with message 1 inside that surface. Any other message
 * reads the link, error and extra text from the shared states and hands them, with remembered
 * change and confirm actions, to the seven-argument JdProductLinkDialogContent call. Both passes
 * receive the same date, errorMessage and data state objects, so edits in the body are seen by the
 * caller.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import com.bravador.ai.chat.rendering.ui.ChatContentActionLambda
import com.bravador.ai.dialogContentInsets
import com.bravador.ai.themedColor

/**
 * The caller owns date, errorMessage and data; message selects the pass, where 0 is the frame and
 * every other value is the body.
 */
class JdProductLinkDialogContent(
    private val onDismissRequest: () -> Unit,
    private val productLink: String,
    private val content: () -> Unit,
    private val date: MutableState<String?>,
    private val errorMessage: State<String?>,
    private val data: MutableState<String?>,
    private val message: Int
) {
    @Composable
    operator fun invoke() {
        when (message) {
            0 -> {
                // The window is null when the view's parent is not a DialogWindowProvider, and
                // WindowAction then receives null.
                val window = (LocalView.current.parent as? DialogWindowProvider)?.window
                // Keyed on the window, so the action is rebuilt only when the window instance
                // changes; SideEffect still runs it after every successful composition.
                val windowEffect = remember(window) { WindowAction(window, 0) }
                SideEffect(windowEffect)
                val container = Modifier
                    .fillMaxSize()
                    .dialogContentInsets()
                    .padding(top = 10.dp)

                Box(
                    modifier = container,
                    contentAlignment = Alignment.TopStart
                ) {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
                        color = themedColor("#F2F2F7", "#000000")
                    ) {
                        // Message 1 sends this inner instance to the else branch, so the nesting
                        // stops after one level.
                        JdProductLinkDialogContent(
                            onDismissRequest,
                            productLink,
                            content,
                            date,
                            errorMessage,
                            data,
                            1
                        )()
                    }
                }
            }
            else -> {
                // Reading these .value properties here makes this pass recompose when the link,
                // error or extra text changes.
                val link = date.value
                val hasError = errorMessage.value != null
                val extra = data.value
                // Remembered with no keys, so it keeps the first date and data states even if
                // later compositions pass other instances.
                val onLinkChange = remember { TextChangeAction(0, date, data) }
                // Rebuilt only when productLink or content changes; the three states are captured
                // once and are not keys.
                val onConfirm = remember(productLink, content) {
                    ChatContentActionLambda(productLink, content, errorMessage, date, data, 7)
                }
                // A null link is shown as an empty string, and the bound onConfirm::invoke
                // reference is passed as a plain function.
                JdProductLinkDialogContent(
                    link.orEmpty(),
                    hasError,
                    extra,
                    onLinkChange,
                    onDismissRequest,
                    onConfirm::invoke,
                    false
                )
            }
        }
    }
}
