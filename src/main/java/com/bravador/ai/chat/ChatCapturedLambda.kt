/*
 * Runs one of six small callbacks chosen by `kind`: placing a layout child, reducing a `ChatState`
 * after a run update, moving a selection edge, applying a thinking level, registering a release
 * for a disposable effect, or updating a session's pinned flag. Each branch casts `captured`,
 * `extra` and the argument to the types that branch expects, so a mismatched construction throws
 * `ClassCastException` only when the lambda is invoked.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Placeable

/**
 * The three captured fields carry different values for each kind; `flag` means, for example, a
 * layer switch in kind 0 and the new pinned value in kind 5.
 */
class ChatCapturedLambda(
    @JvmField val captured: Any?,
    @JvmField val flag: Boolean,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    /**
     * Takes the same values as the primary constructor with the first two swapped.
     */
    constructor(flag: Boolean, captured: Any?, extra: Any?, kind: Int) : this(captured, flag, extra, kind)

    /**
     * Builds a pin-toggle lambda: kind 5 has no branch of its own and falls to `else`, with
     * `onUpdate` as `captured`, `candidateId` as `extra` and `pinned` as `flag`.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(onUpdate: (Any?) -> Any?, viewModel: ChatHistoryViewModel, candidateId: String, pinned: Boolean) :
        this(onUpdate, pinned, candidateId, 5)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val placeable = captured as Placeable
            val animatedProgress = extra as State<*>
            val layer = flag
            val placement = p1 as Placeable.PlacementScope
            // When `flag` is false the child is always placed; when it is true, progress must be
            // above zero, so a progress of 0 places nothing.
            if (!layer || (animatedProgress.value as Number).toFloat() > 0f) {
                with(placement) { placeable.placeRelative(0, 0) }
            }
            Unit
        }

        1 -> {
            val payload = captured as ChatPayload
            val controller = extra as ChatController
            val noStreaming = flag
            val previous = p1 as ChatState
            val threads = previous.threads
            // If `noStreaming` is true, only `isThinking` becomes true and threads and cancelled
            // ids stay as they were.
            val result = if (noStreaming) {
                previous.copy(isThinking = true)
            } else {
                val streamRunState = payload as RunState
                // A blank or null run id counts as no id, so no thread entry is removed.
                val streamId = streamRunState.runId?.takeIf { it.isNotBlank() }
                val updatedThreads =
                    if (streamId == null) {
                        threads
                    } else {
                        threads.toMutableMap().apply { remove(streamId) }.toMap()
                    }
                // `remove` is true for any status ending in "CANCELLED", for example
                // "RUN_CANCELLED".
                previous.copy(
                    threads = updatedThreads,
                    cancelledMessageIds = controller.cancelledIds(
                        currentCancelledIds = previous.cancelledMessageIds,
                        remove = streamRunState.status.endsWith("CANCELLED")
                    ),
                    isThinking = false,
                )
            }
            result
        }

        2 -> {
            val selectionController = captured as SelectionGroup
            val selectionContainerCoordinatesInWindow = extra as MutableState<Offset?>
            val collapsed = flag
            val collapsedSelection = p1 as Offset
            // Subtracts the stored container offset from the window offset before the edge is
            // adjusted.
            selectionController.adjustSelectionEdge(
                collapsedSelection.minus(selectionContainerCoordinatesInWindow.readOffset()),
                collapsed,
                false,
            )
            Unit
        }

        3 -> {
            val requestController = captured as ChatRequestController
            val onClick = extra as (Any?, Any?) -> Unit
            val key = p1 as String
            val current = requestController.getCurrentRequest()
            val draft = current?.thinkingDraft
            // Nothing happens unless there is a current request that has a thinking draft.
            if (current != null && draft != null) {
                val model = draft.model
                val selection = ChatThinkingControl.findThinkingSelection(model)
                if (selection != null) {
                    // The request is reset as soon as a selection exists, before the key or the
                    // premium rule is checked.
                    requestController.resetRequest()
                    // With `flag` true, premium-only models are allowed as well.
                    val authorized = ChatThinkingControl.findThinkingSelection(model) != null &&
                        (flag || !ApiErrorChecks.isPremiumOnly(model))
                    // The key must match one of the selection's level keys; an unknown key only
                    // leaves the request reset.
                    if (authorized && selection.levels.any { level -> level.key == key }) {
                        val mutation = ChatDispatchAction(19, draft, selection, key)
                        // Drafts that select a model send the mutation through `authorizeModel`
                        // together with `onClick`; other drafts apply it at once.
                        if (draft.selectsModel) {
                            requestController.authorizeModel(model, mutation, onClick)
                        } else {
                            mutation.invoke()
                        }
                    }
                }
            }
            Unit
        }

        4 -> {
            val handler = captured as (Any?, Any?) -> Unit
            val key = extra as String
            val deferRelease = flag
            val disposableScope = p1 as DisposableEffectScope
            // With `deferRelease` false, the handler runs now and again on dispose, so it is
            // called twice in all.
            if (!deferRelease) {
                handler.invoke(key, null)
            }
            disposableScope.onDispose {
                handler.invoke(key, null)
            }
        }

        else -> {
            val clearStreamingLookup = captured as (Any?) -> Any?
            val candidateId = extra as String
            val nextPinned = flag
            val history = p1 as ChatHistory
            // Only the main session list is updated with `persist` set to true; the search copy
            // below uses false.
            val updatedSessions =
                updatePinnedFlag(
                    sessions = history.sessions,
                    candidateId = candidateId,
                    pinned = nextPinned,
                    persist = true,
                )
            // Pinned ids are recomputed from the updated sessions so that they match the new
            // flags.
            val updatedPinnedIds = updatedSessions.pinnedIds()
            val updatedSearch =
                history.searchState.copy(
                    sessions = updatePinnedFlag(
                        sessions = history.searchState.sessions,
                        candidateId = candidateId,
                        pinned = nextPinned,
                        persist = false,
                    )
                )
            // The rebuilt history is passed through the captured function, and its return value
            // must again be a `ChatHistory`.
            clearStreamingLookup(
                history.copy(
                    sessions = updatedSessions,
                    pinnedIds = updatedPinnedIds,
                    searchState = updatedSearch,
                )
            ) as ChatHistory
        }
    }
}
