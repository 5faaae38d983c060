/*
 * Holds one table row's cells and header flag, printed as "Row(...)".
 */
package com.bravador.ai.chat.rendering.ui

internal data class TableRow(val isHeader: Boolean, val cells: List<TableCell>) {
  override fun toString(): String = "Row(isHeader=$isHeader, cells=$cells)"
}
