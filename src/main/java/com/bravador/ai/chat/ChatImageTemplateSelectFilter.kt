/*
 * Switches the template filter, then resets paging and reloads the first page; picking the current
 * filter does nothing.
 */
package com.bravador.ai.chat

/** 필터 변경 — 페이징 초기화 후 재조회 */
internal suspend fun selectFilter(
    controller: ChatImageTemplatePanelController,
    filter: ChatImageTemplateFilter,
) {
    if (filter != controller.value.selectedFilter) {
        controller.setState(controller.value.copy(selectedFilter = filter))
        controller.resetPaging()
        controller.loadInitial(false)
    }
}
