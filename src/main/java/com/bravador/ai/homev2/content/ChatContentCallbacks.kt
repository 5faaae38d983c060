/*
 * Bundles one of three handlers for the home chat content into a single one-argument function,
 * chosen by which constructor built it. Each constructor sets opcode and stores its four arguments
 * in field0 to field3 in its own order. invoke reads opcode, casts the fields back and forwards
 * the argument to the matching handler.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatMessageActionMenuPresentation
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem

class ChatContentCallbacks : (Any?) -> Any? {
    /**
     * Set by the constructor: 0 for the spoken-completion handler, 1 for the download-item
     * handler, 2 for the copy action.
     */
    val opcode: Int
    val field0: Any?
    val field1: Any?
    val field2: Any?
    val field3: Any?

    constructor(arg0: MutableState<Any?>, arg1: State<Any?>, arg2: MutableState<Any?>, arg3: MutableState<Any?>) {
        opcode = 0
        field0 = arg0
        field1 = arg1
        field2 = arg2
        field3 = arg3
    }

    /**
     * The argument order differs from the first constructor, so invoke for opcode 1 reads the
     * function from field3, the State from field1 and the two mutable states from field0 and
     * field2.
     */
    constructor(fn: (Any?) -> Any?, flag: State<Any?>, arg0: MutableState<Any?>, arg1: MutableState<Any?>) {
        opcode = 1
        field3 = fn
        field1 = flag
        field0 = arg0
        field2 = arg1
    }

    constructor(override: (Any?, Any?) -> Any?, onDismiss: () -> Unit, controller: ChatController, presentation: ChatMessageActionMenuPresentation) {
        opcode = 2
        field0 = override
        field2 = onDismiss
        field3 = controller
        field1 = presentation
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (opcode) {
            0 -> ChatContentKt.HomeV2ChatContent59_1.onSpokenComplete(
                field0 as MutableState<Any?>,
                field1 as State<Any?>,
                field2 as MutableState<Any?>,
                field3 as MutableState<Any?>,
                p1 as String
            )
            1 -> ChatContentKt.onDownloadItemAction(
                field3 as (Any?) -> Any?,
                field1 as State<Any?>,
                field0 as MutableState<Any?>,
                field2 as MutableState<Any?>,
                p1 as HomeWebBrowserDownloadItem
            )
            else -> {
                // Opcode 2, and any other value, treats the argument as the message text.
                val text = p1 as String
                if (isChatMessageVisible(
                        field3 as ChatController,
                        field1 as ChatMessageActionMenuPresentation
                    )
                ) {
                    PageTracker.instance.trackClick("chat.answer.copy")
                    (field0 as (Any?, Any?) -> Any?).invoke("复制", text)
                }
                // The dismiss callback in field2 runs whether or not the copy was forwarded.
                field2 as () -> Unit
                field2.invoke()
            }
        }
    }
}
