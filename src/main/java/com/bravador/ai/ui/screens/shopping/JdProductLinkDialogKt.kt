/*
 * Shows a full-screen dialog where the user pastes a product link, looks it up in the background
 * and hands the found product to the caller. JdProductLinkDialog owns the state: the typed text, a
 * pending link whose non-null value means a lookup is running, and an error message.
 * JdProductLinkDialogContent only draws that state and reports taps and edits back. Submitting
 * sets the pending link, which restarts the LaunchedEffect that runs the lookup. Cancelling or
 * dismissing clears it, which cancels that effect's coroutine.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bravador.ai.shopping.ProductSearchApi
import com.bravador.ai.themedColor

@Composable
internal fun JdProductLinkDialog(
    accessToken: String,
    service: ProductSearchApi,
    onDismiss: () -> Unit,
    onAuthRequired: () -> Unit,
    onProduct: (JdLinkedProduct) -> Unit,
) {
    val link = remember { mutableStateOf("") }
    val pendingLink = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    // Lets the effect read the newest token without making the token a key, so a refreshed token
    // doesn't restart a running lookup.
    val latestAccessToken = rememberUpdatedState(accessToken)
    val resolveLink = pendingLink.value
    // A new key cancels the previous run, so only the lookup for the current pending link can
    // finish.
    LaunchedEffect(resolveLink, service) {
        // The effect also runs with a null key on first composition and after each clear; that run
        // does nothing.
        if (resolveLink == null) return@LaunchedEffect
        val token = latestAccessToken.value
        // Clearing the pending link before asking for login stops the loading state, so the dialog
        // isn't left stuck.
        if (token.isBlank()) {
            pendingLink.value = null
            onAuthRequired()
            return@LaunchedEffect
        }
        // Searches the link on JD; clears the pending link when the answer is for it (the loading
        // ends), then hands over the product, asks for login on a 401, or shows the error.
        lookupJdProduct(service, onAuthRequired, onProduct, pendingLink, latestAccessToken, error)
    }
    // Remembered per onDismiss, so the same lambda serves both the dismiss request and the cancel
    // button. Nulling the pending link first cancels any running lookup.
    val close = remember(onDismiss) { { pendingLink.value = null; onDismiss() } }
    // The dialog ignores the platform width and system window insets, so the content pads itself
    // for the keyboard and navigation bar.
    Dialog(
        onDismissRequest = close,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        JdProductLinkDialogContent(
            text = link.value,
            isLoading = pendingLink.value != null,
            errorMessage = error.value,
            onTextChange = { link.value = it; error.value = null },
            onCancel = close,
            onSubmit = {
                if (accessToken.isBlank()) {
                    // This branch checks the token from the current composition and never sets a
                    // pending link, so no lookup starts.
                    onAuthRequired()
                } else {
                    error.value = null
                    // The text is trimmed before it becomes the effect key: "  abc " is looked up
                    // as "abc". canSubmit has already required non-blank text, so the key is never
                    // empty.
                    pendingLink.value = link.value.trim()
                }
            },
        )
    }
}

/**
 * Keeps no state of its own apart from the focus requester, so it can be driven directly with
 * fixed values.
 */
@Composable
internal fun JdProductLinkDialogContent(
    text: String,
    isLoading: Boolean,
    errorMessage: String?,
    onTextChange: (String) -> Unit,
    onCancel: () -> Unit,
    onSubmit: () -> Unit,
    autoFocus: Boolean = true,
) {
    val focusRequester = remember { FocusRequester() }
    // Runs once per autoFocus value, putting focus in the text field as soon as the dialog opens.
    LaunchedEffect(autoFocus) {
        if (autoFocus) {
            focusRequester.requestFocus()
        }
    }
    val textColor = themedColor("#007AFF", "#0A84FF") // the system blue of the dialog's iOS-style bar
    // Submitting needs a non-blank link and no request in flight.
    val canSubmit = text.isNotBlank() && !isLoading
    // imePadding comes before navigationBarsPadding, so the column shrinks above the keyboard and
    // clears the navigation bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(themedColor("#F2F2F7", "#000000"))
            .imePadding()
            .navigationBarsPadding(),
    ) {
        // The three children overlap in one 44dp Box and are placed by alignment at the start, the
        // centre and the end.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 16.dp),
        ) {
            // Clipping before clickable keeps the ripple inside the circle. Padding after
            // clickable makes the padded area part of the touch target.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .height(44.dp)
                    .clip(CircleShape)
                    .background(themedColor("#FFFFFF", "#1C1C1E"))
                    .clickable(onClick = onCancel)
                    .padding(horizontal = 16.dp)
                    .testTag("shopping.jdLink.cancel"),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "取消",
                    color = textColor,
                    fontSize = 17.sp,
                    letterSpacing = 0.sp,
                )
            }
            Text(
                text = "京东转链",
                modifier = Modifier.align(Alignment.Center),
                color = textColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
            )
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .height(44.dp)
                    .clip(CircleShape)
                    .background(themedColor("#FFFFFF", "#1C1C1E"))
                    .clickable(enabled = canSubmit, onClick = onSubmit)
                    .padding(horizontal = 16.dp)
                    .testTag("shopping.jdLink.open"),
                contentAlignment = Alignment.Center,
            ) {
                // When submitting is not possible the label drops to 40% alpha, matching the
                // disabled click.
                Text(
                    text = "跳转",
                    color = textColor.copy(alpha = if (canSubmit) 1f else 0.4f),
                    fontSize = 17.sp,
                    letterSpacing = 0.sp,
                )
            }
        }
        // weight(1f) gives this column all the height left under the bar. The padding sits after
        // verticalScroll, so it scrolls with the content.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 44.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Surface(
                shape = RoundedCornerShape(28.dp),
                color = themedColor("#FFFFFF", "#1C1C1E"),
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The field is disabled while a lookup runs, so the link can't change under a
                    // request that is still in flight.
                    TextField(
                        value = text,
                        onValueChange = onTextChange,
                        enabled = !isLoading,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                        textStyle = TextStyle(color = textColor, fontSize = 15.sp),
                    )
                    // The message stays until the next edit, because the parent clears the error
                    // on every text change.
                    if (errorMessage != null) {
                        Text(
                            text = errorMessage,
                            color = MaterialTheme.colorScheme.error,
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }
    }
}
