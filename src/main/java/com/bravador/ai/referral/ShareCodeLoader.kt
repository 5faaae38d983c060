/*
 * Holds every input and Compose state holder that loadShareCode takes and forwards them in one
 * suspend call. A caller builds the loader once and runs load() from a coroutine.
 */
package com.bravador.ai.referral

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private class ShareCodeLoader(
    private val userId: String,
    private val accessToken: String,
    private val origin: String,
    private val api: CouponReferralApi,
    private val shareLifetime: Any,
    private val context: Context,
    private val loadingCode: MutableState<Boolean>,
    private val foreground: MutableState<Boolean>,
    private val preview: MutableState<Boolean>,
    private val usingDebugCode: MutableState<Boolean>,
    private val feedback: MutableState<String>,
    private val currentUser: State<String>,
    private val currentToken: State<String>,
    private val currentForeground: State<Boolean>,
    private val currentShareLifetime: State<Any>,
    private val invitation: MutableState<CouponReferralInvitation?>,
    private val sharePrepared: MutableState<Boolean>,
    private val manualShare: State<Boolean>,
) {
    /**
     * Arguments are passed by name, so reordering loadShareCode's parameters keeps this call
     * valid, but renaming one does not.
     */
    suspend fun load() {
        // Plain values captured at construction, such as userId and accessToken, go in alongside
        // State holders such as currentUser and currentToken, whose values can change after this
        // object is built.
        loadShareCode(
            userId = userId,
            accessToken = accessToken,
            origin = origin,
            api = api,
            shareLifetime = shareLifetime,
            context = context,
            loadingCode = loadingCode,
            foreground = foreground,
            preview = preview,
            usingDebugCode = usingDebugCode,
            feedback = feedback,
            currentUser = currentUser,
            currentToken = currentToken,
            currentForeground = currentForeground,
            currentShareLifetime = currentShareLifetime,
            invitation = invitation,
            sharePrepared = sharePrepared,
            manualShare = manualShare,
        )
    }
}
