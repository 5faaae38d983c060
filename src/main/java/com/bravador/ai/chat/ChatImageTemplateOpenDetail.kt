/*
 * Selects a template item with an empty detail, then fetches that detail in a coroutine on the
 * given scope.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 항목 상세 열기 — 상세 선택을 비워 두고 비동기로 조회 */
internal fun openDetail(
    controller: ChatImageTemplatePanelController,
    scope: CoroutineScope,
    selectedItem: MutableState<ChatImageTemplateListItem?>,
    detailSelection: MutableState<ChatImageTemplateSelection?>,
    item: ChatImageTemplateListItem,
    force: Boolean = false,
) {
    controller.reload()
    selectedItem.value = item
    // Keeps a previous item's detail from showing until the new fetch completes.
    detailSelection.value = null
    scope.launch {
        openDetailSelection(controller, item, force, selectedItem, detailSelection)
    }
}
