/*
 * Wraps one of two composable bodies behind a single invoke call. The kind code picks either a
 * centred text label or a plain top-start column, and captured carries that body's payload: a
 * String for the label, or a ColumnScope lambda for the column. Callers must pair kind with the
 * matching payload type, because the cast fails at runtime otherwise.
 */
package com.bravador.ai.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

class WalletComposeLambda(
    private val kind: Int,
    private val captured: Any,
) {
    @Composable
    operator fun invoke() {
        // Only 0 selects the label; any other value, negative ones included, falls through to the
        // column branch.
        when (kind) {
            0 -> {
                val text = captured as String
                // The minimum sizes stop short labels, such as a single character, from shrinking
                // below 62 by 34 dp before padding is added.
                Box(
                    modifier = Modifier.widthIn(min = 62.dp).heightIn(min = 34.dp).padding(horizontal = 16.dp, vertical = 12.dp),
                    contentAlignment = Alignment.Center,
                ) { Text(text = text, textAlign = TextAlign.Center, style = WalletUi.textStyle(14, 18)) }
            }
            else -> {
                val content = captured as @Composable ColumnScope.() -> Unit
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) { content() }
            }
        }
    }
}
