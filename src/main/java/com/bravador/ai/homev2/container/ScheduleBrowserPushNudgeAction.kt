/*
 * A one-argument function object that schedules a browser push nudge, via the sync actions, for
 * whichever sync data type it receives, such as History.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.homev2.container.effects.HomeV2BrowserSyncActions

internal class ScheduleBrowserPushNudgeAction(
    private val browserSyncActions: HomeV2BrowserSyncActions,
) : (BrowserSyncDataType) -> Unit {
    override fun invoke(dataType: BrowserSyncDataType) {
        browserSyncActions.scheduleBrowserPushNudge(dataType)
    }
}
