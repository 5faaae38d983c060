/*
 * A two-string function object that forwards a visit's URL and title, in that order, to the notice
 * actions.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions

internal class RecordAppWebPreviewVisitAction(
    private val noticeActions: HomeV2NoticeActions,
) : (String, String) -> Unit {
    override fun invoke(url: String, title: String) {
        noticeActions.recordAppWebPreviewVisit(url, title)
    }
}
