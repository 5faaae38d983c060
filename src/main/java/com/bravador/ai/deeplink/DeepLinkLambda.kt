/*
 * A semantics block that gives a close control a fixed accessibility content description.
 */
package com.bravador.ai.deeplink

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal val closeButtonSemantics: SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = "关闭返回按钮"
}
