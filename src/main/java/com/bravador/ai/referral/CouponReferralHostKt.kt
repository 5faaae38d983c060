/*
 * Runs the coupon referral flow for one account. It copies the shared ReferralTracker flows into
 * Compose state, loads the user's share invitation through CouponReferralApi, and checks invite
 * codes that are typed into a dialog or found on the clipboard. It also reports completed claims,
 * and it shows an invitee guide sheet and a share sheet under separate conditions. Each suspending
 * step keeps the user, token, origin and load it started with, and it compares them with
 * rememberUpdatedState holders before it writes a result, so late answers from an older account,
 * load or paused screen are dropped. Sharing records a pending measurement transaction and then
 * hands a mini-program message to the WeChat SDK.
 */
package com.bravador.ai.referral

import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.bravador.ai.R
import com.bravador.ai.analyze.FeatureMeasurement
import com.bravador.ai.analyze.GrowthFeatureMeasurement
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.deviceid.DeviceIdProvider
import java.io.IOException
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.launch

/**
 * Changing userId or accessToken discards every remembered value and running effect below, so
 * switching from one user to another drops the first user's share code, pending check and toast
 * flag. The content slot receives openInviteInput, which is null unless the user is a logged-in
 * invitee.
 */
@Composable
fun CouponReferralHost(
    userId: String,
    loggedIn: Boolean,
    accessToken: String = "",
    isInvitee: Boolean,
    canShare: Boolean = false,
    onDismiss: (() -> Unit)? = null,
    onClaim: (() -> Unit)? = null,
    content: (@Composable (openInviteInput: (() -> Unit)?) -> Unit)? = null,
) {
    // Restart the whole referral state whenever the account changes.
    key(userId, accessToken) {
        CouponReferralContent(userId, loggedIn, accessToken, isInvitee, canShare, onDismiss, onClaim, content)
    }
}

