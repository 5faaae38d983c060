/*
 * Builds a quick-login screen in Compose from state and callbacks that the caller supplies. The
 * class holds that data, and its invoke operator lays it out inside a BoxWithConstraintsScope,
 * using the scope's maximum height to size fonts, spacers and buttons. Whether carrier is null
 * switches the title styling, the button label and the button font size. The one-tap button runs
 * onConfirm, while the two alternate entries run onLeftAction and onRightAction. The agreement row
 * sits at the bottom and reports toggles through onAgreeChange.
 */
package com.bravador.ai.auth.carrier.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.hexColor
import com.bravador.ai.ui.screens.login.LoginBrandHero
import com.bravador.ai.ui.screens.login.SolidLoginButton
import com.bravador.ai.ui.screens.login.UnifiedLoginAgreementRow

/**
 * Carries one snapshot of screen state and callbacks. A new instance with new values is needed for
 * the UI to show changed state. onConfirm drives the main button, while onOneTapLogin and
 * onSmsLogin are passed only to the agreement row.
 */
internal class CarrierQuickLoginLayout(
    val isAgreed: Boolean,
    val phoneNumber: String,
    val onAgreeChange: (Boolean) -> Unit,
    val onOneTapLogin: () -> Unit,
    val onSmsLogin: () -> Unit,
    val onPrivacyClick: () -> Unit,
    val carrier: CarrierInfo?,
    val title: String,
    val subtitle: String?,
    val buttonEnabled: Boolean,
    val isUnsupported: Boolean,
    val loginState: CarrierUiState,
    val onConfirm: () -> Unit,
    val onLeftAction: () -> Unit,
    val onRightAction: () -> Unit,
) {

    /**
     * Must be called from a BoxWithConstraints content block, because every size below comes from
     * the maxWidth and maxHeight of that scope.
     */
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val contentWidth = scope.maxWidth
        val contentHeight = scope.maxHeight
        // A compact height picks a 32 sp title on 34 sp lines, and other heights get 34 sp on 36
        // sp lines.
        val cardTitleFontSize = (if (contentHeight.isCompactHeight()) 32f else 34f).sp
        val cardTitleLineHeight = (if (contentHeight.isCompactHeight()) 34f else 36f).sp
        // verticalScroll gives its child unbounded height, so heightIn(min = contentHeight) makes
        // the column at least one screen tall. SpaceBetween can then push the agreement row to the
        // bottom when everything fits, and the page scrolls when it does not.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .heightIn(min = contentHeight),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = if (contentHeight.isCompactHeight()) 24f.dp else 28f.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Adds top space above the hero: 14 + 70 = 84 dp when the height is 720 dp or
                // less, otherwise 18 + 70 = 88 dp.
                Spacer(
                    modifier = Modifier.height(
                        (
                            if (contentHeight <= 720.dp) {
                                14f + 70f
                            } else {
                                18f + 70f
                            }
                            )
                            .coerceAtLeast(0f)
                            .dp,
                    ),
                )
                LoginBrandHero(contentWidth = contentWidth, contentHeight = contentHeight)
                Spacer(modifier = Modifier.height(if (contentHeight.isCompactHeight()) 28f.dp else 38f.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 34.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // With no carrier the title is grey, 17 sp Medium and may wrap to 2 lines.
                    // With a carrier it is black, SemiBold, tightly tracked and kept to 1 line.
                    Text(
                        text = title,
                        color = if (carrier == null) {
                            hexColor("#858588")
                        } else {
                            Color.Black
                        },
                        fontSize = if (carrier == null) 17.sp else cardTitleFontSize,
                        fontWeight = if (carrier == null) FontWeight.Medium else FontWeight.SemiBold,
                        lineHeight = if (carrier == null) 24.sp else cardTitleLineHeight,
                        letterSpacing = if (carrier == null) 0.sp else (-1.1f).sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = cardTitleLineHeight.value.dp),
                        maxLines = if (carrier == null) 2 else 1,
                    )
                    // When subtitle is null, both the subtitle and its 9 dp spacer are skipped, so
                    // the button moves up by that amount.
                    subtitle?.let {
                        Spacer(modifier = Modifier.height(9.dp))
                        Text(
                            text = it,
                            color = hexColor("#8E8E93"),
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                    Spacer(modifier = Modifier.height(if (contentHeight.isCompactHeight()) 19f.dp else 27f.dp))
                    // The label depends only on whether carrier is null, and the fallback label is
                    // longer, so it gets a 13 sp font instead of 18 sp.
                    SolidLoginButton(
                        text = if (carrier == null) {
                            "当前网络暂不支持一键登录，请使用短信登录"
                        } else {
                            "一键登录"
                        },
                        enabled = buttonEnabled,
                        loading = isUnsupported || loginState == CarrierUiState.Authorizing,
                        height = (if (contentHeight.isCompactHeight()) 56f else 60f).minus(4f).coerceAtLeast(48f).dp,
                        cornerRadius = 16.dp,
                        fontSize = if (carrier == null) 13 else 18,
                        onClick = onConfirm,
                        modifier = Modifier
                            .padding(horizontal = 12.dp)
                            .shadow(
                                elevation = 8.dp,
                                shape = RoundedCornerShape(16.dp),
                                clip = false,
                            ),
                    )
                    Spacer(modifier = Modifier.height(if (contentHeight.isCompactHeight()) 22f.dp else 34f.dp))
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(40.dp),
                    ) {
                        // Both entries pass the negation of isUnsupported. The size works out the
                        // same in both layouts: 58 − 20 = 38 is raised to the 44 dp floor, and 64
                        // − 20 = 44 dp already meets it.
                        ParityCarrierAlternateLoginEntry(
                            availableWidth = !isUnsupported,
                            resendButtonHeight = (if (contentHeight.isCompactHeight()) 58f else 64f).minus(20f).coerceAtLeast(44f).dp,
                            onClick = onLeftAction,
                        )
                        ParityCarrierWechatLoginEntry(
                            availableWidth = !isUnsupported,
                            resendButtonHeight = (if (contentHeight.isCompactHeight()) 58f else 64f).minus(20f).coerceAtLeast(44f).dp,
                            onClick = onRightAction,
                        )
                    }
                }
            }
            // Sits outside the inner column, so SpaceBetween places it last at the foot of the
            // screen. Int.MAX_VALUE lets its text wrap without truncation.
            UnifiedLoginAgreementRow(
                checked = isAgreed,
                phoneNumber = phoneNumber,
                maxLines = Int.MAX_VALUE,
                // Toggles the agreement state, remembered per callback and current state
                onCheckedChange = remember(onAgreeChange, isAgreed) { { onAgreeChange(!isAgreed) } },
                onOneTap = onOneTapLogin,
                onSmsLogin = onSmsLogin,
                onPrivacyClick = onPrivacyClick,
                modifier = Modifier
                    .padding(horizontal = 28.dp),
            )
        }
    }
}
