/*
 * Sets the fixed accessibility content description "正在生成..." ("generating...") on the semantics
 * receiver it is applied to.
 */
package com.bravador.ai

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

object GeneratingSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "正在生成..."
    }
}
