/*
 * Hosts a full-screen referral web dialog whose target is chosen by a long-running navigation
 * effect, and reports whether that dialog is showing. The effect writes its chosen navigation into
 * remembered state, a non-null value composes the dialog, and dismissing it sets the state back to
 * null. Callbacks and the login flag reach the effect through updated-state holders, so it keeps
 * running across recompositions yet always calls the newest lambdas.
 */
package com.bravador.ai.homev2.container.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bravador.ai.referral.CouponReferralWebNavigation

@Composable
fun isReferralDialogShown(
    accessToken: String,
    userId: String,
    onRequestLogin: () -> Unit,
    onDesktop: () -> Unit,
    onSavings: () -> Unit,
    onFeedback: () -> Unit,
    onClose: () -> Unit,
    isLoggedIn: Boolean,
    onNewChat: (String) -> Unit
): Boolean {
    // Only accessToken and userId vary among these keys, so a change to either drops any open
    // navigation and starts again from null.
    var referralWebNavigation by remember(accessToken, userId, true, "https://web.app.example") {
        mutableStateOf<CouponReferralWebNavigation?>(null)
    }
    val currentIsLoggedIn by rememberUpdatedState(isLoggedIn)
    val currentOnRequestLogin by rememberUpdatedState(onRequestLogin)
    val currentOnDesktop by rememberUpdatedState(onDesktop)
    val currentOnSavings by rememberUpdatedState(onSavings)
    val currentOnFeedback by rememberUpdatedState(onFeedback)
    val currentOnClose by rememberUpdatedState(onClose)
    val currentOnNewChat by rememberUpdatedState(onNewChat)
    // Uses the same keys as the state above: a new token or user cancels this effect and launches
    // a fresh one, while new callbacks or a new login flag alone do not restart it.
    LaunchedEffect(accessToken, userId, true, "https://web.app.example") {
        referralNavigationEffect(
            true,
            accessToken,
            userId,
            { referralWebNavigation = it },
            { currentOnNewChat(it) },
            { currentOnRequestLogin() },
            { currentIsLoggedIn },
            { currentOnFeedback() },
            { currentOnDesktop() },
            { currentOnSavings() },
            { currentOnClose() }
        )
    }
    referralWebNavigation?.let { navigation ->
        val onDismiss: () -> Unit = remember(navigation, referralWebNavigation) {
            { referralWebNavigation = null }
        }
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false
            ),
            content = {
                couponReferralWebContent(navigation, accessToken, userId, onDismiss)
            }
        )
    }
    // Reflects the state as read in this composition; after a dismissal it becomes false on the
    // next recomposition.
    return referralWebNavigation != null
}
