/*
 * Relays the sheet's two-string visit report to recordAppWebPreviewVisit with the arguments in the
 * same order.
 */
package com.bravador.ai.homev2.container.presentation

import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions

internal class HomeV2SheetRecordVisitCallback(
    private val receiver: HomeV2NoticeActions,
) : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) {
        receiver.recordAppWebPreviewVisit(p1, p2)
    }
}
