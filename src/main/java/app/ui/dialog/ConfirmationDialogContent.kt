/*
 * Builds, without composing it, a lambda that centers a confirmation card in a full-size Box with
 * 32 dp of padding on the left and right. Every argument is captured and passed unchanged, in the
 * same order, to ConfirmationDialog.confirmationDialogCard.
 */
package app.ui.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// 对话框内容：在铺满并水平留白的 Box 中居中显示确认卡片
fun ConfirmationDialogContent(
    title: String,
    message: String,
    confirmLabel: String,
    dismissLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onCancel: (() -> Unit)?,
    dismissible: Boolean,
    danger: Boolean,
    showCancel: Boolean,
    extraContent: Function3<Any?, Composer, Int, Unit>?,
    bodyContent: (@Composable () -> Unit)?,
): @Composable () -> Unit =
    {
        Box(
            modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The arguments are fixed when the lambda is built, so new values need a new lambda,
            // and the caller must invoke the result inside a composition.
            ConfirmationDialog.confirmationDialogCard(
                title,
                message,
                confirmLabel,
                dismissLabel,
                onConfirm,
                onDismiss,
                onCancel,
                dismissible,
                danger,
                showCancel,
                extraContent,
                bodyContent,
            )
        }
    }