@Composable
fun CouponReferralContent(
    userId: String,
    loggedIn: Boolean,
    accessToken: String,
    isInvitee: Boolean,
    canShare: Boolean,
    onDismiss: (() -> Unit)?,
    onClaim: (() -> Unit)?,
    content: (@Composable (openInviteInput: (() -> Unit)?) -> Unit)?,
) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Seeded from the lifecycle's current state because the observer registered further down only
    // writes on later events; most effects, dialogs and sheets here wait for this to be true.
    val isResumed = remember {
        mutableStateOf(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
    }
    // These flows belong to the ReferralTracker singleton, so every host shares the same dialog,
    // flag, loading and busy state.
    val invitation = ReferralTracker.invitationState.collectAsState()
    val loading = ReferralTracker.loadingState.collectAsState()
    val dialogOpen = ReferralTracker.dialogOpenState.collectAsState()
    val inviteFlag = ReferralTracker.inviteFlagState.collectAsState()
    val claimFlag = ReferralTracker.claimFlagState.collectAsState()
    val busy = ReferralTracker.busyState.collectAsState()
    // Built once per composition from the application context and closed when the composition
    // leaves; device risk data and the device id are read lazily through the lambdas.
    val api = remember {
        val deviceRiskReporter = DeviceRiskReporter(context.applicationContext)
        val deviceIdProvider = DeviceIdProvider(context.applicationContext)
        CouponReferralApi(
            deviceReporter = { deviceRiskReporter.collect() },
            androidIdProvider = { deviceIdProvider.getDeviceId() },
        )
    }
    DisposableEffect(api) {
        onDispose { api.close() }
    }
    val scope = rememberCoroutineScope()
    // Holds the id of the last share transaction; if it is still pending when the screen leaves,
    // the measurement tracker cancels it.
    val pendingTransaction = remember { mutableStateOf<String?>(null) }
    DisposableEffect(Unit) {
        onDispose { pendingTransaction.value?.let { ReferralMeasurementTracker.cancelIfMatches(it) } }
    }
    val shareCode = remember { mutableStateOf<CouponReferralInvitation?>(null) }
    val hintShown = remember { mutableStateOf(false) }
    val entryRequested = remember { mutableStateOf(false) }
    // Used as an effect key and compared in startShare, so an origin change invalidates loads and
    // shares that are in progress.
    val origin = "https://web.app.example".trimEnd('/')
    val inviteCode = shareCode.value?.code
    val shareLoading = remember(userId, accessToken) { mutableStateOf(false) }
    val showEntry = loading.value || entryRequested.value
    // Reset to false whenever showEntry, busy or the resumed state changes, so the share sheet
    // reappears only after a new load succeeds and passes the check near the end of the load
    // effect.
    val entryVisible = remember(showEntry, busy.value, isResumed.value) { mutableStateOf(false) }
    val shareMessage = remember(userId, accessToken) { mutableStateOf("") }
    val latestUserId = rememberUpdatedState(userId)
    val latestAccessToken = rememberUpdatedState(accessToken)
    val latestOrigin = rememberUpdatedState(origin)
    // Identifies the current load; results of older loads are ignored.
    val loadToken = remember(showEntry, busy.value, isResumed.value, origin) { Any() }
    // A suspended loadShareCode compares its own token with this holder; if the screen pauses
    // mid-request, a new token replaces the old one and the late result is dropped.
    val latestLoadToken = rememberUpdatedState(loadToken)
    val latestResumed = rememberUpdatedState(isResumed.value)
    // Makes the toast below fire at most once per account; later messages only change the text in
    // the share sheet.
    val messageShown = remember(accessToken, userId) { mutableStateOf(false) }
    val previewMode = remember(userId, accessToken) { mutableStateOf(false) }
    LaunchedEffect(shareMessage.value) {
        val message = shareMessage.value
        if (message.isNotEmpty() && !messageShown.value) {
            messageShown.value = true
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }
    // Each new value triggers a claim report through the snapshotFlow collector further down.
    val refreshVersion = ReferralTracker.refreshVersionState.collectAsState()
    // Guard flag so that two reportClaim calls never overlap.
    val reporting = remember { mutableStateOf(false) }
    val inputDialogVisible = remember { mutableStateOf(false) }
    val inviteInput = remember { InviteCodeInputState() }
    val inputCode = inviteInput.code.value
    // Null when the typed text cannot become a valid code; such input never reaches the server
    // check.
    val normalizedInput = CouponReferralUtil.normalizeInviteInput(inputCode)
    // Keyed on the raw input, so every edit clears the previous server result and message.
    val validation = remember(inputCode, origin) { mutableStateOf<InviteCodeCheckResult?>(null) }
    val validationMessage = remember(inputCode, origin) { mutableStateOf("") }
    // Empty input shows no hint, input that cannot be normalized shows the format hint, and
    // otherwise the server message or the checking placeholder is shown until a message arrives.
    val inputHint = when {
        inputCode.isEmpty() -> ""
        normalizedInput == null -> "请输入 8 位英文字母或数字"
        else -> validationMessage.value.ifEmpty { "正在核对邀请码…" }
    }
    // Bumping this counter is the only way to rerun the check for unchanged input after it fails.
    val retryCount = remember { mutableIntStateOf(0) }
    // Any key change cancels the running check and starts again, so only the latest input's answer
    // is written.
    LaunchedEffect(
        inputCode,
        inputDialogVisible.value,
        isResumed.value,
        loggedIn,
        isInvitee,
        origin,
        userId,
        retryCount.intValue,
    ) {
        if (!loggedIn || !isInvitee || !inputDialogVisible.value || !isResumed.value || normalizedInput == null) {
            return@LaunchedEffect
        }
        // Clearing the message makes the hint return to the checking placeholder while the request
        // runs.
        validationMessage.value = ""
        try {
            validation.value = api.checkInviteCode(userId, normalizedInput)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            validation.value = null
            // This exact text is what later disables confirm and offers the retry button.
            validationMessage.value = "暂时无法核对邀请码，请重试"
        }
    }
    // Remembers whether a clip was already read and its timestamp, so the same clip is not parsed
    // twice.
    val clipboardState = remember { CouponReferralState() }
    val checkClipboardAction = remember(loggedIn, userId, isInvitee, invitation, context, clipboardState) {
        { checkClipboard(loggedIn, userId, isInvitee, context, isResumed, invitation, clipboardState) }
    }
    // The clipboard listener is registered once per context, so it reads the newest action through
    // this holder instead of a stale lambda.
    val latestClipboardCheck = rememberUpdatedState(checkClipboardAction)
    DisposableEffect(context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val listener = ClipboardManager.OnPrimaryClipChangedListener { latestClipboardCheck.value() }
        clipboard?.addPrimaryClipChangedListener(listener)
        onDispose { clipboard?.removePrimaryClipChangedListener(listener) }
    }
    // The listener only fires when the clip changes, so the clipboard is also checked on entry, on
    // resume and when the account or role changes.
    LaunchedEffect(userId, loggedIn, isInvitee, isResumed.value) {
        checkClipboard(loggedIn, userId, isInvitee, context, isResumed, invitation, clipboardState)
    }
    // snapshotFlow emits the current version first, so a report is tried each time this effect
    // restarts as well as on each later bump.
    LaunchedEffect(userId, accessToken, origin, isResumed.value) {
        snapshotFlow { refreshVersion.value }.collect {
            reportClaim(userId, api, accessToken, reporting, latestAccessToken, latestUserId)
        }
    }
    // Both tracker checks are read under the same lock that reportClaim uses, so they come from
    // one consistent state.
    val claimReady = synchronized(ReferralTracker) {
        ReferralTracker.isClaimEnabled() && ReferralTracker.matchesAccount(userId, accessToken, origin)
    }
    LaunchedEffect(
        isInvitee,
        isResumed.value,
        loggedIn,
        userId,
        accessToken,
        origin,
        dialogOpen.value,
        inviteFlag.value,
        claimReady,
    ) {
        // Opens the claim guide only for a guest invitee on a resumed screen whose tracker claim
        // matches this account; the dialog and flag keys make it re-run when those change.
        if (isInvitee && !loggedIn && claimReady && isResumed.value) {
            ReferralTracker.openClaimGuide()
        }
    }
    // The loading and busy flags are keys, so each change starts a new load with a new token.
    LaunchedEffect(showEntry, busy.value, userId, accessToken, origin, isResumed.value, isInvitee, canShare) {
        if (!showEntry) return@LaunchedEffect
        loadShareCode(
            userId, accessToken, origin, api, loadToken, context,
            shareLoading, isResumed, entryRequested, hintShown, shareMessage,
            latestUserId, latestAccessToken, latestResumed, latestLoadToken,
            shareCode, entryVisible, busy,
        )
        // The entry is shown only if this load produced a code and no newer load has replaced the
        // token meanwhile.
        if (shareCode.value != null && latestLoadToken.value === loadToken) {
            entryVisible.value = true
        }
    }
    // Updates isResumed on every lifecycle event.
    DisposableEffect(lifecycle, userId, isInvitee) {
        val observer = LifecycleEventObserver { _, _ ->
            isResumed.value = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    // The callback does nothing once an invitation is known; the input is reset before the dialog
    // opens, so an old code never shows.
    val openInviteInput: (() -> Unit)? = if (loggedIn && isInvitee) {
        remember(invitation) {
            {
                if (invitation.value == null) {
                    inviteInput.reset()
                    inputDialogVisible.value = true
                }
            }
        }
    } else {
        null
    }
    content?.invoke(openInviteInput)

    if (inputDialogVisible.value && isResumed.value && isInvitee) {
        val onCodeChange = remember { inviteInput::updateCode }
        val onConfirm = remember(context) {
            {
                // The dialog closes after submit whatever the submit outcome.
                inviteInput.submit(context)
                inputDialogVisible.value = false
            }
        }
        val onCancel = remember {
            {
                inviteInput.reset()
                inputDialogVisible.value = false
            }
        }
        // Confirm stays enabled while a check is pending, because validation is null then; it is
        // disabled for bad format, a code the server rejects, or a failed check.
        val confirmDisabled = normalizedInput == null ||
            validation.value?.valid == false ||
            inputHint == "暂时无法核对邀请码，请重试"
        // A retry button is offered only when the check failed.
        val onRetry: (() -> Unit)? = if (inputHint == "暂时无法核对邀请码，请重试") {
            remember { { retryCount.intValue += 1 } }
        } else {
            null
        }
        CouponReferralInviteDialog(
            inviteInput.code.value,
            inviteInput.error.value,
            onCodeChange,
            onConfirm,
            onCancel,
            inputHint,
            confirmDisabled,
            normalizedInput != null,
            onRetry,
        )
    }

    // The guide needs a claim code, an open dialog, a resumed guest invitee, no input dialog, no
    // tracker loading and a claim handler.
    val claimCode = claimFlag.value
    if (claimCode != null &&
        dialogOpen.value && isResumed.value && isInvitee && !loggedIn &&
        !inputDialogVisible.value && !loading.value && onClaim != null
    ) {
        // Reports the guide once per claim code; the matching hide call runs when the guide leaves
        // composition or the code changes.
        LaunchedEffect(claimCode) {
            ReferralTracker.onGuideShown(claimCode)
        }
        DisposableEffect(claimCode) {
            onDispose { ReferralTracker.onGuideHidden() }
        }
        val onDismissGuide = remember(ReferralTracker) { ReferralTracker::dismissGuide }
        CouponReferralSheet(onDismissGuide) {
            CouponReferralInviteeGuideContent(
                onDismiss = { ReferralTracker.dismissGuide() },
                onClaimCoupon = onClaim,
                onClose = onDismiss,
            )
        }
    }

    // All of these must hold together; losing any one removes the sheet and runs closeEntry
    // through the dispose below.
    if (entryVisible.value && dialogOpen.value && inviteFlag.value && !busy.value &&
        (loading.value || entryRequested.value) &&
        isResumed.value && (isInvitee || canShare) && !inputDialogVisible.value
    ) {
        DisposableEffect(userId) {
            onDispose { ReferralTracker.closeEntry() }
        }
        // Re-marks the entry each time the tracker loading or busy flag changes while it is shown.
        LaunchedEffect(loading.value, busy.value, userId) {
            ReferralTracker.markEntryShown(context, loading.value, busy.value)
        }
        // Clearing entryRequested makes showEntry false unless the tracker is still loading, which
        // hides the sheet.
        val onDismissSheet = remember {
            {
                entryRequested.value = false
                hintShown.value = false
            }
        }
        CouponReferralSheet(onDismissSheet) {
            CouponReferralShareContent(
                message = shareMessage.value,
                loading = shareLoading.value,
                onShare = {
                    if (inviteCode != null) {
                        startShare(
                            userId, accessToken, origin, context,
                            latestResumed, latestUserId, latestAccessToken, latestOrigin,
                            shareMessage, pendingTransaction, previewMode, shareCode, inviteCode,
                        )
                    }
                },
                onRetry = {
                    scope.launch {
                        loadShareCode(
                            userId, accessToken, origin, api, loadToken, context,
                            shareLoading, isResumed, entryRequested, hintShown, shareMessage,
                            latestUserId, latestAccessToken, latestResumed, latestLoadToken,
                            shareCode, entryVisible, busy,
                        )
                    }
                },
                onDismiss = onDismiss,
            )
        }
    }
}

/**
 * Reads the clipboard only for a logged-in, resumed invitee who has no invitation yet.
 */
private fun checkClipboard(
    loggedIn: Boolean,
    userId: String,
    isInvitee: Boolean,
    context: Context,
    isResumed: MutableState<Boolean>,
    invitation: State<CouponReferralCodeValidation?>,
    state: CouponReferralState,
) {
    if (loggedIn && userId.isNotBlank() && isInvitee && isResumed.value && invitation.value == null) {
        val clipboardData = runCatching {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // A timestamp exists only on API 26 and above, and zero is treated as unknown.
            val clipTimestamp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                clipboard.primaryClipDescription?.timestamp?.takeIf { it > 0L }
            } else null

            // The same clip was already read.
            if (state.isClaimed && clipTimestamp == state.claimedAt) return
            val text = clipboard.primaryClip?.takeIf {
                it.itemCount > 0
            }?.getItemAt(0)?.text?.toString()
            // A clip is marked as read only when it has text, so an empty clipboard does not block
            // a later read.
            if (text != null) {
                state.isClaimed = true
                state.claimedAt = clipTimestamp
            }
            // Any exception thrown while reading, or text without a code, yields null and nothing
            // is forwarded.
            CouponReferralUtil.parseInviteCode(text)
        }.getOrNull()

        if (clipboardData != null) {
            ReferralTracker.copyText(context, clipboardData, "剪切板", false)
        }
    }
}

@Composable
fun CouponReferralInviteeGuideContent(
    onDismiss: () -> Unit,
    onClaimCoupon: () -> Unit,
    onClose: (() -> Unit)?,
) {
    // Passes claim, dismiss and close to the welcome card in that order.
    NewcomerWelcomeCard(onClaimCoupon, onDismiss, onClose)
}

private fun startShare(
    userId: String,
    accessToken: String,
    origin: String,
    context: Context,
    isResumed: State<Boolean>,
    currentUserId: State<String>,
    currentAccessToken: State<String>,
    currentOrigin: State<String>,
    shareMessage: MutableState<String>,
    pendingTransaction: MutableState<String?>,
    previewMode: MutableState<Boolean>,
    shareCode: MutableState<CouponReferralInvitation?>,
    inviteCode: String,
) {
    // Does nothing if the screen is paused or if the account or origin has changed since the sheet
    // was composed.
    if (!isResumed.value || currentUserId.value != userId || currentOrigin.value != origin ||
        currentAccessToken.value != accessToken
    ) return
    shareMessage.value = ""

    // Any earlier pending transaction is cancelled before a new one is made.
    pendingTransaction.value?.let { ReferralMeasurementTracker.cancelIfMatches(it) }

    // A real transaction is created only outside preview mode, with a loaded share code and a
    // non-blank token; otherwise the fixed preview id is used.
    val transaction = if (!previewMode.value && shareCode.value != null && !accessToken.isBlank()) {
        val tracker = ReferralMeasurementTracker
        val onShareCallback = {
            if (currentUserId.value == userId && currentAccessToken.value == accessToken) {
                ReferralTracker.closeEntry()
            }
        }
        // A random suffix makes every share's transaction unique, so its callback can be matched.
        val rewardTransaction = "coupon_referral_reward_" + UUID.randomUUID()
        // A pending measurement that is being replaced is finished as cancelled, so the tracker
        // keeps one pending share at a time.
        tracker.pending?.let { it.measurement.finish(GrowthFeatureMeasurement.Result.Cancelled) }
        tracker.pending = PendingShareCallback(
            rewardTransaction,
            tracker.clock(),
            onShareCallback,
            tracker.measurement.createFlow(
                GrowthFeatureMeasurement.Feature.Referral,
                GrowthFeatureMeasurement.Stage.ShareCallback,
                GrowthFeatureMeasurement.Source.Wechat
            )
        )
        rewardTransaction
    } else "coupon_referral_preview"

    pendingTransaction.value = transaction

    val dispatchFlow = FeatureMeasurement.createFlow(
        GrowthFeatureMeasurement.Feature.Referral,
        GrowthFeatureMeasurement.Stage.DispatchShare,
        GrowthFeatureMeasurement.Source.Wechat
    )
    // An exception during dispatch counts as a rejection.
    val accepted = runCatching { shareToWeChat(context, inviteCode, origin, transaction) }.getOrDefault(false)
    dispatchFlow.finish(when {
        accepted -> GrowthFeatureMeasurement.Result.Accepted
        else -> GrowthFeatureMeasurement.Result.Rejected
    })

    if (!accepted) {
        // Removes the pending transaction that was just created, since no callback will come for
        // it.
        ReferralMeasurementTracker.cancelIfMatches(transaction)
        Toast.makeText(context, "未能打开微信分享，请稍后重试", Toast.LENGTH_LONG).show()
        return
    }

    // Because the toast flag is already set after the first message, this usually appears only in
    // the sheet.
    shareMessage.value = "具体奖励结果，请在活动页查看"
    // The claim is recorded only for real shares, under the same conditions used to create the
    // transaction.
    if (!previewMode.value && shareCode.value != null && !accessToken.isBlank()) {
        CouponReferralShareClaim.accepted(context, userId, origin, accessToken)
    }
}

private suspend fun loadShareCode(
    userId: String,
    accessToken: String,
    origin: String,
    api: CouponReferralApi,
    loadToken: Any,
    context: Context,
    loading: MutableState<Boolean>,
    ready: MutableState<Boolean>,
    entryRequested: MutableState<Boolean>,
    hintShown: MutableState<Boolean>,
    messageState: MutableState<String>,
    currentUserId: State<String>,
    currentAccessToken: State<String>,
    currentResumed: State<Boolean>,
    currentLoadToken: State<Any>,
    invitation: MutableState<CouponReferralInvitation?>,
    entryVisible: MutableState<Boolean>,
    busy: State<Boolean>,
) {
    // Here ready is the resumed state; the loading flag keeps the effect and the retry button from
    // running loads at the same time.
    if (loading.value || !ready.value) return
    if (userId.isBlank() || accessToken.isBlank()) return

    // Clears any earlier error text from the sheet before the request.
    loading.value = true
    messageState.value = ""

    // Only apply results while the account and the load are still current.
    fun isCurrent() = currentUserId.value == userId &&
        currentAccessToken.value == accessToken &&
        currentResumed.value &&
        currentLoadToken.value === loadToken

    try {
        // Results and errors below are applied only if isCurrent still holds when the request
        // returns.
        val data = api.shareInvitation(accessToken, userId)
        if (isCurrent()) {
            invitation.value = data
            hintShown.value = false
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: InvitationDeviceRiskException) {
        if (isCurrent()) {
            invitation.value = null
            entryVisible.value = false
            hintShown.value = false
            entryRequested.value = false
            ReferralTracker.closeEntry()
            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        // Other errors keep the sheet with an error message; the entry is closed and a toast shown
        // only when the tracker is busy.
        if (isCurrent()) {
            invitation.value = null
            entryVisible.value = false
            messageState.value = "邀请活动暂不可用，请稍后重试"
            if (busy.value) {
                ReferralTracker.closeEntry()
                Toast.makeText(context, "邀请活动暂不可用，请稍后重试", Toast.LENGTH_LONG).show()
            }
        }
    } finally {
        // Reset even on cancellation, so a later load is not blocked.
        loading.value = false
    }
}

private suspend fun reportClaim(
    userId: String,
    api: CouponReferralApi,
    accessToken: String,
    loading: MutableState<Boolean>,
    currentAccessToken: State<String>,
    currentUserId: State<String>,
) {
    // Skips while a report is running or when no user is set.
    if (loading.value || userId.isBlank()) return
    // Takes the record only if the tracker flag is set, the record is completed and it belongs to
    // the recorded owner.
    val record = synchronized(ReferralTracker) {
        ReferralTracker.record?.takeIf {
            ReferralTracker.flag && it.completed && it.userId == ReferralTracker.recordOwner
        }
    } ?: return
    if (record.userId != userId) return

    loading.value = true
    try {
        val reported = api.reportClaim(userId, record)
        // The record is cleared only when the server accepted it and the account is unchanged;
        // failures are swallowed, so the next refresh bump tries again.
        if (reported && currentAccessToken.value == accessToken && currentUserId.value == userId) {
            ReferralTracker.clear(record)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
    } finally {
        loading.value = false
    }
}

@Throws(IOException::class)
private fun shareToWeChat(context: Context, inviteCode: String, origin: String, transaction: String): Boolean {
    // A code that cannot be normalized aborts the share with false.
    val normalizedCode = CouponReferralUtil.normalizeInviteCode(inviteCode)
    val parsedPath = normalizedCode?.let {
        "pages/coupon-referral/index?invite_code=" + it + "&activity_type=invitation_cashback_activity"
    } ?: return false

    // The web fallback URL is built from the code as given, not from the normalized code.
    val webUrl = CouponReferralUtil.buildCouponReferralUrl(inviteCode, origin)

    // A fresh SDK handle is made per share and detached in the finally block.
    val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
    try {
        // Fails fast if the app is missing or registration fails.
        if (!api.isWXAppInstalled || !api.registerApp("YOUR_WECHAT_APP_ID")) {
            return false
        }
        val req = SendMessageToWX.Req().apply {
            // The transaction id returns in the SDK callback and matches the pending share.
            this.transaction = transaction
            message = WXMediaMessage(WXMiniProgramObject().apply {
                userName = "YOUR_MINI_PROGRAM_USERNAME"
                path = parsedPath
                webpageUrl = webUrl
                miniprogramType = 0
            }).apply {
                title = "下载 ExampleApp，领取专属美团红包"
                description = "外卖、到店、美食福利，和朋友一起领。"
                // An IOException reading the thumbnail propagates; the caller's runCatching turns
                // it into a rejection.
                thumbData = context.resources.openRawResource(R.raw.coupon_referral_share_cover).use {
                    it.readBytes()
                }
            }
            scene = SendMessageToWX.Req.WXSceneSession
        }
        // True only when the SDK accepted the request.
        return api.sendReq(req)
    } finally {
        api.detach()
    }
}
