/*
 * Packs five captured values and an integer kind into one single-argument function, so invoke
 * casts both the captured values and its input according to kind. Kind 0 passes a browser-task
 * WebSocket event on to ChatBrowserTaskStartJob.launchStartResultIfCurrent, and 1 starts closing a
 * reply-source sheet. Kind 2 routes a picked prompt skill to a callback, and 3 inserts a resolved
 * inline reference for a markdown text node and then visits the parent's children. Kind 4 handles
 * a failed read-aloud playback, and every other kind records layout coordinates and bounds.
 * Captured values that don't fit their kind's layout fail with ClassCastException only when
 * invoked.
 */
@file:Suppress("UNCHECKED_CAST")

package com.bravador.ai.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.text.PlaceholderVerticalAlign
import com.halilibo.richtext.ui.string.a_2
import com.halilibo.richtext.ui.string.e
import com.bravador.ai.analyze.AnalyzeTracker
import keyed.KeyedEntry
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import markdown.MarkdownNode
import markdown.MarkdownText
import java.util.UUID

/**
 * Single-argument callback whose behaviour is chosen by [kind]; the five captured
 * values are interpreted differently for each kind.
 */
class ChatEventCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Takes the UUID before the two strings but stores it as fifth, so the parameter order differs
     * from the stored order; kind 0 reads the values back by field, not by position.
     */
    constructor(first: BrowserTaskHost, second: String, fifth: UUID, third: String, fourth: String) :
        this(first, second, third, fourth, fifth, 0)

    /**
     * The String comes first here but is stored as second; kind 4 reads it back as the id passed
     * to resetReadAloudState.
     */
    constructor(second: String, first: MutableState<*>, third: MutableState<*>, fourth: MutableState<*>, fifth: MutableState<*>) :
        this(first, second, third, fourth, fifth, 4)

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> ChatBrowserTaskStartJob.launchStartResultIfCurrent(
                first as BrowserTaskHost,
                second as String,
                fifth as UUID,
                third as String,
                fourth as String,
                input as ChatBrowserTaskWebSocketEvent,
            )
            1 -> {
                val scope = first as CoroutineScope
                val closing = second as MutableState<Boolean>
                val animatable = third as Animatable<Float, AnimationVector1D>
                val state = fourth as State<*>
                val otherState = fifth as State<*>
                val source = input as ReplySource
                // Only the first close request starts the closing coroutine.
                if (!closing.value) {
                    // The flag is set synchronously, before launch, so a second call arriving
                    // before the coroutine runs already sees true; nothing in this branch sets it
                    // back to false.
                    closing.value = true
                    scope.launch {
                        closeReplySourceSheet(animatable, source, state, otherState)
                    }
                }
                Unit
            }
            2 -> {
                val mode = first as ComposerMode
                val onOtherMode = second as () -> Unit
                val onImageGeneration = third as () -> Unit
                val onWebSearch = fourth as () -> Unit
                val onWebPageCreation = fifth as () -> Unit
                val skill = input as ChatPromptSkill
                // Outside skill mode onOtherMode runs whatever the skill is; in skill mode, a
                // skill kind other than the three checked runs no callback at all.
                if (mode !is SkillComposerMode) {
                    onOtherMode()
                } else {
                    val skillKind = skill.kind
                    if (skillKind == ChatPromptSkillKind.ImageGeneration) {
                        onImageGeneration()
                    } else if (skillKind == ChatPromptSkillKind.WebSearch) {
                        onWebSearch()
                    } else if (skillKind == ChatPromptSkillKind.WebPageCreation) {
                        onWebPageCreation()
                    }
                }
                Unit
            }
            3 -> {
                val resolver = first as InlineReferenceResolver?
                val node = second as MarkdownText
                val parent = third as MarkdownNode
                val visitChildrenRef = fourth as Ref.ObjectRef<*>
                val builder = fifth as e
                // With no resolver, or when resolve returns null for the literal, nothing is
                // inserted, yet the parent's children are still visited below.
                if (resolver != null) {
                    val literal = node.literal
                    val resolved = resolver.resolve(literal, referenceScope(parent))
                    if (resolved != null) {
                        val label = displayLabel(literal)
                        // A missing display label becomes empty alt text rather than skipping the
                        // reference.
                        val altText = label ?: ""
                        val initialSize = ChatInlineSize(10)
                        val textCenter = PlaceholderVerticalAlign.TextCenter
                        val lambda = composableLambdaInstance(-1223887686, true, ChatInlineContent(1, resolved, altText))
                        builder.b(" ", a_2(textCenter, initialSize, lambda))
                        builder.a(" ")
                    }
                }
                // The ref must already hold the visitor when this callback runs; an empty ref
                // throws UninitializedPropertyAccessException naming visitChildren. The visitor
                // receives the parent's children as a list.
                val visitChildren = visitChildrenRef.element
                if (visitChildren == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("visitChildren")
                }
                (visitChildren as (Any?) -> Any?).invoke(childNodes(parent).toList())
                Unit
            }
            4 -> {
                val id = second as String
                val firstState = first as MutableState<*>
                val secondState = third as MutableState<*>
                val errorState = fourth as MutableState<*>
                val errorVisibleState = fifth as MutableState<*>
                val message = input as String
                // The failure is tracked first, then the read-aloud state for this id is reset,
                // then the message is shown.
                AnalyzeTracker.trackEvent("read_aloud", "playback", "failed")
                resetReadAloudState(firstState, secondState, id)
                showReadAloudError(errorState, errorVisibleState, message)
                Unit
            }
            else -> {
                val registry = first as LayoutRegistry
                val entry = second as KeyedEntry
                val content = third as MessageContent
                val tracker = fourth as BoundsTracker?
                val coordinates = input as LayoutCoordinates
                val key = entry.key
                // Coordinates are stored under the entry key on every call, even when the bounds
                // below are dropped.
                registry.coordinatesByKey.put(key, coordinates)
                val rect = coordinates.boundsInRoot()
                val empty = rect.isEmpty
                val boundsKey = fifth
                // Bounds, keyed by the captured fifth value, are kept only when the root rectangle
                // is non-empty and the message text is non-empty; otherwise any earlier bounds
                // under that key are removed. A null tracker skips both.
                if (!empty && content.text.length != 0) {
                    tracker?.boundsByKey?.put(boundsKey, rect)
                } else {
                    tracker?.boundsByKey?.remove(boundsKey)
                }
                Unit
            }
        }
    }
}
