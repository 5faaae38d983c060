/*
 * Packs one of five chat-screen actions into a zero-argument function with eight untyped slots and
 * a kind. invoke casts each slot to the type that kind expects and runs the action. Kind 0 deletes
 * selected messages, kind 1 exports a file, kind 2 builds a generation-end log line, kind 3 runs
 * an attachment action, and any other kind opens the composer shortcut panel. Constructors and
 * invoke must agree slot by slot, because a mismatch only shows up as a ClassCastException when
 * invoked.
 */
package com.bravador.ai.chat

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.bravador.ai.analyze.AnalyticsTracker
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatScreenActionHandler : Function0<Any> {
    /**
     * Selects the branch in invoke; only kinds 1 and 3 have dedicated constructors, and all other
     * kinds come through the nine-argument constructor.
     */
    val kind: Int
    /**
     * Slot meaning depends on kind and slots are not filled in order; for example, kind 1 puts the
     * launcher in sixth and the context in seventh.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?
    val seventh: Any?
    val eighth: Any?

    constructor(
        exportFile: ChatExportFile,
        launcher: ManagedActivityResultLauncher<*, *>,
        scope: CoroutineScope,
        pendingExportState: MutableState<ChatExportFile?>,
        context: Context,
        firstExportState: MutableState<*>,
        secondExportState: MutableState<*>,
        thirdExportState: MutableState<*>
    ) {
        // Slot layout here matches what branch 1 of invoke reads back.
        kind = 1
        first = exportFile
        sixth = launcher
        second = scope
        third = pendingExportState
        seventh = context
        fourth = firstExportState
        fifth = secondExportState
        eighth = thirdExportState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val request = first as ChatMessageDeleteRequest
                val scope = second as CoroutineScope
                val deletingState = third as MutableState<Boolean>
                val selectedState = fourth as MutableState<Set<String>>
                val errorState = fifth as MutableState<String?>
                val deleteAction = sixth as Function2<*, *, *>
                val deleteGuard = seventh as AtomicBoolean
                val onDeleted = eighth as () -> Unit
                // A delete already in progress makes this a no-op.
                if (!ChatMessageDeleteState.isDeleting(deletingState)) {
                    val ids = ChatMessageSelection.selectedIds(request.messages, selectedState.value)
                    // Only between 1 and 100 selected ids proceed: an empty selection or 150 ids
                    // does nothing, with no error shown.
                    if (ids.isNotEmpty() && ids.size <= 100) {
                        // One invalid id aborts the whole delete before any state changes.
                        if (!ids.all { ChatMessageIds.isValid(it) }) {
                            return Unit
                        }
                        // The deleting flag is set and the old error cleared before the coroutine
                        // is launched, so the state reflects the delete from the moment it is
                        // queued.
                        deletingState.value = true
                        errorState.value = null
                        val selectedIds = ids
                        scope.launch(
                            block = `ChatMessageDeleteSelectionDialogKt$ChatMessageDeleteSelectionDialog$3$1$1$4$1$1`(
                                deleteAction, selectedIds, deleteGuard, onDeleted, errorState, deletingState, null
                            ) as (suspend CoroutineScope.() -> Unit)
                        )
                    }
                }
                Unit
            }

            1 -> {
                val exportFile = first as ChatExportFile
                val fileName = exportFile.fileName
                val launcher = sixth as ManagedActivityResultLauncher<Intent, *>
                val scope = second as CoroutineScope
                val pendingExportState = third as MutableState<ChatExportFile?>
                val context = seventh as Context
                val firstExportState = fourth as MutableState<*>
                val secondExportState = fifth as MutableState<*>
                val thirdExportState = eighth as MutableState<*>
                // Below API 29 the file is kept in pendingExportState and a CREATE_DOCUMENT picker
                // is launched, titled with the file name and typed from its extension; on API 29
                // and later the export runs in a coroutine instead.
                if (Build.VERSION.SDK_INT < 29) {
                    pendingExportState.value = exportFile
                    val intent = Intent("android.intent.action.CREATE_DOCUMENT")
                    intent.addCategory("android.intent.category.OPENABLE")
                    intent.type = ChatRuntime.mimeTypeOf(fileName, null)
                    intent.putExtra("android.intent.extra.TITLE", fileName)
                    launcher.launch(intent)
                } else {
                    scope.launch(
                        block = `ChatScreenKt$ChatScreen$86$4$17$4$1$2`(
                            context, exportFile, firstExportState, secondExportState, thirdExportState, null
                        ) as (suspend CoroutineScope.() -> Unit)
                    )
                }
                Unit
            }

            2 -> {
                // Kind 2 returns a String rather than Unit.
                val source = first as String
                val serverEvent = second as String?
                val serverStatus = third as String?
                val serverCode = fourth as String?
                val streamStatusCode = fifth as Int?
                val controller = sixth as ChatController
                val sessionId = seventh as String?
                val message = eighth as String
                "controller generationEnd source=$source serverEvent=${serverEvent ?: ""}" +
                    " serverStatus=${serverStatus ?: ""} serverCode=${serverCode ?: ""}" +
                    " streamStatusCode=${streamStatusCode ?: ""} canRetry=${controller.retryAction != null}" +
                    " sessionIdSuffix=${ChatController.sessionIdSuffix(sessionId)} messageLength=${message.length}"
            }

            3 -> {
                // The leading true is passed unchanged to handleAttachmentAction.
                ChatScreenActions.handleAttachmentAction(
                    true, first as String, eighth as () -> Unit, second as ChatController,
                    sixth as ManagedActivityResultLauncher<*, *>, third as MutableState<*>,
                    fourth as MutableState<*>, seventh as State<*>,
                    fifth as MutableState<*>
                )
                Unit
            }

            else -> {
                val manager = first as FocusManager
                val keyboardController = second as SoftwareKeyboardController
                val state = third as MutableState<*>
                val state1 = fourth as MutableState<*>
                val state2 = fifth as MutableState<*>
                val menuOpenState = sixth as MutableState<Boolean>
                val modeState = seventh as MutableState<Any?>
                val shortcutPanelState = eighth as MutableState<*>
                // The keyboard is dismissed with the AttachmentMenu reason before the menu closes
                // and the shortcut panel opens.
                ChatScreenActions.dismissComposerKeyboard(
                    manager, keyboardController, state, state1, state2,
                    ChatComposerKeyboardDismissReason.AttachmentMenu
                )
                menuOpenState.value = false
                modeState.value = ComposerShortcutMode
                // The start of the shortcut flow is tracked before the panel is opened.
                AnalyticsTracker.track("entry", "composer_shortcut", "started", null, null)
                ChatScreenActions.setShortcutPanelOpen(shortcutPanelState, true)
                Unit
            }
        }
    }

    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        seventh: Any?,
        eighth: Any?,
        kind: Int
    ) {
        // Used for kinds 0, 2 and 4 or above; callers must place the arguments in the slots the
        // matching branch of invoke reads.
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
        this.eighth = eighth
    }

    constructor(
        targetId: String,
        onAction: () -> Unit,
        controller: ChatController,
        launcher: ManagedActivityResultLauncher<*, *>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        observedState: State<*>,
        thirdState: MutableState<*>
    ) {
        // Slot layout here matches what branch 3 of invoke reads back.
        kind = 3
        first = targetId
        eighth = onAction
        second = controller
        sixth = launcher
        third = firstState
        fourth = secondState
        seventh = observedState
        fifth = thirdState
    }
}
