/*
 * Holds one table cell's rich text and alignment; toString prints it as "Cell(...)".
 */
package com.bravador.ai.chat.rendering.ui

import com.halilibo.richtext.markdown.node.AstTableCellAlignment
import com.halilibo.richtext.ui.string.RichTextString

internal data class TableCell(val text: RichTextString, val alignment: AstTableCellAlignment) {
  override fun toString(): String = "Cell(text=$text, alignment=$alignment)"
}
