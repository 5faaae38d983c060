/*
 * Packs many unrelated one-argument functions into a single class whose integer kind picks the
 * body that invoke runs, so one type can be passed wherever an (Any?) -> Any? callback is
 * expected. Each branch casts the untyped receiver to the type it needs, so passing the wrong
 * receiver for a kind throws ClassCastException. Branches pull text out of chat items, format
 * bytes as hex, set semantics, filter files, configure a JSON builder, check nested URLs in
 * deep-link URIs against allowed hosts, and build a change-detection key for chat messages.
 */
package com.bravador.ai.chat

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import app.constants.AppConstants
import java.io.File
import java.net.URI

/**
 * Small function objects shared by the chat UI; [kind] selects which one this instance is.
 */
class ChatLambdas(
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * The owner and spec arguments are ignored, and every instance built this way is kind 11,
     * which draws the receiver's content unchanged.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(owner: ContentDrawOwner, spec: ContentDrawSpec) : this(11)

    /**
     * Kinds 0 to 28 each have a branch, and any other kind falls to the last branch. Kinds that
     * return Unit are run for their side effect on the receiver.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?): Any? =
        when (kind) {
            // Appends the literal text \left to the first capture group of the match, so the regex
            // used must define group 1 or groupValues throws.
            0 -> (receiver as MatchResult).groupValues[1] + """\left"""
            1 -> (receiver as ChatMessageBodyItem).text
            2 -> (receiver as ChatThoughtProcessStep).text
            3 -> (receiver as com.halilibo.richtext.markdown.node.AstNode).links.next
            4 -> ChatPerfTracker.formatStats(receiver as ChatRenderPerfMessageStats)
            5 -> (receiver as SemanticsPropertyReceiver).heading()
            6 -> true
            // Masks the signed byte to 0..255 before formatting so negative bytes don't print with
            // a minus sign, then pads to two lowercase hex digits: -1 gives "ff" and 10 gives
            // "0a". Kind 8 is identical.
            7 -> (((receiver as Byte).toInt() and 0xFF).toString(16)).padStart(2, '0')
            8 -> (((receiver as Byte).toInt() and 0xFF).toString(16)).padStart(2, '0')
            // Accepts only regular files whose name ends in .preview, so a directory with that
            // suffix is rejected.
            9 -> (receiver as File).run { isFile && name.endsWith(".preview") }
            10 -> Unit
            11 -> (receiver as ContentDrawScope).drawContent()
            12 -> {
                (receiver as SemanticsPropertyReceiver).contentDescription = "图表"
                Unit
            }
            13 -> Unit
            // Keeps non-empty lines that are not mermaid comments
            14 -> (receiver as String).let { line -> line.length > 0 && !line.startsWith("%%") }
            // Yields a single newline or an empty string, depending on a check of the matched
            // text.
            15 -> if (kotlin.text.o_2.Z0((receiver as MatchResult).value, '\n')) "\n" else ""
            16 -> {
                // Makes decoding skip JSON keys that have no matching field, and makes encoding
                // omit properties whose value is null.
                val builder = receiver as kotlinx.serialization.json.JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.explicitNulls = false
                Unit
            }
            // Preview text: content, then reasoning, then sub-message text, then reference titles
            17 -> {
                // Each ifBlank turns a blank stage into null so the elvis chain moves to the next
                // source. For example, two sub-messages with empty reasoning join to "\n", which
                // counts as blank, so the chain goes on. The last stage, the reference titles, is
                // returned even when it is empty.
                val message = receiver as ChatMessage
                message.content.ifBlank { null }
                    ?: message.subMessages
                        .joinToString("\n") { it.reasoningContent }
                        .ifBlank { null }
                    ?: message.subMessages
                        .joinToString("\n") {
                            // Tool sub-messages show their tool name, or a fixed placeholder label
                            // when the name is null, instead of their content.
                            if (it.type == ChatSubMessageType.Tool) {
                                it.toolName
                                    ?: "正在使用工具"
                            } else {
                                it.content
                            }
                        }
                        .ifBlank { null }
                    ?: message.references.joinToString(", ") { it.title }
            }
            18 -> (receiver as ChatSubMessage).reasoningContent
            // Applies the same tool-name-or-content rule as the sub-message stage of kind 17, but
            // to one sub-message.
            19 -> (receiver as ChatSubMessage)
                .let { sub ->
                    if (sub.type ==
                        ChatSubMessageType.Tool
                    ) {
                        sub.toolName
                            ?: "正在使用工具"
                    } else {
                        sub.content
                    }
                }
            20 -> (receiver as ArtifactRef).title
            21 -> {
                val semantics = receiver as SemanticsPropertyReceiver
                semantics.role = Role.Button
                semantics.contentDescription = "取消"
                Unit
            }
            22 -> (receiver as ChatNamedItem).id
            // Kinds 23 to 26 read a query parameter that holds a nested URL and check it with
            // isAllowedHttpsUrl against fixed host lists. Only the first value of the parameter is
            // used, and a missing parameter gives false.
            23 ->
                (receiver as URI)
                    .queryParamValues("h5Url")
                    .firstOrNull()
                    ?.let { url ->
                        isAllowedHttpsUrl(url, AppConstants.elemeHosts, AppConstants.elemeHostSuffixes)
                    }
                    ?: false
            24 ->
                (receiver as URI)
                    .queryParamValues("url")
                    .firstOrNull()
                    ?.let { url ->
                        isAllowedHttpsUrl(url, listOf("duanqu.com"), emptyList())
                    }
                    ?: false
            25 ->
                (receiver as URI)
                    .queryParamValues("url")
                    .firstOrNull()
                    ?.let { url ->
                        isAllowedHttpsUrl(url, emptyList(), AppConstants.didiHosts)
                    }
                    ?: false
            26 ->
                run {
                    // The parameter that carries the nested URL depends on the path: /web uses url
                    // and /takeout/browser uses inner_url. Any other path returns false from run
                    // without reading a parameter.
                    val uri = receiver as URI
                    val key = when (uri.path) {
                        "/web" -> "url"
                        "/takeout/browser" -> "inner_url"
                        else -> return@run false
                    }
                    uri
                        .queryParamValues(key)
                        .firstOrNull()
                        ?.let { url ->
                            isAllowedHttpsUrl(url, listOf("meituan.com"), emptyList())
                        }
                        ?: false
                }
            // Gives true whenever extractJumpUrl finds a URL in the URI, whatever that URL is.
            27 -> (receiver as URI).extractJumpUrl() != null
            // Change-detection key for a message and its visible sub-messages
            28 -> buildString {
                // Produces keys such as "m1:true:0:s1:12:0:ToolFinished:3": the message key, the
                // generating flag and the content length, then five fields for each kept
                // sub-message.
                val node = receiver as ChatMessage
                val children = node.subMessages
                // Prefers stableListKey, then id, then localId, skipping any that are blank. An
                // empty string is used when all of them are blank or null.
                append(
                    node.stableListKey?.ifBlank { null }
                        ?: node.id.ifBlank { null }
                        ?: node.localId?.takeIf { it.isNotBlank() }
                        ?: ""
                )
                append(':')
                append(node.generating)
                append(':')
                append(
                    if (node.role == ChatMessageRole.Assistant && children.isNotEmpty()) {
                        0
                    } else {
                        node.content.length
                    }
                )
                // Drops sub-messages whose metadata contains the browser_task_loaded marker unless
                // their tool is browser_task_tool, so the dropped ones add nothing to the key.
                children
                    .filterNot { item ->
                        item.toolName != "browser_task_tool" &&
                            item.metadata?.contains("\"browser_task_loaded\"") == true
                    }
                    .forEach { child ->
                        append(':')
                        append(child.id)
                        append(':')
                        // Tool sub-messages that have search results record 0 for content length,
                        // so their key changes through the search-result count appended last
                        // rather than through content.
                        append(
                            if (child.type == ChatSubMessageType.Tool &&
                                child.searchResults.isNotEmpty()
                            ) {
                                0
                            } else {
                                child.content.length
                            }
                        )
                        append(':')
                        append(child.reasoningContent.length)
                        append(':')
                        // Finished and ToolFinished tool statuses map to the same text, so
                        // switching between them leaves the key unchanged.
                        append(
                            if (child.type == ChatSubMessageType.Tool &&
                                (child.status == ChatMessageStatus.Finished ||
                                    child.status == ChatMessageStatus.ToolFinished)
                            ) {
                                "ToolFinished"
                            } else {
                                child.status.name
                            }
                        )
                        append(':')
                        append(child.searchResults.size)
                    }
            }
            else -> {
                (receiver as (Boolean) -> Unit).invoke(false)
                Unit
            }
        }
}
