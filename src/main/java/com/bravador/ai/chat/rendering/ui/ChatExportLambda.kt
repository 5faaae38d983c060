/*
 * Gathers small table, list-marker, text and accessibility helpers into one single-argument
 * callback, with kind choosing the behaviour. Several kinds build further instances of this class
 * (9, 10, 11, 1 and 16) and hand them to sequence or join helpers. A kind's number is therefore
 * relied on elsewhere in the class and must keep its meaning.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import chatmodel.MarkerCollision
import com.bravador.ai.chat.CellTextRenderer
import com.bravador.ai.chat.CollisionLabels
import markdownast.AstNode
import markdownast.TableBodyKind
import markdownast.TableHeadKind
import markdownast.TableRowKind

class ChatExportLambda(private val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> `ChatMarkdownEntryContentKt$ChatMarkdownTerminalHandoffContent$3$1`.handle(p1 as Long)
            1 -> {
                val row = p1 as AstNode
                kotlin.sequences.p.q0(
                    kotlin.sequences.p.k0(
                        kotlin.sequences.p.f0(TableRowCells.cells(row), TableCellFilters.plainCell),
                        `ChatMarkdownTablePolicy$plainRows$2$1$1`(TableRowCells)
                    )
                )
            }

            2 -> {
                val node = p1 as SemanticsPropertyReceiver
                // Accessibility services announce this fixed description for the node.
                node.contentDescription = "Bravador 思考中"
                Unit
            }

            // List markers take a zero-based index. Kinds 3 and 6 turn 0 into "1.", and kind 5
            // turns 0 into "1)".
            3 -> ("${(p1 as Int) + 1}.")
            4 -> {
                val index = p1 as Int
                // Letters wrap every 26, and mod keeps negative indexes in range: 0 gives "a.", 27
                // gives "b." and -1 gives "z.".
                val letter = ('a' + index.mod(26))
                "$letter."
            }

            5 -> ((p1 as Int + 1).toString() + ")")
            6 -> ("${(p1 as Int) + 1}.")
            7 -> {
                val rowCells = p1 as List<*>
                // Kind 9 quotes every cell, so each element must be a String or the cast there
                // throws.
                rowCells.joinToString(",", transform = ChatExportLambda(9) as (Any?) -> CharSequence)
            }

            8 -> {
                val rowCells = p1 as List<*>
                // Tab-separated text uses each cell's toString with no escaping.
                rowCells.joinToString("\t")
            }

            9 -> {
                // CSV quoting doubles inner quotes and wraps the cell, so ab"c becomes "ab""c".
                val cell = p1 as String
                "\"" + cell.replace("\"", "\"\"") + "\""
            }

            10 -> {
                val row = p1 as AstNode
                row.element.node
            }

            11 -> {
                val row = p1 as AstNode
                TableRowCells.cellText(CellTextRenderer(), row)
            }

            12 -> {
                val row = p1 as AstNode
                // True only for table head or body nodes.
                row.kind == TableHeadKind || row.kind == TableBodyKind
            }

            13 -> {
                val row = p1 as AstNode
                kotlin.sequences.p.k0(
                    kotlin.sequences.p.f0(
                        kotlin.sequences.p.i0(row.element.children, ChatExportLambda(10)),
                        MarkdownNodeLambda(TableRowKind, 2)
                    ),
                    ChatExportLambda(1)
                )
            }

            14 -> {
                val row = p1 as AstNode
                row.kind == TableHeadKind || row.kind == TableBodyKind
            }

            15 -> {
                val row = p1 as AstNode
                kotlin.sequences.p.k0(
                    kotlin.sequences.p.f0(
                        kotlin.sequences.p.i0(row.element.children, ChatExportLambda(10)),
                        MarkdownNodeLambda(TableRowKind, 2)
                    ),
                    ChatExportLambda(16)
                )
            }

            16 -> {
                val row = p1 as AstNode
                kotlin.sequences.p.q0(
                    kotlin.sequences.p.k0(
                        kotlin.sequences.p.f0(
                            kotlin.sequences.p.i0(row.element.children, ChatExportLambda(10)),
                            TableCellFilters.bodyCell
                        ),
                        ChatExportLambda(11)
                    )
                )
            }

            17 -> {
                // Produces label:start>end:text; start 3, end 7 and text abc give
                // "<label>:3>7:abc".
                val payload = p1 as MarkerCollision
                CollisionLabels.labelOf(payload.kind) + ":" + payload.start + ">" + payload.end + ":" + payload.text
            }

            else -> {
                // Any other kind only checks that the argument is a Long, throwing for anything
                // else, and returns Unit.
                p1 as Long
                Unit
            }
        }
    }
}
