/*
 * Closes the template detail: reloads the controller, then clears the selected item and its
 * fetched detail selection.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

/** 상세 닫기 */
internal fun dismissDetail(
    controller: ChatImageTemplatePanelController,
    selectedItem: MutableState<ChatImageTemplateListItem?>,
    detailSelection: MutableState<ChatImageTemplateSelection?>,
) {
    controller.reload()
    selectedItem.value = null
    detailSelection.value = null
}
