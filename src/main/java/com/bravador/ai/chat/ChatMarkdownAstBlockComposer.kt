/*
 * Renders block-level markdown nodes for the chat view. b reports the node kinds this composer
 * handles, and a draws each of them by kind, delegating to ChatScreenActions and to the list and
 * table composables; any other kind goes back through visitChildren. Fenced code becomes a mermaid
 * diagram only when its key is in completeMermaidFenceKeys, and otherwise shows as a code block
 * with a readable language label. The constructor values are shared state read by the rendering
 * branches, and the composer passes itself to the paragraph and heading lambdas.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.halilibo.richtext.ui.RichTextScope
import com.bravador.ai.chat.rendering.ui.ChatMarkdownOrderedList
import com.bravador.ai.chat.rendering.ui.ChatMarkdownTable
import com.bravador.ai.chat.rendering.ui.ChatMarkdownTableSegment
import com.bravador.ai.themedColor
import kotlin.text.Regex

/**
 * completeMermaidFenceKeys holds the fences that may render as diagrams, tableSegment is passed on
 * to table rendering, and fenceLabel is passed on to diagrams.
 */
class ChatMarkdownAstBlockComposer(
    val linkFaviconTracker: LinkFaviconTracker,
    val completeMermaidFenceKeys: Set<ChatMarkdownMermaidFenceKey>,
    val fenceState: CodeFenceState?,
    val tableSegment: ChatMarkdownTableSegment,
    val fenceLabel: String?,
) : k2.a_2 {

    /**
     * Returns true for paragraphs, the other node kinds matched in a, and the divider kind; every
     * other kind returns false.
     */
    override fun b(astNodeType: l2.c_2): Boolean =
        when (astNodeType) {
            l2.t,
            is l2.h, l2.a_2, is l2.s_2,
            is l2.e0, is l2.f, is l2.l,
            l2.a0_2 -> true
            else -> astNodeType == l2.d0
        }

    @Composable
    override fun RichTextScope.a(
        astNode: l2.q,
        visitChildren: @Composable (l2.q) -> Unit,
    ) {
        // Read once per call and handed to the paragraph lambda.
        val fontSize = LocalChatFontSize.current
        val kind = astNode.a
        when {
            kind == l2.t -> {
                val paragraphContent = AstNodeContentLambda(astNode, this@ChatMarkdownAstBlockComposer, fontSize, this)
                // Paragraphs that need width constraints get a full-width BoxWithConstraints whose
                // scope is passed to the content, and all other paragraphs receive null.
                if (ChatScreenActions.needsConstrainedWidth(astNode)) {
                    BoxWithConstraints(Modifier.fillMaxWidth()) { paragraphContent(this) }
                } else {
                    paragraphContent(null)
                }
            }

            kind is l2.h -> {
                com.halilibo.richtext.ui.b0_2.a(this, kind.a, RichTextLambda(2, this@ChatMarkdownAstBlockComposer, astNode))
            }

            kind == l2.a_2 -> {
                ChatScreenActions.ChatMarkdownBlockQuote(this, astNode, visitChildren)
            }

            kind is l2.s_2 -> {
                // The filtered child list is rebuilt only when astNode changes, not on every
                // recomposition.
                val items = remember(astNode) {
                    kotlin.sequences.p.f0(ChatScreenActions.childNodes(astNode), ChatMarkdownLambdas(17)).toList()
                }

                ChatMarkdownOrderedList(this, items, kind.a, visitChildren)
            }

            kind is l2.e0 -> {
                ChatScreenActions.ChatMarkdownBulletList(this, astNode, visitChildren)
            }

            kind is l2.f -> {
                val info = kind.d
                val literal = kind.e
                val code = kotlin.text.o_2.n1(literal).toString()
                // createMermaidBlock may return null. A null key, or a key not yet in
                // completeMermaidFenceKeys, falls through to the code-block path.
                val fenceKey = MermaidBlocks.createMermaidBlock(info, code)
                if (fenceKey != null && fenceKey in completeMermaidFenceKeys) {
                    ChatScreenActions.ChatMermaidDiagram(code, literal, fenceLabel)
                } else {
                    // First word of the fence info string names the language
                    val languageToken = info.trim().toString()
                        .takeIf { it.isNotEmpty() }
                        ?.split(Regex("\\s+"))
                        ?.first()
                    val languageLabel =
                        if (languageToken == null) {
                            "代码"
                        } else {
                            // Known aliases match case-insensitively, so info "PY linenums" gives
                            // the token PY and the label Python. Unknown tokens such as Lua are
                            // shown with their original case.
                            when (languageToken.lowercase()) {
                                "js", "javascript" -> "JavaScript"
                                "ts", "typescript" -> "TypeScript"
                                "py", "python" -> "Python"
                                "rb", "ruby" -> "Ruby"
                                "cpp", "cc", "cxx", "c++" -> "C++"
                                "cs", "c#", "csharp" -> "C#"
                                "kt", "kotlin" -> "Kotlin"
                                "rs", "rust" -> "Rust"
                                "go", "golang" -> "Go"
                                "java" -> "Java"
                                "swift" -> "Swift"
                                "objc", "objective-c", "obj-c" -> "Objective-C"
                                "c" -> "C"
                                "html" -> "HTML"
                                "css" -> "CSS"
                                "json" -> "JSON"
                                "yaml", "yml" -> "YAML"
                                "xml" -> "XML"
                                "bash", "sh", "shell", "zsh" -> "Shell"
                                "sql" -> "SQL"
                                "md", "markdown" -> "Markdown"
                                "txt", "text", "plaintext" -> "Text"
                                "jsx" -> "JSX"
                                "tsx" -> "TSX"
                                else -> languageToken
                            }
                        }

                    // Passes the code string, the derived label, the raw info and the raw literal
                    // to the code block.
                    ChatScreenActions.ChatCodeBlock(code, languageLabel, info, literal)
                }
            }

            kind is l2.l -> {
                val literal = kind.a
                // This code kind has no info string, so it always shows the default label and
                // passes null info.
                ChatScreenActions.ChatCodeBlock(kotlin.text.o_2.n1(literal).toString(), "代码", null, literal)
            }

            kind == l2.a0_2 -> {
                ChatMarkdownTable(this, astNode, tableSegment)
            }

            kind == l2.d0 -> {
                // Draws a full-width 1dp rule with 12dp of vertical padding, in a color chosen per
                // theme.
                Spacer(
                    Modifier.fillMaxWidth()
                        .padding(vertical = 12.dp)
                        .height(1.dp)
                        .background(
                            themedColor("#D8DADF", "#5A5A5A")
                        )
                )
            }

            else -> {
                // Kinds with no branch here are rendered through the visitor the caller supplies.
                visitChildren(astNode)
            }
        }
    }
}
