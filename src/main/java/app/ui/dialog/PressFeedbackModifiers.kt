/*
 * Provides click and selection modifiers that draw no indication. The press-feedback variants
 * collect the pressed state from a remembered interaction source and pass it to a graphicsLayer
 * block.
 */
package app.ui.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import com.bravador.ai.chat.multichat.MultiChatGraphicsLayer

// 无点击指示效果的 clickable
@Composable
fun Modifier.bravadorInvisibleClickable(
    onClick: () -> Unit,
    enabled: Boolean = true,
): Modifier {
    // Remembering the source keeps one instance across recompositions instead of creating a new
    // one each time.
    val interactionSource = remember { MutableInteractionSource() }
    return this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        role = null,
        onClick = onClick,
    )
}

// 启用且按下时通过 graphicsLayer 降低透明度
@Composable
fun Modifier.bravadorContentPressClickable(
    enabled: Boolean = true,
    role: Role? = Role.Button,
    onClick: () -> Unit,
): Modifier {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed = interactionSource.collectIsPressedAsState()
    // pressed is a State object that stays the same across recompositions, so the block is rebuilt
    // only when enabled changes. When enabled is false, the alpha stays at 1.
    val graphicsLayerBlock =
        remember(enabled, pressed) {
            GraphicsLayerAlpha(dimmed = enabled, pressed = pressed, kind = 1)
        }
    // graphicsLayer is placed before clickable, and clickable receives the same source that feeds
    // pressed, so presses on this element drive its own fade.
    return this
        .graphicsLayer(graphicsLayerBlock)
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            role = role,
            onClick = onClick,
        )
}

@Composable
fun Modifier.bravadorContentPressSelectable(
    selected: Boolean,
    role: Role?,
    onClick: () -> Unit,
): Modifier {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed = interactionSource.collectIsPressedAsState()
    // With a constant true key, the block is rebuilt only if the pressed State object changes. The
    // value 2 is passed to MultiChatGraphicsLayer as it stands.
    val graphicsLayerBlock =
        remember(true, pressed) {
            MultiChatGraphicsLayer(pressed, 2)
        }
    return this
        .graphicsLayer(graphicsLayerBlock)
        .selectable(
            selected = selected,
            interactionSource = interactionSource,
            indication = null,
            role = role,
            onClick = onClick,
        )
}
