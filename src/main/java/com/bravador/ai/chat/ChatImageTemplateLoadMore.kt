package com.bravador.ai.chat

/** 다음 페이지 로드 */
internal suspend fun loadMorePage(controller: ChatImageTemplatePanelController) {
    // Unlike loadMoreIfNeeded, this does not check for a pagination error.
    controller.loadMore()
}
