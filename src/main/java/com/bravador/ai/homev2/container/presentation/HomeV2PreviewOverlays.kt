/*
 * Draws two full-size overlays driven by shared holders: a web page layer for a pending url and an
 * image layer for local preview data. Writing a url to homeState.errorMessage opens the web layer,
 * and clearing it closes the layer; listState.lastError does the same for the image layer. For a
 * url that passes the referral check, the user id and token in place when it first appeared are
 * remembered. If either changes later, the url is cleared instead of redrawn.
 */
package com.bravador.ai.homev2.container.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bravador.ai.chat.ChatComposables2
import com.bravador.ai.chat.skills.ChatSkillsComposerContext
import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions
import com.bravador.ai.referral.CouponReferralWebAction
import app.state2.ChoiceState
import app.state2.HomeScreenState
import app.state2.ListState

/**
 * Shows the web page preview and the image preview on top of the home screen.
 */
@Composable
fun BoxScope.HomeV2PreviewOverlays(
    homeState: HomeScreenState,
    listState: ListState,
    choiceState: ChoiceState,
    noticeActions: HomeV2NoticeActions,
    browserActions: HomeBrowserActions,
    accessToken: String,
    userId: String,
    skillsComposerContext: ChatSkillsComposerContext,
    onSkillRequest: (Any?) -> Unit,
    onReady: (Any?, Any?, Any?) -> Unit,
    onSkillStateChanged: (Any?) -> Unit,
    onNativeSkillAuth: () -> Unit,
    onPreviewDismiss: (Any?) -> Unit,
) {
    // The holder names do not match their use: errorMessage carries the url, lastError the image
    // data, isLoaded the session flag and draft the style settings for both layers.
    val pendingPreviewUrl by homeState.errorMessage
    val previewData by listState.lastError
    val sessionLoaded by listState.isLoaded
    val sharedSettings by choiceState.draft

    val allowedBaseUrl = "https://web.app.example"

    pendingPreviewUrl?.let { previewUrl ->
        // Auth values captured when this preview url was first shown
        val openedWithAuth = remember(previewUrl) {
            // This is captured once per url, and later auth values never update it.
            Triple(userId, accessToken, allowedBaseUrl)
        }
        val trustedPreview = remember(previewUrl) {
            // The check is remembered per url, so it runs once for each new url rather than on
            // every recomposition.
            CouponReferralWebAction.isTrustedReferralUrl(previewUrl, allowedBaseUrl, true, true, true)
        }
        // A url that fails the check always renders. A url that passes renders only while the
        // current auth equals the captured auth. Example: user id u1 at opening and u2 later makes
        // the comparison false.
        if (!trustedPreview || openedWithAuth == Triple(userId, accessToken, allowedBaseUrl)) {
            // Changing this key discards the layer's remembered state and builds a fresh one.
            key(if (trustedPreview) openedWithAuth else previewUrl) {
                // A blank token gives false, but the token is still passed along.
                val hasAccessToken = accessToken.isNotBlank()
                val openPreviewLink = noticeActions::openPreviewLink
                val closePreview = noticeActions::closePreview
                val onPreviewEvent = noticeActions::handlePreviewEvent
                val openInBrowser = browserActions::openInBrowser
                // Closing clears the url holder, which removes this branch on the next
                // composition.
                val onClose = remember(homeState.errorMessage) {
                    { homeState.errorMessage.value = null }
                }
                ChatComposables2.chatComposerLayer(
                    previewUrl,
                    hasAccessToken,
                    accessToken,
                    userId,
                    onClose = onClose,
                    skillsComposerContext = skillsComposerContext,
                    onSkillRequest = onSkillRequest,
                    onReady = onReady,
                    onSkillStateChanged = onSkillStateChanged,
                    onNativeSkillAuth = onNativeSkillAuth,
                    onOpenLink = openPreviewLink,
                    onClosePage = closePreview,
                    onPreviewEvent = onPreviewEvent,
                    onOpenInBrowser = openInBrowser,
                    styleSettings = sharedSettings,
                    modifier = Modifier.fillMaxSize().align(Alignment.Center),
                    isTrusted = trustedPreview,
                    onPreviewDismiss = onPreviewDismiss,
                )
            }
        } else {
            // Auth values no longer match the ones the trusted preview was opened with
            LaunchedEffect(previewUrl, userId, accessToken, allowedBaseUrl) {
                // This runs once per combination of url and auth values, and it closes the page
                // instead of showing it with different credentials.
                homeState.errorMessage.value = null
            }
        }
    }

    // This layer is independent of the web layer. Because it is composed later in the Box, it
    // draws on top when both are present.
    previewData?.let { localPreview ->
        val onImageAction = noticeActions::openImagePreviewAction
        // Going back clears lastError, which removes the image layer.
        val onBack = remember(listState.lastError) {
            { listState.lastError.value = null }
        }

        // The inverse of isLoaded is passed, so this value is true until the session has loaded.
        ChatComposables2.chatImagePreviewLayer(
            localPreview,
            onBack,
            onImageAction,
            Modifier.fillMaxSize().align(Alignment.Center),
            !sessionLoaded,
            sharedSettings,
        )
    }
}
