/*
 * Renders the title as a SelectedStateHeader with a fixed icon, passing the selection flag,
 * modifier and close callback straight through.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bravador.ai.ResourceIds
import com.bravador.ai.chat.SelectedStateHeader

@Composable
public fun HomeV2PageQuestionReference(title: String, onClose: () -> Unit, selected: Boolean, modifier: Modifier = Modifier) {
  SelectedStateHeader(
    title = title,
    icon = ResourceIds.plus_sheet_create_web_page,
    closeContentDescription = "移除",
    onClose = onClose,
    modifier = modifier,
    selected = selected,
  )
}
