/*
 * Builds a vertically scrolling SubcomposeLayout that fills the box, padded at the top by topInset
 * and at the bottom by the system insets. It turns the box constraints into an available height in
 * dp and remembers a SmsLoginSubcomposeMeasure policy, which is rebuilt only when its inputs
 * change.
 */
package com.bravador.ai.ui.screens.login

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

class SmsLoginLayoutScope(
    private val headerInset: Float,
    private val footerInset: Float,
    private val topInset: Float,
    private val scrollState: ScrollState,
    private val formContent: @Composable () -> Unit,
    private val agreementContent: @Composable () -> Unit,
    private val inviteContent: (@Composable () -> Unit)?,
    private val showInvite: Boolean,
) {
    @Composable
    fun invoke(scope: BoxWithConstraintsScope) = with(scope) {
        val screenWidth = maxWidth.value
        val screenHeight = maxHeight.value
        val scrollTopSystemInset = headerInset
        // The bottom padding uses the larger of the header and footer insets.
        val scrollBottomSystemInset = maxOf(headerInset.dp, footerInset.dp).value
        val layoutScrollTop = topInset
        // Example: an 800dp screen with a 0dp topInset and a 40dp header inset leaves 760dp for
        // the measure policy.
        val availableHeightDp = screenHeight - layoutScrollTop - scrollTopSystemInset
        // Negative heights are clamped to 0dp, so the overflow arithmetic in the measure policy
        // never sees a negative viewport.
        val measurementAvailableHeight = maxOf(0.dp, availableHeightDp.dp).value

        // The padding comes before verticalScroll, so it lies outside the scrolling viewport
        // instead of scrolling with the content.
        val scrollModifier = Modifier
            .fillMaxSize()
            .padding(top = layoutScrollTop.dp, bottom = scrollBottomSystemInset.dp)
            .testTag("sms-login-scroll")
            .verticalScroll(scrollState)

        // The remember keys hold every input of the policy, so a new policy object, and a new
        // measure pass, is made only when one of them changes.
        val slotsByName = remember(
            formContent,
            agreementContent,
            measurementAvailableHeight,
            screenHeight,
            screenWidth,
            inviteContent,
            showInvite,
        ) {
            SmsLoginSubcomposeMeasure(
                availableHeight = measurementAvailableHeight,
                screenHeight = screenHeight,
                screenWidth = screenWidth,
                inviteContent = inviteContent,
                formContent = formContent,
                agreementContent = agreementContent,
                showInvite = showInvite,
            )
        }

        SubcomposeLayout(
            modifier = scrollModifier,
            measurePolicy = slotsByName,
        )
    }
}
