/*
 * Packs many small input-panel callbacks into one single-argument function object: kind selects
 * the action, target holds the captured value and input is the call argument. Kinds 5 to 9 are
 * draft reducers that build a new HomeV2Draft copy from the current draft instead of mutating it.
 * The other kinds forward upload results, report sizes, launch a picker, call the controller,
 * holder or panel state, build dispose handles, place children, draw, or record positions. Each
 * kind casts its target and input, so a wrong pairing fails with a cast error.
 */
package com.bravador.ai.homev2.input

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntSize

import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatAttachment
import com.bravador.ai.chat.ChatFeatureHandle
import com.bravador.ai.chat.ChatIntentRequest
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.chat.ComposerState
import com.bravador.ai.chat.SessionCleared
import com.bravador.ai.homev2.controller.HomeV2Controller

class HomeV2InputActionLambda(
    val target: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            // Kinds 0 and 1 hand the upload outcome and the attachment to the upload helpers and
            // return whatever they return.
            0 -> return `HomeV2InputState$startUpload$2`.applyUploadSuccess(target as ChatReference, input as ChatAttachment)
            1 -> return `HomeV2InputState$startUpload$2`.applyUploadFailure(target as Exception, input as ChatAttachment)
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Int) -> Unit).invoke((input as IntSize).height)
                return Unit
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val launcher: ActivityResultLauncher<Uri> = target as ManagedActivityResultLauncher<Uri, *>
                val uri: Uri = input as Uri
                launcher.launch(uri)
                return Unit
            }
            // Kinds 4 and 13 return dispose handles built around the captured feature handle or
            // slot entry.
            4 -> return `HomeV2InputFeatureHostKt$HomeV2InputFeatureHost$lambda$24$0$$inlined$onDispose$1`(target as ChatFeatureHandle)
            5 -> {
                val intent = target as ChatIntentRequest
                val current = input as HomeV2Draft
                val mode = ChatMode.Ask
                // Starting an intent request turns off search and reasoning and forces Ask mode.
                return current.copy(
                    composerState = current.composerState.copy(searchEnabled = false, reasoningEnabled = false),
                    intent = intent,
                    chatMode = mode,
                )
            }
            6 -> {
                val removedIds = target as Set<*>
                val current = input as HomeV2Draft
                val composerState = current.composerState
                // Attachments whose id is in the set are dropped; ids that match nothing are
                // ignored, and the order of the rest is kept.
                val remaining = composerState.attachments.filter { !removedIds.contains(it.id) }
                return current.copy(composerState = composerState.copy(attachments = remaining))
            }
            7 -> {
                val draft = target as HomeV2Draft
                val current = input as HomeV2Draft
                // Replaces the draft with the captured one but keeps the current revision, e.g. a
                // captured revision 3 over a current revision 7 yields revision 7.
                return draft.copy(revision = current.revision)
            }
            8 -> {
                val incoming = target as ComposerState
                val current = input as HomeV2Draft
                // Keep the current copy of each attachment that is still present by id
                val currentById = current.composerState.attachments.associateBy { it.id }
                // Order and membership follow the incoming list: with current [A'] and incoming
                // [A, B] the result is [A', B], and attachments found only in current are dropped.
                val merged = incoming.attachments.map { currentById[it.id] ?: it }
                return current.copy(composerState = incoming.copy(attachments = merged))
            }
            9 -> {
                val mode = target as ChatMode
                val current = input as HomeV2Draft
                // Switching mode clears the intent, adopts the given mode and turns off search and
                // reasoning.
                return current.copy(
                    composerState = current.composerState.copy(searchEnabled = false, reasoningEnabled = false),
                    intent = SessionCleared,
                    chatMode = mode,
                )
            }
            10 -> {
                (target as HomeV2Controller).submitQuery(input as String)
                return Unit
            }
            11 -> {
                val holder = target as HomeV2InputHolder
                // The intent is cleared before the mode is reset to Ask.
                holder.setIntent(SessionCleared)
                holder.setChatMode(ChatMode.Ask)
                return Unit
            }
            12 -> {
                (target as HomeV2InputPanelState).pendingCount = input as Int
                return Unit
            }
            13 -> return `HomeV2SuggestionContentHostKt$HomeV2SuggestionContentHost$lambda$4$0$$inlined$onDispose$1`(target as PrecomposedSlotEntry)
            14 -> {
                // Every element must be a Placeable, and all of them go at the origin.
                val placeables = target as ArrayList<*>
                val placementScope: Placeable.PlacementScope = input as Placeable.PlacementScope
                with(placementScope) {
                    for (i in 0 until placeables.size) {
                        (placeables[i] as Placeable).placeRelative(0, 0)
                    }
                }
                return Unit
            }
            15 -> {
                val placementScope: Placeable.PlacementScope = input as Placeable.PlacementScope
                with(placementScope) {
                    (target as Placeable).placeRelative(0, 0)
                }
                return Unit
            }
            16 -> {
                val dimState = target as State<*>
                val contentDrawScope: ContentDrawScope = input as ContentDrawScope
                contentDrawScope.drawContent()
                // The overlay alpha is the state value, e.g. 0.4 draws black at 40 percent over
                // the content; zero or less draws nothing extra.
                if ((dimState.value as Number).toFloat() > 0.0f) {
                    contentDrawScope.drawRect(Color.Black.copy(alpha = (dimState.value as Number).toFloat()))
                }
                return Unit
            }
            17 -> {
                (target as PositionTracker).offset = (input as LayoutCoordinates).positionInRoot()
                return Unit
            }
            else -> {
                (target as ContentDrawScope).drawContent()
                return Unit
            }
        }
    }
}
