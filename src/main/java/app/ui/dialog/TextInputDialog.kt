/*
 * Renders a modal text-entry dialog. TextInputDialog hosts the card in a Compose Dialog.
 * TextInputDialogCard draws a title, a single-line field, an optional error line and a two-button
 * bar, and TextInputDialogButton styles each button. The field is controlled: it shows the value
 * passed in and reports edits through onValueChange, so the caller must pass the new text back for
 * typing to appear. Back, an outside tap and the cancel button all call onDismiss. The confirm
 * button is enabled only through the caller's confirmEnabled flag.
 */
package app.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun TextInputDialog(
    title: String,
    value: String,
    placeholder: String?,
    cancelText: String?,
    onValueChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    confirmEnabled: Boolean,
    isError: Boolean,
    errorText: String? = null
) {
    // Turning off the platform default width lets the card's fixed 288dp width decide the dialog
    // size. Without that, the window would impose its own width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        TextInputDialogCard(
            title = title,
            value = value,
            placeholder = placeholder,
            cancelText = cancelText,
            onValueChange = onValueChange,
            onDismiss = onDismiss,
            onConfirm = onConfirm,
            confirmEnabled = confirmEnabled,
            isError = isError,
            errorText = errorText
        )
    }
}

/**
 * Exposed separately from the Dialog wrapper, so the card can be placed without a window. The
 * modifier applies to the outer column, ahead of the fixed width and clip.
 */
@Composable
fun TextInputDialogCard(
    title: String,
    value: String,
    placeholder: String?,
    cancelText: String?,
    onValueChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    confirmEnabled: Boolean,
    isError: Boolean,
    errorText: String? = null,
    modifier: Modifier = Modifier
) {
    // Each hex string has six digits, so parseColor yields a fully opaque colour. These values are
    // rebuilt on every recomposition.
    val white = Color(android.graphics.Color.parseColor("#FFFFFF"))
    val textColor = Color(android.graphics.Color.parseColor("#111111"))
    val secondaryTextColor = Color(android.graphics.Color.parseColor("#8E8E93"))
    val dividerColor = Color(android.graphics.Color.parseColor("#C7C7CC"))
    val accentBlue = Color(android.graphics.Color.parseColor("#007AFF"))
    val disabledColor = Color(android.graphics.Color.parseColor("#AEAEB2"))
    val errorColor = Color(android.graphics.Color.parseColor("#FF3B30"))

    // Only the field border reacts to isError. The error line below the field depends on errorText
    // alone, so the two can disagree.
    val inputBorderColor = if (isError) errorColor else dividerColor
    // The disabled grey is chosen here, not by the button, because the button's disabled colour is
    // set equal to this value.
    val confirmTextColor = if (confirmEnabled) accentBlue else disabledColor

    val shape = RoundedCornerShape(18.dp)

    // Clipping before the background keeps the white fill inside the 18dp corners.
    Column(
        modifier = modifier
            .width(288.dp)
            .clip(shape)
            .background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 22.dp, bottom = 18.dp),
            color = textColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp
        )
        // The 20dp side padding leaves the field 248dp wide inside the 288dp card.
        Column(
            modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The order of modifiers is clip, background, border and then padding. This keeps the
            // 16dp inset inside the border, so text never touches the outline.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(white)
                    .border(0.5.dp, inputBorderColor, RoundedCornerShape(12.dp))
                    .padding(horizontal = 16.dp),
                textStyle = TextStyle(
                    color = textColor,
                    fontSize = 16.sp,
                    lineHeight = 22.sp
                ),
                singleLine = true,
                cursorBrush = SolidColor(accentBlue),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The placeholder shows only while the text is empty and a placeholder was
                        // given. It is drawn first, so the real text field sits on top of it.
                        if (value.isEmpty() && placeholder != null) {
                            Text(
                                text = placeholder,
                                color = secondaryTextColor,
                                fontSize = 16.sp,
                                lineHeight = 22.sp
                            )
                        }
                        innerTextField()
                    }
                }
            )
            // A null errorText removes the line entirely. The 8dp spacing then has nothing to
            // separate.
            if (errorText != null) {
                Text(
                    text = errorText,
                    color = errorColor,
                    fontSize = 13.sp,
                    lineHeight = 16.sp
                )
            }
        }
        HorizontalDivider(thickness = 0.5.dp, color = dividerColor)
        // The two weighted buttons split the width left after the 0.5dp divider, each getting (288
        // − 0.5) / 2 = 143.75dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null cancelText still gives a clickable button with an empty label, which calls
            // onDismiss.
            TextInputDialogButton(
                text = cancelText,
                color = accentBlue,
                onClick = onDismiss,
                modifier = Modifier.weight(1f)
            )
            Box(
                modifier = Modifier
                    .width(0.5.dp)
                    .fillMaxHeight()
                    .background(dividerColor)
            )
            // The confirm label is a fixed literal, unlike the cancel label supplied by the
            // caller.
            TextInputDialogButton(
                text = "完成",
                color = confirmTextColor,
                onClick = onConfirm,
                enabled = confirmEnabled,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

@Composable
private fun TextInputDialogButton(
    text: String?,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true
) {
    // Setting disabledContentColor to the same colour keeps the caller's chosen colour instead of
    // the button's default disabled tint. The zero-radius shape lets the press highlight fill the
    // bar cell edge to edge.
    TextButton(
        onClick = onClick,
        modifier = modifier.fillMaxHeight(),
        enabled = enabled,
        shape = RoundedCornerShape(0.dp),
        colors = ButtonDefaults.textButtonColors(
            contentColor = color,
            disabledContentColor = color
        )
    ) {
        // orEmpty turns a null label into an empty string, so the Text always has something to
        // render.
        Text(text = text.orEmpty())
    }
}
