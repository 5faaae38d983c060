/*
 * Packs many small single-argument functions into one function class, where the constructor id
 * selects which branch runs on every call. Each branch casts its argument to the type it expects,
 * so an instance only works with callers passing that type; a mismatched or null argument throws.
 * Branches either set properties on a builder or scope and return Unit, or compute and return a
 * value such as a coordinate, a string key or a converted node. Ids without a branch of their own
 * all fall through to markdown node conversion.
 */
package com.bravador.ai.chat

import androidx.compose.animation.AnimatedContentTransitionScope
import kotlinx.serialization.builtins.serializer
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.Role
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import markdown.MarkdownNode
import markdown.TargetType

class NodeFilterLambda(
    val id: Int,
) : (Any?) -> Any? {
    /**
     * Any id outside 0 to 28, negative ones included, reaches the else branch and must receive a
     * MarkdownNode.
     */
    override fun invoke(param: Any?): Any? = when (id) {
        0 -> {
            // The cast is the only effect: the value is discarded, but a non-Boolean argument
            // still throws.
            param as Boolean
            Unit
        }
        1 -> {
            val masked = param as ChatReference
            masked.toMentionNodeHtml()
        }
        2 -> {
            val msg = param as ClassSerialDescriptorBuilder
            // All four fields share the plain String descriptor, have no annotations and are
            // marked optional, so decoding accepts input where any of them is absent.
            val descriptor = String.serializer().descriptor
            msg.element("file_id", descriptor, emptyList(), true)
            msg.element("path", descriptor, emptyList(), true)
            msg.element("source_url", descriptor, emptyList(), true)
            msg.element("favicon", descriptor, emptyList(), true)
            Unit
        }
        3 -> {
            // Only the Offset in the third slot is read; the first two components are never
            // touched, so their types are left unchecked.
            val msg = param as Triple<*, *, Offset>
            msg.third.y
        }
        4 -> {
            val msg = param as Triple<*, *, Offset>
            msg.third.x
        }
        5 -> {
            val msg = param as SemanticsPropertyReceiver
            // Sets a content description only, with no role, unlike the button branches below.
            msg.contentDescription = "关闭"
            Unit
        }
        6 -> {
            val key = param as ChatReplySource
            key.formatInlineMarkdown
        }
        7 -> {
            val msg = param as kotlinx.serialization.json.JsonBuilder
            // Unknown JSON keys are skipped during decoding rather than causing an error.
            msg.ignoreUnknownKeys = true
            Unit
        }
        8 -> {
            val msg = param as SemanticsPropertyReceiver
            msg.contentDescription = "语音输入"
            msg.role = Role.Companion.Button
            Unit
        }
        9 -> {
            val msg = param as SemanticsPropertyReceiver
            msg.contentDescription = "按住说话"
            msg.role = Role.Companion.Button
            Unit
        }
        10 -> {
            val msg = param as ChatMarkdownInlineLink
            msg.title
        }
        11 -> {
            val msg = param as DisposableEffectScope
            // Registers an empty dispose handler and returns its result, so the effect cleans up
            // nothing.
            msg.onDispose { }
        }
        12 -> {
            param as Boolean
            Unit
        }
        13 -> {
            val msg = param as SemanticsPropertyReceiver
            msg.contentDescription = "示例服务"
            msg.role = Role.Companion.Button
            Unit
        }
        14 -> {
            val msg = param as AnimatedContentTransitionScope<*>
            with(msg) {
                (fadeIn(tween(140)) togetherWith fadeOut(tween(140))) using
                    SizeTransform(false) { _, _ -> tween(140) }
            }
        }
        15 -> {
            param as String
            Unit
        }
        16 -> {
            param as String
            Unit
        }
        17 -> {
            val node = param as MarkdownNode
            // Returns a Boolean that is true only when the node's type equals TargetType, usable
            // as a node filter.
            node.type == TargetType
        }
        18 -> {
            val msg = param as SemanticsPropertyReceiver
            msg.contentDescription = "重试"
            Unit
        }
        19 -> {
            val msg = param as GraphicsLayerScope
            // Offscreen compositing renders the layer into a separate buffer before it is drawn.
            msg.compositingStrategy = CompositingStrategy.Offscreen
            Unit
        }
        20 -> {
            val node = param as GraphicsLayerScope
            // Branches 20 and 21 apply the same vertical scale and differ only in their horizontal
            // scale.
            node.scaleX = 1.131f
            node.scaleY = 1.17f
            Unit
        }
        21 -> {
            val node = param as GraphicsLayerScope
            node.scaleX = 1.12f
            node.scaleY = 1.17f
            Unit
        }
        22 -> {
            val msg = param as SemanticsPropertyReceiver
            msg.contentDescription = "重试"
            msg.role = Role.Companion.Button
            Unit
        }
        23 -> {
            param as Long
            Unit
        }
        24 -> {
            val msg = param as SemanticsPropertyReceiver
            msg.contentDescription = "重试"
            msg.role = Role.Companion.Button
            Unit
        }
        25 -> {
            val node = param as ChatMessage
            // The key is chosen from the first non-blank of stableListKey, id and localId, and the
            // generating flag is appended. For example, a blank stableListKey, an empty id,
            // localId "abc" and generating true give "abc:true". If all three are blank, the
            // result is just ":" plus the flag.
            val stableListKey = node.stableListKey
                ?.takeUnless { it.isBlank() }
            val messageKey = node.id.takeUnless { it.isBlank() }
                ?: node.localId?.takeIf { it.isNotBlank() }
                ?: ""
            val listKey = stableListKey ?: messageKey
            "$listKey:${node.generating}"
        }
        26 -> {
            val msg = param as SemanticsPropertyReceiver
            msg.contentDescription = "重试"
            msg.role = Role.Companion.Button
            Unit
        }
        27 -> {
            val node = param as GraphicsLayerScope
            // Resets the Z rotation to zero degrees.
            node.rotationZ = 0f
            Unit
        }
        28 -> {
            val msg = param as SemanticsPropertyReceiver
            msg.contentDescription = "移除"
            msg.role = Role.Companion.Button
            Unit
        }
        else -> {
            val node = param as MarkdownNode
            // Delegates every remaining id to convertMarkdownNode with the cast node.
            convertMarkdownNode(node)
        }
    }
}
