/*
 * Asks the user to confirm before a pending purchase is handed to the shopping routing. The prompt
 * turns a JdPendingPurchase into the dialog's inputs: it picks the message variant from whether
 * the authorization has a deeplink, and it wires confirm and dismiss to the controller.
 * JdPurchaseConfirmationDialog fixes the shapes, colours and button sizing and hosts a
 * non-default-width Dialog. JdPurchaseConfirmationDialogContent lays out the title, two messages
 * and the cancel/confirm buttons.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bravador.ai.shopping.JdPendingPurchase
import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.themeColor

/** Shows the JD purchase confirmation for a pending purchase; shows nothing when there is none. */
@Composable
internal fun JdPurchaseAuthorizationPrompt(
    pendingPurchase: JdPendingPurchase?,
    controller: ProductSearchController,
    onBeforeOpen: () -> Unit = {}
) {
    // A null purchase emits nothing, so callers can call this unconditionally and the dialog
    // disappears once the controller clears its pending purchase.
    if (pendingPurchase == null) return
    // The context is read during composition because the confirm lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // The in-app message variant is chosen only when the authorization carries a deeplink;
    // otherwise the browser variant is shown.
    JdPurchaseConfirmationDialog(
        inAppAuthorization = pendingPurchase.authorization.deeplink != null,
        onConfirm = {
            controller.shoppingRouting?.purchase(
                productId = pendingPurchase.product.id,
                context = context,
                beforeOpen = onBeforeOpen
            )
        },
        onDismiss = controller::dismissPurchaseAuthorization
    )
}

/**
 * Holds only styling decisions; all behaviour comes from the two callbacks.
 */
@Composable
internal fun JdPurchaseConfirmationDialog(
    inAppAuthorization: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // The card and both buttons share a 24 dp corner radius, and each button keeps a 48 dp minimum
    // height.
    val authorizationShape = RoundedCornerShape(24.dp)
    val authorizationContent = themeColor("#111217", "#F7F8F8")
    val buttonShape = RoundedCornerShape(24.dp)
    val buttonPadding = PaddingValues(8.dp)
    val buttonModifier = Modifier.heightIn(min = 48.dp)
    // Tapping outside is ignored, so the dialog closes only through the cancel button or a back
    // press, which both reach onDismiss. With the platform default width off, the Surface's full
    // width minus 28 dp per side sets the size.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        JdPurchaseConfirmationDialogContent(
            inAppAuthorization = inAppAuthorization,
            onConfirm = onConfirm,
            onDismiss = onDismiss,
            shape = authorizationShape,
            contentColor = authorizationContent,
            buttonShape = buttonShape,
            buttonPadding = buttonPadding,
            buttonModifier = buttonModifier
        )
    }
}

@Composable
private fun JdPurchaseConfirmationDialogContent(
    inAppAuthorization: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    shape: RoundedCornerShape,
    contentColor: Color,
    buttonShape: RoundedCornerShape,
    buttonPadding: PaddingValues,
    buttonModifier: Modifier
) {
    // Zero tonal elevation keeps the plain surface colour, and the 22 dp shadow alone separates
    // the card from the scrim.
    Surface(
        shape = shape,
        color = MaterialTheme.colorScheme.surface,
        contentColor = contentColor,
        tonalElevation = 0.dp,
        shadowElevation = 22.dp,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 28.dp)
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "进入京东下单",
                style = MaterialTheme.typography.titleLarge.copy(
                    fontSize = 19.sp,
                    lineHeight = 27.sp,
                    fontWeight = FontWeight.Bold
                ),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(14.dp))
            // The only text that depends on inAppAuthorization; the title and the commission
            // notice below are fixed.
            Text(
                text = if (inAppAuthorization) {
                    "即将以授权方式进入京东下单页。"
                } else {
                    "即将跳转到浏览器下单页。"
                },
                style = MaterialTheme.typography.bodyLarge.copy(
                    lineHeight = 25.sp,
                    fontWeight = FontWeight.Medium
                ),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Visible,
                color = MaterialTheme.colorScheme.onSurface
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = "非默认电商，独立佣金，请谨慎选择。",
                style = MaterialTheme.typography.bodyMedium.copy(
                    lineHeight = 22.sp,
                    fontWeight = FontWeight.SemiBold
                ),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Visible,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Both buttons take weight 1, so they split the row equally after the 12 dp gap, with
            // cancel first and confirm second.
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier.fillMaxWidth()
            ) {
                // A transparent container with primary-coloured content makes the confirm button
                // read like a text button beside the filled cancel button.
                val confirmColors = ButtonDefaults.filledTonalButtonColors(
                    containerColor = Color.Transparent,
                    contentColor = MaterialTheme.colorScheme.primary
                )
                FilledTonalButton(
                    onClick = onDismiss,
                    shape = buttonShape,
                    colors = ButtonDefaults.filledTonalButtonColors(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant,
                        contentColor = MaterialTheme.colorScheme.onSurfaceVariant
                    ),
                    contentPadding = buttonPadding,
                    modifier = buttonModifier.weight(1f)
                ) {
                    Text("取消")
                }
                // The confirm click only runs onConfirm; closing the dialog is left to whoever
                // owns the pending purchase.
                FilledTonalButton(
                    onClick = onConfirm,
                    shape = buttonShape,
                    colors = confirmColors,
                    contentPadding = buttonPadding,
                    modifier = buttonModifier.weight(1f)
                ) {
                    Text("确认下单")
                }
            }
        }
    }
}
