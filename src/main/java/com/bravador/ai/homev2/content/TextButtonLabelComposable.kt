package com.bravador.ai.homev2.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label of the text button that refreshes the history.
 */
@Composable
fun RowScope.TextButtonLabelComposable() {
    // The label is a fixed literal rather than a string resource.
    Text("刷新历史")
}
