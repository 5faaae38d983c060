/*
 * Wraps the given actions' scheduleBrowserPushNudge as a bound function reference, so callers get
 * a plain (BrowserSyncDataType) -> Unit.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.homev2.container.effects.HomeV2BrowserSyncActions

@Suppress("FunctionName")
internal fun BrowserPushNudgeReference(
    actions: HomeV2BrowserSyncActions
): (BrowserSyncDataType) -> Unit =
    actions::scheduleBrowserPushNudge
