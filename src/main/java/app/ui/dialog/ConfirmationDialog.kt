/*
 * Shows a modal confirmation dialog with up to two buttons, built from three composable functions.
 * confirmationDialog opens the window and passes every argument on to confirmationDialogCard. The
 * card lays out an optional title, an optional message or custom body, a hairline divider and a
 * button row, and confirmationDialogButton draws each button. The enabled flags pass down to set
 * each button's colour and whether it can be clicked, and cancelEnabled also controls dismissal
 * from outside the buttons.
 */
package app.ui.dialog

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Renders the card inside a Dialog window; only confirmLabel, onDismiss and onConfirm are
 * required. When cancelEnabled is false, back-press and outside-tap dismiss requests are dropped,
 * so the user has to press a button.
 */
@Composable
fun confirmationDialog(
    title: String? = null,
    message: String? = null,
    cancelLabel: String? = null,
    confirmLabel: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: (() -> Unit)? = null,
    danger: Boolean = false,
    confirmEnabled: Boolean = true,
    cancelEnabled: Boolean = true,
    bodyContent: (@Composable ColumnScope.() -> Unit)? = null,
    confirmLabelContent: (@Composable () -> Unit)? = null
) {
    Dialog(
        onDismissRequest = {
            if (cancelEnabled) {
                // Dismiss requests from outside the buttons call onDismiss, never onCancel, even
                // when onCancel is supplied.
                onDismiss()
            }
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        confirmationDialogCard(
            title = title,
            message = message,
            cancelLabel = cancelLabel,
            confirmLabel = confirmLabel,
            onDismiss = onDismiss,
            onConfirm = onConfirm,
            onCancel = onCancel,
            danger = danger,
            confirmEnabled = confirmEnabled,
            cancelEnabled = cancelEnabled,
            bodyContent = bodyContent,
            confirmLabelContent = confirmLabelContent
        )
    }
}

/**
 * Lays out the card from top to bottom: title, body, a 0.5dp divider, then a 50dp button row. The
 * title appears only when non-blank, and the body block appears when message is non-blank or
 * bodyContent is given.
 */
@Composable
fun confirmationDialogCard(
    title: String?,
    message: String? = null,
    cancelLabel: String?,
    confirmLabel: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: (() -> Unit)? = null,
    danger: Boolean = false,
    confirmEnabled: Boolean,
    cancelEnabled: Boolean = true,
    bodyContent: (@Composable ColumnScope.() -> Unit)?,
    confirmLabelContent: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    val backgroundColor = Color(AndroidColor.parseColor("#FFFFFF"))
    val titleColor = Color(AndroidColor.parseColor("#111111"))
    val dividerColor = Color(AndroidColor.parseColor("#C7C7CC"))
    val actionColor = Color(AndroidColor.parseColor("#007AFF"))
    val disabledColor = Color(AndroidColor.parseColor("#AEAEB2"))
    val dangerColor = Color(AndroidColor.parseColor("#FF3B30"))
    val dialogShape = RoundedCornerShape(18.dp)
    // These two flags set the vertical spacing. With a title and a body, the body starts 10dp
    // below the title. With a body but no title, it starts 22dp from the top. With a title but no
    // body, a 20dp spacer sits before the divider.
    val hasTitle = !title.isNullOrBlank()
    val hasBody = !message.isNullOrBlank() || bodyContent != null
    Column(
        modifier = modifier
            .width(288.dp)
            .clip(dialogShape)
            .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (!title.isNullOrBlank()) {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 22.dp, end = 20.dp),
                color = titleColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
        }
        if (hasBody) {
            Column(
                modifier = Modifier.padding(
                    start = 20.dp,
                    top = if (hasTitle) 10.dp else 22.dp,
                    end = 20.dp,
                    bottom = 20.dp
                ),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                if (!message.isNullOrBlank()) {
                    Text(
                        text = message,
                        modifier = Modifier.fillMaxWidth(),
                        color = titleColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                    )
                }
                // The custom body runs after the message in the same column, so it sits 8dp below
                // the message and shares its 20dp side padding.
                bodyContent?.invoke(this)
            }
        } else if (hasTitle) {
            Box(
                modifier = Modifier
                    .height(20.dp)
            )
        }
        HorizontalDivider(
            thickness = 0.5.dp,
            color = dividerColor
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A null cancelLabel removes the cancel button and its separator, so the confirm
            // button fills the row. Otherwise both buttons have weight 1f and split the width
            // evenly.
            if (cancelLabel != null) {
                confirmationDialogButton(
                    text = cancelLabel,
                    color = if (cancelEnabled) actionColor else disabledColor,
                    onClick = onCancel ?: onDismiss,
                    modifier = Modifier.weight(1f),
                    enabled = cancelEnabled
                )
                Box(
                    modifier = Modifier
                        .width(0.5.dp)
                        .fillMaxHeight()
                        .background(dividerColor)
                )
            }
            confirmationDialogButton(
                text = confirmLabel,
                color = when {
                    !confirmEnabled -> disabledColor
                    danger -> dangerColor
                    else -> actionColor
                },
                onClick = onConfirm,
                modifier = Modifier.weight(1f),
                enabled = confirmEnabled,
                label = confirmLabelContent
            )
        }
    }
}

/**
 * Draws one flat button that fills the row's height and has square corners.
 */
@Composable
fun confirmationDialogButton(
    text: String,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    label: (@Composable () -> Unit)? = null
) {
    TextButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxHeight(),
        enabled = enabled,
        shape = RoundedCornerShape(0.dp),
        colors = ButtonDefaults.textButtonColors(
            contentColor = color,
            disabledContentColor = color
        )
    ) {
        // A non-null label runs and returns Unit, which is not null, so the elvis operator shows
        // Text(text) only when label is null. When label is given, the text argument is not shown.
        label?.invoke() ?: Text(text)
    }
}
