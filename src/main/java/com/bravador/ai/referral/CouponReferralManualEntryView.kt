/*
 * Renders a manual coupon-referral code flow in Compose: a small tonal button that opens entry,
 * and a dialog holding a card with a single-line text field, cancel and confirm buttons, and a
 * feedback row. All state is hoisted: the caller owns the input text, error message, enabled and
 * loading flags and supplies the callbacks, so these composables only read parameters and report
 * events upward. The login entry puts the button in a top-end aligned box, and the editor wraps
 * the card in a full-width dialog that clears existing focus when it first appears. Loading locks
 * editing and cancel, while the enabled flag changes both the confirm rule and how feedback is
 * colored.
 */
package com.bravador.ai.referral

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.bravador.ai.hexColor

/**
 * Places the manual-entry button at the top-right of a full-width strip with uneven horizontal
 * padding; the caller's modifier is applied to the outer box before the fill and padding.
 */
@Composable
fun CouponReferralLoginEntry(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 16.dp, top = 8.dp),
        contentAlignment = Alignment.TopEnd,
    ) {
        // The click is passed on unchanged, so opening the editor is left to whoever supplies
        // onClick.
        CouponReferralManualEntry(onClick = onClick)
    }
}

/**
 * Draws a compact tonal button with a fixed light container color and a black label.
 */
@Composable
fun CouponReferralManualEntry(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The outer box keeps a 48 dp minimum touch height around a button that may be as short as 44
    // dp, and carries the test tag used to find the entry.
    Box(
        modifier = Modifier
            .heightIn(min = 48.dp)
            .testTag("coupon-referral-login-entry-touch-area"),
        contentAlignment = Alignment.Center
    ) {
        FilledTonalButton(
            onClick = onClick,
            modifier = Modifier.heightIn(min = 44.dp),
            colors = ButtonDefaults.filledTonalButtonColors(
                containerColor = hexColor("#F3F3F3"),
                contentColor = Color.Black
            ),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)
        ) {
            Text(
                text = "输入邀请码",
                color = Color.Black,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Stateless editor body: input and error arrive as values and changes leave only through the
 * callbacks, so the field shows whatever text the caller last passed in. Three flags interact:
 * enabled and loading gate the field, loading alone gates cancel, and confirm also needs non-blank
 * input. For example, enabled true, loading false and input "  " leaves the field editable but
 * confirm disabled.
 */
@Composable
fun CouponReferralManualEditorCard(
    input: String,
    error: String,
    onInputChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    title: String?,
    enabled: Boolean,
    loading: Boolean,
    onAction: (() -> Unit)?,
) {
    // Read here, outside the themed block, and used by the Done action to drop focus from the
    // field.
    val focusManager = LocalFocusManager.current
    // May be null when no software keyboard controller is available, hence the safe call in the
    // Done action.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Forces a white surface with black content regardless of the app theme
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(
            surface = Color.White,
            onSurface = Color.Black,
        ),
    ) {
        val shape = RoundedCornerShape(22.dp)
        Surface(
            modifier = Modifier
                .fillMaxWidth(),
            shape = shape,
            color = Color.White,
            shadowElevation = 10.dp,
            tonalElevation = 0.dp
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 18.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // When title is null no header is emitted, and the 16 dp spacing applies only
                // between the children that are present.
                title?.let {
                    Text(
                        text = it,
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                // Editable only when enabled and not loading; for example, loading true freezes
                // the field even while enabled is true.
                val fieldEnabled = enabled && !loading
                // Single-line with an ASCII keyboard; pressing Done only hides the keyboard and
                // clears focus, it never calls onConfirm.
                BasicTextField(
                    value = input,
                    onValueChange = onInputChange,
                    enabled = fieldEnabled,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Start
                    ),
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 48.dp),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // The placeholder sits behind the inner field only while input is
                            // empty, so it vanishes as soon as the caller echoes back the first
                            // character.
                            if (input.isEmpty()) {
                                Text(
                                    text = "请输入邀请码",
                                    color = hexColor("#8E8E93"),
                                    fontSize = 16.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Clip
                                )
                            }
                            // Wrapping the inner field in a full-width box makes the whole row
                            // width tappable and keeps the text aligned with the placeholder.
                            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                                innerTextField()
                            }
                        }
                    },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Ascii,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            keyboardController?.hide()
                            focusManager.clearFocus()
                        }
                    )
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Cancel stays usable when enabled is false and is blocked only while loading.
                    TextButton(
                        onClick = onCancel,
                        enabled = !loading,
                        modifier = Modifier
                            .weight(1f)
                            .heightIn(min = 48.dp)
                    ) {
                        Text("取消", color = Color.Black, fontSize = 13.sp)
                    }
                    // Both buttons take weight 1f, so they split the row width equally; the
                    // disabled colors keep the same container and only fade the label to 35%
                    // alpha.
                    FilledTonalButton(
                        onClick = onConfirm,
                        modifier = Modifier
                            .weight(1f)
                            .heightIn(min = 48.dp),
                        enabled = enabled && !loading && input.isNotBlank(),
                        colors = ButtonDefaults.filledTonalButtonColors(
                            containerColor = hexColor("#F3F3F3"),
                            contentColor = Color.Black,
                            disabledContainerColor = hexColor("#F3F3F3"),
                            disabledContentColor = Color.Black.copy(alpha = 0.35f)
                        ),
                        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp)
                    ) {
                        // The label switches to a processing text while loading, and since confirm
                        // is disabled then, no second submit can start from this button.
                        Text(if (loading) "处理中..." else "确认", fontSize = 13.sp)
                    }
                }
                // The feedback row is composed even when the error is empty, so it keeps its slot
                // at the bottom of the card.
                CouponReferralManualFeedbackRow(
                    text = error,
                    enabled = enabled,
                    onAction = onAction,
                )
            }
        }
    }
}

