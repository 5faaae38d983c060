/*
 * Holds one table column: its key, display label and ordered cell values.
 */
package com.bravador.ai.chat

data class ChatIFindTableColumn(
  val key: String,
  val label: String,
  val values: ArrayList<String>,
)
