package com.bravador.ai.chat

/** 템플릿 목록 초기 로드 */
internal suspend fun loadInitialPage(controller: ChatImageTemplatePanelController) {
    // Passes false; refreshInitial passes true for a reload.
    controller.loadInitial(false)
}
