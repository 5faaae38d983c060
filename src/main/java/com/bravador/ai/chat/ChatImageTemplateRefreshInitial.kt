/*
 * Reloads the template list through loadInitial with its flag set.
 */
package com.bravador.ai.chat

/** 목록 다시 불러오기 */
internal suspend fun refreshInitial(controller: ChatImageTemplatePanelController) {
    controller.loadInitial(true)
}
