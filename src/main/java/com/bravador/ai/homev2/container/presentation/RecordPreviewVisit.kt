/*
 * Forwards two strings unchanged and in order to the notice actions' web preview visit recorder.
 */
package com.bravador.ai.homev2.container.presentation

import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions

internal class RecordPreviewVisit(
    private val receiver: HomeV2NoticeActions,
) : (String, String) -> Unit {
    override fun invoke(p0: String, p1: String) = receiver.recordAppWebPreviewVisit(p0, p1)
}
