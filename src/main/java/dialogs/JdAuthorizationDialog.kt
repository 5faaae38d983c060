package dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * The JD authorisation activity's dialog: the state of the purchase, Continue while a purchase is
 * pending, and Cancel (both held while a step runs).
 */
@Composable
fun JdAuthorizationDialog(
    message: String?,
    busy: Boolean,
    canContinue: Boolean,
    onContinue: () -> Unit,
    onCancel: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = { if (!busy) onCancel() },
        title = { Text("京东授权") },
        text = { Text(message ?: "正在处理京东授权…") },
        confirmButton = {
            if (canContinue) TextButton(onClick = onContinue, enabled = !busy) { Text("继续购买") }
        },
        dismissButton = { TextButton(onClick = onCancel, enabled = !busy) { Text("取消") } },
    )
}
