/*
 * Packs many small callbacks into one invokable class whose kind picks the behavior: Compose
 * semantics and graphics-layer setup, JSON and serial-descriptor configuration, mention text, chat
 * state transitions and short log strings. invoke casts its single argument to the type the chosen
 * branch expects, so each kind must be paired with the matching argument type or a
 * ClassCastException is thrown. Branches that build a value return it, and the others change their
 * argument and return Unit.
 */
package com.bravador.ai.chat

import androidx.compose.ui.graphics.CompositingStrategy
import kotlinx.serialization.builtins.serializer
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

// One callback class; kind selects which of the small UI callbacks runs.
class ChatUiLambda(val kind: Int) : (Any?) -> Any? {
    // The controller argument is not used.
    constructor(controller: ChatController, kind: Int) : this(kind)

    /**
     * Any kind without its own case falls to the final branch, which expects a GraphicsLayerScope.
     * This includes negative values and values above 28.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> return (value as String).isNotEmpty()
            1 -> {
                val builder = value as kotlinx.serialization.json.JsonBuilder
                // Unknown JSON keys are skipped when decoding, and null values are left out of
                // encoded output.
                builder.ignoreUnknownKeys = true
                builder.explicitNulls = false
            }
            2 -> (value as SemanticsPropertyReceiver).contentDescription = "\u5173\u95ed"
            // These kinds do nothing and return Unit.
            3, 14, 15 -> Unit
            4 -> (value as SemanticsPropertyReceiver).heading()
            5 -> {
                val builder = value as ClassSerialDescriptorBuilder
                val descriptor = String.serializer().descriptor
                // Only favicon is marked optional, so title and url must be present when decoding.
                builder.element("title", descriptor, emptyList(), false)
                builder.element("url", descriptor, emptyList(), false)
                builder.element("favicon", descriptor, emptyList(), true)
            }
            6 -> {
                val scope = value as GraphicsLayerScope
                // Shifts the layer up by one density-independent pixel, converted to pixels with
                // the scope's own density.
                scope.translationY = with(scope) { (-1).dp.toPx() }
            }
            7, 9, 10 -> return MentionText.displayText(value as MentionCandidate)
            8 -> return "@" + (value as MentionCandidate).name
            11 -> (value as SemanticsPropertyReceiver).isTraversalGroup = true
            12 -> (value as SemanticsPropertyReceiver).traversalIndex = 0f
            13 -> (value as SemanticsPropertyReceiver).traversalIndex = 1f
            16 -> {
                @Suppress("UNCHECKED_CAST")
                val action = value as () -> Any?
                Dispatchers.IO.dispatch(EmptyCoroutineContext, Runnable { action() })
            }
            17 -> {
                val current = value as ChatState
                // Ends streaming by finalizing the messages with the flag true and clearing both
                // the streaming and stop-requested flags.
                return current.copy(
                    messages = ChatController.finalizeMessages(current.messages, true),
                    stopRequested = false,
                    isStreaming = false
                )
            }
            18 -> {
                val sub = value as ChatSubMessage
                val id = ChatController.shortId(sub.id)
                val toolCallId = sub.toolCallId?.let { ChatController.shortId(it) } ?: "none"
                val toolName = sub.toolName ?: ""
                // Gives a compact summary of a sub-message: shortened ids, status, and sizes
                // instead of text. A missing toolCallId prints as none and a missing toolName as
                // an empty segment, for example
                // type:id:status:tool=none::content=12:reasoning=0:search=3.
                return "${sub.type}:$id:${sub.status}:tool=$toolCallId:$toolName" +
                    ":content=${sub.content.length}:reasoning=${sub.reasoning.length}:search=${sub.searchResults.size}"
            }
            19 -> return ChatController.shortId(value as String)
            20 -> {
                val sub = value as ChatSubMessage
                val tool = sub.toolName.orEmpty()
                val raw = sub.rawType ?: ""
                return "${sub.type}:${sub.status}:tool=$tool:raw=$raw"
            }
            // Sets only the stop flag; kind 17 is the branch that clears it.
            21 -> return (value as ChatState).copy(stopRequested = true)
            // Ignores its argument and returns a new empty map on every call.
            22 -> return ConcurrentHashMap<Any, Any>()
            23 -> {
                val entry = value as Map.Entry<*, *>
                return "${entry.key}:${entry.value}"
            }
            24 -> (value as SemanticsPropertyReceiver).liveRegion = LiveRegionMode.Polite
            25 -> {
                val pair = value as Pair<*, *>
                return "${pair.first}=${pair.second}"
            }
            // Formats one byte as two lowercase hex digits. A negative byte is shown as unsigned,
            // so -1 gives ff.
            26 -> return "%02x".format(value as Byte)
            27 -> {
                val receiver = value as SemanticsPropertyReceiver
                // Kind 27 marks the node disabled and sets the same description that kind 28 sets
                // alone.
                receiver.disabled()
                receiver.contentDescription = "\u6b63\u5728\u52a0\u8f7d\u5386\u53f2\u5bf9\u8bdd"
            }
            28 -> (value as SemanticsPropertyReceiver).contentDescription =
                "\u6b63\u5728\u52a0\u8f7d\u5386\u53f2\u5bf9\u8bdd"
            else -> (value as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
        }
        return Unit
    }
}
