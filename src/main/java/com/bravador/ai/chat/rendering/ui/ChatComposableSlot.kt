/*
 * Provides one two-argument callable whose variant picks its behaviour. Variant 0 compares two
 * viewport priorities with ChatMessageListPlanState8Comparator.sameWindow, and variant 1 returns
 * the first argument as an Int. Variant 2 renders the loading-steps text and any other variant
 * renders MultiModelLoadingPlaceholder, both returning Unit.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.bravador.ai.ThemeColors
import com.bravador.ai.chat.rendering.policy.ChatMarkdownViewportPriority

private val loadingStepsContent: @Composable () -> Unit = {
  Text(
    text = "正在加载执行步骤",
    color = ThemeColors.pick("#5F6673", "#CFCFCF"),
    fontSize = 15.sp,
    fontWeight = FontWeight(400),
    lineHeight = 22.sp
  )
}

private val multiModelLoadingContent: @Composable () -> Unit = {
  MultiModelLoadingPlaceholder()
}

internal class ChatComposableSlot(private val variant: Int) : (Any?, Any?) -> Any? {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?): Any? {
    // Arguments are cast without checks, so a caller whose argument types do not match its variant
    // gets a ClassCastException. Only 0, 1 and 2 are matched explicitly; every other value falls
    // through to the placeholder.
    return when (variant) {
      0 -> ChatMessageListPlanState8Comparator.sameWindow(p1 as ChatMarkdownViewportPriority, p2 as ChatMarkdownViewportPriority)
      1 -> p1 as Int
      2 -> {
        // Composable bodies are run through their compiled (Composer, changed) form.
        (loadingStepsContent as (Composer, Int) -> Unit).invoke(p1 as Composer, p2 as Int)
        Unit
      }
      else -> {
        (multiModelLoadingContent as (Composer, Int) -> Unit).invoke(p1 as Composer, p2 as Int)
        Unit
      }
    }
  }
}
