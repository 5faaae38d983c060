package com.bravador.ai.shopping

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Button labels of the JD purchase authorization dialog.
internal val purchaseContinueLabel: @Composable RowScope.() -> Unit = { Text("继续购买") }

/**
 * A top-level value, so every dialog passes the same lambda instance.
 */
internal val purchaseCancelLabel: @Composable RowScope.() -> Unit = { Text("取消本次购买") }
