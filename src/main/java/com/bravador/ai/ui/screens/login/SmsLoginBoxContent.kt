/*
 * Builds the SMS login screen body and hands it to SmsLoginLayout, which also receives the
 * agreement row and an optional footer. The form stacks a phone field, a code field with a
 * send-code action, and a submit button, and adds a second sign-in button when onWeChatClick is
 * set. The caller supplies the values, callbacks, modifiers and three MutableFloatState holders;
 * during placement the form writes the measured pixel heights of the phone block, the code block
 * and the submit button into them for the caller to read. The loading flag disables the submit
 * button and the second sign-in button together.
 */
package com.bravador.ai.ui.screens.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.AppDispatchers
import com.bravador.ai.ResourceIds
import com.bravador.ai.analyze.measureEntry
import com.bravador.ai.auth.carrier.ui.CompactHeightBreakpoint
import com.bravador.ai.hexColor

/**
 * All inputs are fixed for one instance, so the caller builds a new instance with fresh values
 * after each state change. The three MutableFloatState fields are the only state this class
 * writes, and it writes them only from onPlaced callbacks.
 */
internal class SmsLoginBoxContent(
    private val topInset: Dp,
    private val bottomInset: Dp,
    private val keyboardInset: Dp,
    private val scrollState: ScrollState,
    private val scrollEnabled: Boolean,
    private val footerContent: (@Composable () -> Unit)?,
    private val bringIntoView: BringIntoViewRequester,
    private val loading: Boolean,
    private val onLoginClick: () -> Unit,
    private val onWeChatClick: (() -> Unit)?,
    private val topBlockHeight: MutableFloatState,
    private val phone: String,
    private val onPhoneChange: (String) -> Unit,
    private val phoneModifier: Modifier,
    private val codeFieldHeight: MutableFloatState,
    private val code: String,
    private val onCodeChange: (String) -> Unit,
    private val codeLabel: String,
    private val codeEnabled: Boolean,
    private val onSendCodeClick: () -> Unit,
    private val codeModifier: Modifier,
    private val loginButtonHeight: MutableFloatState,
    private val agreed: Boolean,
    private val onUserAgreementClick: () -> Unit,
    private val onPrivacyPolicyClick: () -> Unit,
    private val onAgreementLinkClick: () -> Unit,
) {

    /**
     * As an operator, an instance can be called like a function, as content(scope), inside a
     * BoxWithConstraints content lambda, which supplies the scope whose maxHeight drives the
     * compact-height choices below.
     */
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
            // Read once here so that the spacer height and the icon size below use the same
            // constraint value, passed to isCompactHeight in dp units via .value.
            val maxHeight = scope . maxHeight
            // The pinned bottom takes whichever inset is larger; for example, a 24dp navigation
            // inset with a 300dp keyboard gives 300dp, and a closed keyboard (0dp) gives 24dp.
            // imeAnimating is simply the inverse of scrollEnabled, so disabling scrolling tells
            // the layout the keyboard is animating.
            SmsLoginLayout(
                contentControlsHorizontalInset = 0.dp,
                contentControlsPinnedBottom = maxOf(bottomInset, keyboardInset),
                topSpacerHeight = topInset,
                scrollState = scrollState,
                imeAnimating = !scrollEnabled,
                form =     {
            Column(
                modifier = Modifier
                    .widthIn(max = 420.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 29.dp)
                    .bringIntoViewRequester(bringIntoView),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                    // onPlaced runs after every placement pass, so the stored height follows
                    // resizes. The size is in whole pixels, converted to Float for the state
                    // holder. Wrapping the field in a Box measures the field together with any
                    // padding in phoneModifier.
                    Box(
                        modifier = Modifier.onPlaced {
                            topBlockHeight.value = it.size.height.toFloat()
                        },
                        contentAlignment = Alignment.TopStart,
                    ) {
                        AppDispatchers.PhoneInputField(
                            modifier = phoneModifier,
                            value = phone,
                            onValueChange = onPhoneChange,
                        )
                    }
                    Spacer(modifier = Modifier.height(14.dp))
                    // Same pattern as the phone block: the code field's placed height, in pixels,
                    // goes to codeFieldHeight each time it is placed.
                    Box(
                        modifier = Modifier.onPlaced {
                            codeFieldHeight.value = it.size.height.toFloat()
                        },
                        contentAlignment = Alignment.TopStart,
                    ) {
                        AppDispatchers.CodeInputField(
                            value = code,
                            onValueChange = onCodeChange,
                            label = codeLabel,
                            enabled = codeEnabled,
                            onSendCodeClick = onSendCodeClick,
                            modifier = codeModifier,
                        )
                    }
                    Spacer(modifier = Modifier.height(26.dp))
                    // Passing enabled = !loading blocks a second submit while a request is in
                    // flight, and the same flag switches the button into its loading look.
                    SolidLoginButton(
                        text = "登录",
                        enabled = !loading,
                        loading = loading,
                        height = 52.dp,
                        cornerRadius = 18.dp,
                        fontSize = 17,
                        onClick = onLoginClick,
                        modifier = Modifier
                            .onPlaced {
                                // The measured height comes from the modifier the button
                                // actually uses, which is also measured as the "login.submit"
                                // entry of the "login_sms" page.
                                loginButtonHeight.value = it.size.height.toFloat()
                            }
                            .measureEntry("login.submit", "login_sms"),
                    )
                    // The whole second sign-in section, including its top spacer, is left out when
                    // the callback is null. Because onWeChatClick is a private val, the null check
                    // smart-casts it for the onClick below.
                    if (onWeChatClick != null) {
                    // The gap above the second sign-in button shrinks from 34dp to 22dp when the
                    // height is compact.
                    Spacer(
                        modifier = Modifier.height(
                            if (CompactHeightBreakpoint.isCompactHeight(maxHeight.value)) {
                                22.dp
                            } else {
                                34.dp
                            },
                        ),
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // widthIn(min = 48dp) keeps a touch target at least 48dp wide even if the
                        // label is narrow. Merging descendant semantics makes the icon and label
                        // one Button node for accessibility. Setting indication to null removes
                        // the press ripple. The button is disabled while loading, like the submit
                        // button.
                        Column(
                            modifier = Modifier
                                .widthIn(min = 48.dp)
                                .semantics(mergeDescendants = true) {}
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    enabled = !loading,
                                    role = Role.Button,
                                    onClick = onWeChatClick,
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Traced: compact gives 58 - 20 = 38, which is raised to the 44 floor;
                            // otherwise 64 - 20 = 44 exactly. So, as written, both branches
                            // produce a 44dp circle.
                            val wechatButtonSize = if (CompactHeightBreakpoint.isCompactHeight(maxHeight.value)) {
                                (58 - 20f).coerceAtLeast(44f).dp
                            } else {
                                (64 - 20f).coerceAtLeast(44f).dp
                            }
                            Box(
                                modifier = Modifier
                                    .size(wechatButtonSize)
                                    .background(
                                        hexColor("#F3F3F3"),
                                        CircleShape,
                                    ),
                                contentAlignment = Alignment.Center,
                            ) {
                                // A null content description leaves the icon unannounced, because
                                // the merged Text label below already names the button.
                                Image(
                                    painterResource(ResourceIds.plus_wechat),
                                    null,
                                    Modifier.size(24.dp),
                                )
                            }
                            // The 10dp gap separates the circle from its one-line label; maxLines
                            // = 1 keeps the label from wrapping inside the 48dp minimum width.
                            Spacer(modifier = Modifier.height(10.dp))
                            Text(
                                text = "微信登录",
                                color = Color.Black,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Light,
                                lineHeight = 17.sp,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
        },
                // The row takes the toggle, then the terms and privacy links, in that order.
                agreement = {
                    UnifiedLoginAgreementRow(
                        agreed, null, 12.dp, 7.dp, 88.dp, 72.dp, Int.MAX_VALUE,
                        onUserAgreementClick, onPrivacyPolicyClick, onAgreementLinkClick, null,
                        Modifier.padding(horizontal = 28.dp), true,
                    )
                },
                bottomInvitationSection = footerContent ?: {},
            )
    }
}