/**
 * Dialog host for the editor card; turning off the platform default width lets the card span the
 * screen minus 16 dp on each side.
 */
@Composable
fun CouponReferralManualEditor(
    input: String,
    error: String,
    onInputChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    title: String?,
    enabled: Boolean,
    loading: Boolean,
    onAction: (() -> Unit)?,
) {
    val focusManager = LocalFocusManager.current
    // Keyed on Unit, so this runs once when the editor enters composition; force clears focus from
    // whatever held it behind the dialog.
    LaunchedEffect(Unit) {
        focusManager.clearFocus(force = true)
    }
    // Back presses and outside taps call onCancel, the same callback as the cancel button, so the
    // caller handles one dismissal path.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
    ) {
        // imePadding lifts the card above the soft keyboard when it opens.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding()
                .padding(horizontal = 16.dp)
        ) {
            CouponReferralManualEditorCard(
                input = input,
                error = error,
                onInputChange = onInputChange,
                onConfirm = onConfirm,
                onCancel = onCancel,
                title = title,
                enabled = enabled,
                loading = loading,
                onAction = onAction,
            )
        }
    }
}

/**
 * Shows the error or status line, with an optional warning icon and action button, centered across
 * the card width.
 */
@Composable
private fun CouponReferralManualFeedbackRow(
    text: String,
    enabled: Boolean,
    onAction: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("coupon-referral-feedback"),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon appears only for non-empty text while enabled; when disabled the text is shown
        // gray and without an icon, as a note rather than an error.
        if (text.isNotEmpty() && enabled) {
            Icon(
                imageVector = Icons.Outlined.ErrorOutline,
                contentDescription = null,
                tint = hexColor("#FF3B30"),
                modifier = Modifier
                    .size(13.dp)
                    .testTag("coupon-referral-feedback-icon")
            )
        }
        // weight with fill false lets long text wrap within the remaining space without
        // stretching, so the row stays centered and the action button is not pushed out.
        Text(
            text = text,
            color = if (enabled) hexColor("#FF3B30") else hexColor("#8E8E93"),
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .weight(1f, fill = false)
                .testTag("coupon-referral-feedback-text")
        )
        // The action button depends only on a callback being supplied, not on the text or the
        // enabled flag.
        if (onAction != null) {
            TextButton(
                onClick = onAction,
                modifier = Modifier.heightIn(min = 48.dp),
            ) {
                Text("去设置", color = Color.Black, fontSize = 13.sp)
            }
        }
    }
}
