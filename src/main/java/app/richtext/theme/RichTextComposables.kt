/*
 * Renders rich text inside a theme wrapper, and skips that wrapper when LocalMaterialThemeActive
 * is already true; RichText places its content call inside RichTextMaterialTheme.
 */
package app.richtext.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.theme.ActivityBodyParams
import com.halilibo.richtext.ui.a_2
import com.halilibo.richtext.ui.RichTextStyle
import com.bravador.ai.webview.MenuSwitchUpdateLambda
import kotlinx.coroutines.internal.u

/**
 * 为 true 时 RichTextMaterialTheme 不再包装主题，直接渲染 child。
 */
val LocalMaterialThemeActive = compositionLocalOf(defaultFactory = MenuSwitchUpdateLambda(14))

@Composable
fun RichTextMaterialTheme(child: @Composable () -> Unit) {
    // The local's value is cast to Boolean, so its default factory and any provided value must
    // yield a Boolean.
    if (LocalMaterialThemeActive.current as Boolean) {
        child()
    } else {
        ActivityBodyParams.e(
            u(3),
            ComposeLambdas.richTextThemeLambda,
            ContentColorLambda.instance,
            ComposeLambdas.mapperLambda,
            { child() },
        )
    }
}

@Composable
public fun RichText(
    modifier: Modifier = Modifier,
    recompositionMode: RichTextStyle,
    children: Function3<Any?, Composer, Int, Unit>,
) {
    // Inside the theme, a_2 builds a composable from the three arguments, and that composable is
    // invoked directly with the current composer and 0 as its Int argument.
    RichTextMaterialTheme {
        // 在主题内渲染富文本内容
        a_2(modifier, recompositionMode, children).invoke(currentComposer, 0)
    }
}
