/*
 * Wraps content so it renders with the given color supplied as LocalContentColor, which
 * descendants read as their default color.
 */
package app.richtext.theme

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

// 将颜色注入 LocalContentColor 后再渲染 content
val ContentColorProvider: @Composable (Color, @Composable () -> Unit) -> Unit =
    { color, content ->
        CompositionLocalProvider(LocalContentColor provides color) {
            content()
        }
    }
