package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import com.bravador.ai.themedColor
import navigation.ComposableContent

/**
 * Text-only button labels chosen by variant. Any value other than 0, 1 or 2 gets the last label.
 */
internal class WebBrowserTextButtonLambdas(
    private val variant: Int,
) : ComposableContent {
    /** As a compiled content lambda (Java callers): scope, composer, changed flags. */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The content is a composable lambda instance, called through its interface (a function-type cast would
        // check its arity, which such an instance reports as the first it implements, 2).
        (content as ComposableLambda).invoke(p1, p2 as Composer, p3 as Int)
        return Unit
    }

    private val content: @Composable RowScope.() -> Unit = { invoke(this) }

    @Composable
    fun invoke(scope: RowScope) {
        when (variant) {
            0 -> {
                // themedColor gets the same value for both arguments, so this label stays the same
                // red in either theme.
                Text("删除", color = themedColor("#CF4C44", "#CF4C44"))
            }

            1 -> {
                Text("重试")
            }

            2 -> {
                Text("原文")
            }

            else -> {
                Text("开始翻译")
            }
        }
    }
}
