package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

/** 상세 선택 조회 후, 같은 항목이 아직 선택돼 있으면 상태 반영 */
internal suspend fun openDetailSelection(
    controller: ChatImageTemplatePanelController,
    item: ChatImageTemplateListItem,
    force: Boolean,
    selectedItem: MutableState<ChatImageTemplateListItem?>,
    detailSelection: MutableState<ChatImageTemplateSelection?>,
) {
    val selection = controller.selectTemplate(item, force)
    val value = selectedItem.value
    // Selection may change during the fetch; a result for a dismissed or different item, compared
    // by id, is dropped.
    if (value != null && value.id == item.id) {
        detailSelection.value = selection
    }
}
