/*
 * Lays out the manual invite-code editor as a scrollable, padded column holding a title, the code
 * field, a feedback row and confirm and cancel buttons. State is hoisted: the caller owns the
 * code, helper text and enabled flag, and edits flow back through onCodeChange. The helper text
 * and its click action are shown only while CouponReferralUtil.normalizeInviteInput returns
 * non-null for the current code. A new press anywhere in the editor clears focus and hides the
 * soft keyboard, and both buttons do the same before calling their callbacks.
 */
package com.bravador.ai.referral

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.coroutineScope

import com.bravador.ai.hexColor
import com.bravador.ai.ui.screens.login.SolidLoginButton

/**
 * keyboardController may be null, and every hide call here is null-safe, so the editor still works
 * when no software keyboard controller is available.
 */
@Composable
fun CouponReferralManualEditorContent(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    code: String,
    onCodeChange: (String) -> Unit,
    supportingText: String,
    alwaysShowHelper: Boolean,
    helperAction: (() -> Unit)?,
    defaultHelper: String,
    confirmEnabled: Boolean,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    Column(
        modifier =
            Modifier
                // A fresh press anywhere in the editor drops focus and hides the keyboard
                .pointerInput(Unit) {
                    // The coroutineScope wrapper gives the pointer loop a scope that is cancelled
                    // with the pointerInput block, which is how the endless loop below ends.
                    coroutineScope {
                        awaitPointerEventScope {
                            // Runs for as long as the modifier stays attached; the
                            // pointerInput(Unit) key means the loop is never restarted on
                            // recomposition.
                            while (true) {
                                val event =
                                    awaitPointerEvent(
                                        pass =
                                            PointerEventPass.Initial
                                    )
                                val hasInitialPress =
                                    event
                                        .changes
                                        .any {
                                            // Only a down edge counts: pressed now but not before,
                                            // so drags and held pointers do not clear focus again
                                            // on every move.
                                            it.pressed &&
                                                it
                                                    .previousPressed
                                                    .not()
                                        }

                                if (hasInitialPress
                                ) {
                                    // force = true clears focus even when the focused node would
                                    // otherwise keep it.
                                    focusManager
                                        .clearFocus(
                                            force =
                                                true
                                        )
                                    keyboardController
                                        ?.hide()
                                }
                            }
                        }
                    }
                }
                .verticalScroll(rememberScrollState())
                .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 48dp minimum height keeps the title row a stable size; the test tag lets UI tests
        // find it.
        Box(
            modifier =
                Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .testTag("coupon-referral-code-title"),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "填写邀请码",
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }

        CouponReferralCodeInput(
            value = code,
            onValueChange = onCodeChange
        )

        Column(
            modifier =
                Modifier
                .fillMaxWidth()
                .heightIn(min = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Example: a code that normalizes to null gives "" and hides the hint; a valid code
            // with empty supportingText falls back to defaultHelper.
            val actualSupportingText =
                if (
                    CouponReferralUtil.normalizeInviteInput(
                        code
                    ) != null
                ) {
                    supportingText.ifEmpty {
                        defaultHelper
                    }
                } else {
                    ""
                }
            // Persistence is keyed on the caller's raw supportingText rather than the filtered
            // text above, so it can be true while the displayed text is empty.
            val actualAlwaysShow =
                supportingText
                    .isNotEmpty() ||
                alwaysShowHelper
            // The click action is dropped to null unless the code normalizes, so the helper is not
            // clickable for input that cannot be used.
            val actualAction =
                helperAction?.takeIf {
                    CouponReferralUtil.normalizeInviteInput(
                        code
                    ) != null
                }

            CouponReferralManualFeedbackRow(
                supportingText = actualSupportingText,
                onSupportingTextClick =
                    actualAction,
                hasPersistentSupportingText =
                    actualAlwaysShow
            )
        }

        Column(
            modifier =
                Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // isLoading is fixed to false here; only confirmEnabled controls whether the button
            // responds. Focus is cleared and the keyboard hidden before onConfirm runs.
            SolidLoginButton(
                text = "确认",
                enabled = confirmEnabled,
                isLoading = false,
                52.dp,
                18.dp,
                16,
                onClick = {
                    focusManager.clearFocus(
                        force = true
                    )
                    keyboardController?.hide()
                    onConfirm()
                },
                modifier =
                    Modifier.testTag(
                        "coupon-referral-code-confirm"
                    )
            )

            // Cancel follows the same order as confirm: drop focus, hide the keyboard, then call
            // onCancel.
            TextButton(
                onClick = {
                    focusManager.clearFocus(
                        force = true
                    )
                    keyboardController?.hide()
                    onCancel()
                },
                modifier =
                    Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp)
                    .testTag(
                        "coupon-referral-code-cancel"
                    ),
                colors =
                    ButtonDefaults.textButtonColors(
                        contentColor =
                            hexColor(
                                "#8E8E93"
                            )
                    ),
                contentPadding =
                    PaddingValues(
                        0.dp
                    )
            ) {
                Text(
                    text = "取消"
                )
            }
        }
    }
}
