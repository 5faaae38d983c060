/*
 * Maps Markdown table AST nodes to TableRow values. Mode 0 turns a table section into a lazy
 * sequence of its rows, each mapped by a mode-1 mapper. Mode 1 builds one TableRow whose cells are
 * collected eagerly into a list. Every row of a section shares the section's isHeader flag.
 */
package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.chat.CodeFenceState
import com.halilibo.richtext.markdown.node.AstNode
import com.halilibo.richtext.markdown.node.AstTableRow

internal class TableSectionMapper(
  private val isHeader: Boolean,
  private val cellMap: Map<*, *>,
  private val codeFenceState: CodeFenceState,
  private val mode: Int
) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    val section = p1 as AstNode
    return when (mode) {
      // a table section becomes a sequence of its rows
      0 -> generateSequence(section.links.firstChild, MarkdownNodeFunction(10))
        .filter(MarkdownNodeFilter(AstTableRow, 2))
        .map(TableSectionMapper(isHeader, cellMap, codeFenceState, 1))
      else -> TableRow(
        isHeader = isHeader,
        cells = generateSequence(section.links.firstChild, MarkdownNodeFunction(10))
          .filter(TableCellFilter.INSTANCE)
          .map(MarkdownCellMapper(3, cellMap, codeFenceState))
          .toList()
      )
    }
  }
}
