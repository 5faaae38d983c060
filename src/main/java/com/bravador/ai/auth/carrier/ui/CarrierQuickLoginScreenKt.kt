/*
 * Builds the Compose login entry that first tries carrier one-tap login and falls back to an SMS
 * screen or to WeChat login. CarrierLoginEntry decides which screen shows and runs the WeChat
 * flow. launchWechat asks WechatAuthBridge for authorization, and a collector on
 * WechatAuthBridge.results sends each result to authApi.wechatLogin and stores the session.
 * CarrierQuickLoginRoute owns a CarrierLoginManager built from three carrier providers, prefetches
 * a phone preview on entry, and on tap authorizes with the carrier and exchanges the result
 * through authApi.carrierLogin. It keeps the agreement, loading and dialog state and passes it to
 * the stateless CarrierQuickLoginContent, which draws the screen and its two round alternate-login
 * buttons.
 */
package com.bravador.ai.auth.carrier.ui

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.R
import com.bravador.ai.auth.AuthApi
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.WechatAuthBridge
import com.bravador.ai.auth.WechatAuthResult
import com.bravador.ai.auth.carrier.CarrierAuthSuccess
import com.bravador.ai.auth.carrier.CarrierAuthorization
import com.bravador.ai.auth.carrier.CarrierFailure
import com.bravador.ai.auth.carrier.CarrierLoginManager
import com.bravador.ai.auth.carrier.CarrierPhonePreview
import com.bravador.ai.auth.carrier.cmcc.CmccCarrierLoginProvider
import com.bravador.ai.auth.carrier.ctcc.CtccCarrierLoginProvider
import com.bravador.ai.auth.carrier.cucc.CuccCarrierLoginProvider
import com.bravador.ai.hexColor
import com.bravador.ai.ui.screens.login.LoginAgreementDialog
import kotlinx.coroutines.launch

/**
 * Chooses between the caller's SMS content and the carrier route, and holds the WeChat login state
 * that both share. Any carrier failure in the route sets useSmsLogin, which removes the carrier
 * route from composition.
 */
@Composable
internal fun CarrierLoginEntry(
    authApi: AuthApi,
    sessionStore: SessionStore,
    initialAgreed: Boolean,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenCarrierAgreement: (CarrierPhonePreview) -> Unit,
    onLoginSuccess: () -> Unit,
    smsContent: @Composable (onWechatLogin: () -> Unit) -> Unit,
    footer: (@Composable () -> Unit)?,
) {
    // Once set, this is only reset to false by a successful WeChat login in the results collector
    // below.
    var useSmsLogin by remember { mutableStateOf(false) }
    var wechatAuthState by remember { mutableStateOf<String?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var pendingAuthResult by remember { mutableStateOf<WechatAuthResult?>(null) }
    // wechatRequesting covers the wait for requestAuth, and wechatSubmitting covers the server
    // exchange. Together they gate launchWechat, and wechatSubmitting also gates the collector.
    var wechatRequesting by remember { mutableStateOf(false) }
    var wechatSubmitting by remember { mutableStateOf(false) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Resets the shared WechatAuthBridge when this entry leaves composition.
    DisposableEffect(Unit) {
        onDispose { WechatAuthBridge.reset() }
    }

    // Exchanges a WeChat result for a session and returns true only once the session is saved and
    // onLoginSuccess has run. A blank or missing code skips the network call and takes the same
    // failure path as a failed response. Each failure shows a short toast with the server message
    // if there is one, else the fixed fallback text.
    suspend fun saveWechatLogin(authResult: WechatAuthResult): Boolean {
        val code = authResult.code.orEmpty()
        // A null state is sent as an empty string, and the device id comes from
        // getOrCreateDeviceUuid.
        val response = if (code.isBlank()) null else authApi.wechatLogin(sessionStore.getOrCreateDeviceUuid(), authResult.state.orEmpty(), code)
        if (response == null || !response.isSuccess) {
            val message = response?.message ?: "微信登录失败，请重试"
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            return false
        }

        // A successful response can still carry no session, and that case is treated as a failure.
        val session = response.value
        if (session == null) {
            val message = response.message ?: "微信登录失败，请重试"
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            return false
        }

        // If storing the session fails, the toast uses the server message even though the request
        // itself succeeded.
        val saved = sessionStore.saveWechatLogin(session)
        if (saved) {
            onLoginSuccess()
            return true
        } else {
            val message = response.message ?: "微信登录失败，请重试"
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            return false
        }
    }

    // Starts a fresh WeChat authorization. The earlier error, state and pending result are cleared
    // and the bridge is reset before the request begins.
    fun launchWechat() {
        // Ignore taps while a WeChat request or login is already running.
        if (!wechatRequesting && !wechatSubmitting) {
            wechatRequesting = true
            error = null
            wechatAuthState = null
            pendingAuthResult = null
            WechatAuthBridge.reset()
            // wechatRequesting is cleared in finally, so a request that throws or is cancelled
            // still lets the next tap through.
            scope.launch {
                try {
                    wechatAuthState = WechatAuthBridge.requestAuth(context)
                } finally {
                    wechatRequesting = false
                }
            }
        }
    }

    // Collects authorization results for as long as the entry is composed, and restarts if authApi
    // or sessionStore change. A result that arrives while another is being submitted is dropped,
    // not queued.
    LaunchedEffect(authApi, sessionStore) {
        WechatAuthBridge.results.collect { authResult ->
            if (wechatSubmitting) return@collect
            pendingAuthResult = authResult
            wechatSubmitting = true
            error = null
            val success = saveWechatLogin(authResult)
            wechatSubmitting = false
            wechatAuthState = null
            // A successful WeChat login also switches from the SMS content back to the carrier
            // branch.
            if (success) {
                useSmsLogin = false
            }
        }
    }

    if (useSmsLogin) {
        // The SMS content gets the same launchWechat, so WeChat login can be started from either
        // screen.
        smsContent(::launchWechat)
    } else {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            CarrierQuickLoginRoute(
                authApi = authApi,
                sessionStore = sessionStore,
                initialAgreed = initialAgreed,
                onUseSmsLogin = { useSmsLogin = true },
                onWechatLogin = ::launchWechat,
                onOpenTerms = onOpenTerms,
                onOpenPrivacy = onOpenPrivacy,
                onOpenCarrierAgreement = onOpenCarrierAgreement,
                onLoginSuccess = onLoginSuccess
            )
            // The footer is a later child of the Box, so it is drawn on top of the route.
            footer?.invoke()
        }
    }
}

/**
 * Stateless layout: every value and callback comes from the caller, which here is
 * CarrierQuickLoginRoute.
 */
@Composable
internal fun CarrierQuickLoginContent(
    state: CarrierUiState,
    agreed: Boolean,
    loading: Boolean,
    showAgreementDialog: Boolean,
    onAgreementChanged: (Boolean) -> Unit,
    onLogin: () -> Unit,
    onUseSmsLogin: () -> Unit,
    onWechatLogin: (() -> Unit)?,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenCarrierAgreement: () -> Unit,
    onDismissAgreementDialog: () -> Unit,
    onConfirmAgreementDialog: () -> Unit,
) {
    // The carrier's agreement name. It stays null until a preview is ready; while it is null, the
    // carrier agreement link is not shown.
    val phoneLabel = (state as? ReadyState)?.preview?.agreementText
    // The subtitle shows the carrier's service name, except when it equals this exact literal. In
    // that case both the subtitle and its 8.dp spacer are left out.
    val agreementName = (state as? ReadyState)?.preview?.serviceText
        ?.takeIf { it != "中国移动本机号码" }
    // Shows the masked number once a preview is ready; in any other state it shows a fixed
    // placeholder.
    val title = when (state) {
        is ReadyState -> state.preview.maskedPhone
        else -> "正在获取本机号码"
    }
    // The login button stays disabled until a preview exists and while a login is running.
    val loginEnabled = state is ReadyState && !loading
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .padding(bottom = 20.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Text(text = title, color = Color.Black, fontSize = 24.sp, fontWeight = FontWeight.Medium, maxLines = 1)
                if (agreementName != null) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(text = agreementName, color = Color.Gray, fontSize = 13.sp, maxLines = 1)
                }
                Spacer(modifier = Modifier.height(32.dp))
                Button(
                    onClick = onLogin,
                    enabled = loginEnabled,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                ) {
                    Text(text = "一键登录")
                }
                Spacer(modifier = Modifier.height(16.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = agreed, onCheckedChange = onAgreementChanged)
                    Text(text = "用户协议", fontSize = 12.sp, modifier = Modifier.clickable(onClick = onOpenTerms))
                    Text(text = "隐私政策", fontSize = 12.sp, modifier = Modifier.clickable(onClick = onOpenPrivacy))
                    if (phoneLabel != null) {
                        Text(
                            text = phoneLabel,
                            fontSize = 12.sp,
                            modifier = Modifier.clickable(onClick = onOpenCarrierAgreement)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(32.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(40.dp)) {
                    // Both entries get !loading as their agreed parameter. That parameter only
                    // sets whether their click is enabled, so the entries are inert while a
                    // carrier login runs.
                    ParityCarrierAlternateLoginEntry(!loading, 48.dp, onUseSmsLogin)
                    // CarrierQuickLoginRoute always passes a callback, so on that path the WeChat
                    // entry is always shown.
                    if (onWechatLogin != null) {
                        ParityCarrierWechatLoginEntry(!loading, 48.dp, onWechatLogin)
                    }
                }
            }
        }
        // The dialog receives phoneLabel, which is still null if no preview is ready yet.
        if (showAgreementDialog) {
            LoginAgreementDialog(
                phoneLabel,
                onOpenTerms,
                onOpenPrivacy,
                onOpenCarrierAgreement,
                onDismissAgreementDialog,
                onConfirmAgreementDialog
            )
        }
    }
}

/**
 * Runs the carrier one-tap flow: it prefetches on entry, authorizes on tap, and calls
 * onUseSmsLogin on any CarrierFailure from either step.
 */
@Composable
private fun CarrierQuickLoginRoute(
    authApi: AuthApi,
    sessionStore: SessionStore,
    initialAgreed: Boolean,
    onUseSmsLogin: () -> Unit,
    onWechatLogin: () -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenCarrierAgreement: (CarrierPhonePreview) -> Unit,
    onLoginSuccess: () -> Unit,
) {
    val context = LocalContext.current
    // Rebuilt only when the context changes. Each provider is given the application context rather
    // than the composition's context.
    val carrierManager = remember(context) {
        CarrierLoginManager(
            listOf(
                CmccCarrierLoginProvider(context.applicationContext),
                CuccCarrierLoginProvider(context.applicationContext),
                CtccCarrierLoginProvider(context.applicationContext)
            )
        )
    }
    val scope = rememberCoroutineScope()
    var state by remember { mutableStateOf<CarrierUiState>(LoginStateNone) }
    // Keyed on initialAgreed, so a new value from the caller replaces any local checkbox change.
    var agreed by remember(initialAgreed) { mutableStateOf(initialAgreed) }
    var loading by remember { mutableStateOf(false) }
    var showAgreementDialog by remember { mutableStateOf(false) }
    var pendingWechatLogin by remember { mutableStateOf(false) }

    // Resets to the loading state, then either stores the preview or leaves for SMS. For example,
    // on CarrierFailure, onUseSmsLogin runs, CarrierLoginEntry removes this route, and the
    // DisposableEffect below releases the manager.
    suspend fun prefetch() {
        state = LoginStateNone
        when (val result = carrierManager.fetchPhonePreview()) {
            is CarrierAuthSuccess -> state = ReadyState(result.value as CarrierPhonePreview)
            is CarrierFailure -> onUseSmsLogin()
        }
    }

    // agreementConfirmed is true only when the call comes from the dialog's confirm action, and it
    // lets the call pass the agreement check.
    fun login(agreementConfirmed: Boolean) {
        // Without agreement the dialog asks for it first.
        if (!agreed && !agreementConfirmed) {
            showAgreementDialog = true
            return
        }
        // Runs only with a ready preview and no login in flight; any other tap is ignored.
        if (state is ReadyState && !loading) {
            scope.launch {
                loading = true
                try {
                    when (val result = carrierManager.authorize()) {
                        is CarrierAuthSuccess -> {
                            // The carrier authorization and the device id are exchanged with the
                            // server for a session.
                            val response = authApi.carrierLogin(result.value as CarrierAuthorization, sessionStore.getOrCreateDeviceUuid())
                            val session = response.value
                            // The response must succeed, carry a session, and be stored. If any of
                            // these fails and the response has no message, the failure shows
                            // nothing.
                            if (response.isSuccess && session != null && sessionStore.saveCarrierLogin(session)) {
                                onLoginSuccess()
                            } else {
                                response.message?.let {
                                    Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                        is CarrierFailure -> onUseSmsLogin()
                    }
                } finally {
                    // Cleared in finally, so an exception from authorize or from the network call
                    // still re-enables the buttons.
                    loading = false
                }
            }
        }
    }

    // Keyed on carrierManager, so a new manager built for a new context prefetches again.
    LaunchedEffect(carrierManager) {
        prefetch()
    }

    // Releases the manager when it is replaced or when the route leaves composition.
    DisposableEffect(carrierManager) {
        onDispose { carrierManager.release() }
    }

    CarrierQuickLoginContent(
        state = state,
        agreed = agreed,
        loading = loading,
        showAgreementDialog = showAgreementDialog,
        onAgreementChanged = { agreed = it },
        onLogin = { login(false) },
        onUseSmsLogin = onUseSmsLogin,
        onWechatLogin = {
            if (agreed) {
                onWechatLogin()
            } else {
                // Without agreement, the WeChat tap is remembered and the dialog is shown;
                // confirming the dialog then runs it.
                pendingWechatLogin = true
                showAgreementDialog = true
            }
        },
        onOpenTerms = onOpenTerms,
        onOpenPrivacy = onOpenPrivacy,
        onOpenCarrierAgreement = {
            (state as? ReadyState)?.let { onOpenCarrierAgreement(it.preview) }
        },
        onDismissAgreementDialog = {
            showAgreementDialog = false
            pendingWechatLogin = false
        },
        onConfirmAgreementDialog = {
            agreed = true
            showAgreementDialog = false
            if (pendingWechatLogin) {
                // The flag is also cleared on dismiss, so a later confirm that comes from the
                // login button does not start WeChat.
                pendingWechatLogin = false
                onWechatLogin()
            } else {
                // Passing true makes login skip its agreement check.
                login(true)
            }
        }
    )
}

/**
 * Round icon button with a label that switches to SMS login. Its agreed parameter only sets
 * whether the click is enabled, and the caller passes !loading.
 */
@Composable
private fun ParityCarrierAlternateLoginEntry(agreed: Boolean, size: Dp, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .widthIn(min = Dp(48f))
            .semantics(mergeDescendants = true) {
                contentDescription = "验证码登录"
                role = Role.Button
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = agreed,
                role = Role.Button,
                onClick = onClick
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // A circle of the given size in a light gray, holding a 16x22 rounded rectangle with a
        // black outline.
        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .background(hexColor("#F3F3F3")),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .size(16.dp, 22.dp)
                    .graphicsLayer { alpha = 1f }
                    .clip(RoundedCornerShape(3.dp))
                    .border(2.dp, Color.Black, RoundedCornerShape(3.dp)),
                contentAlignment = Alignment.Center
            ) {
                // requiredSize makes the 60.dp image ignore the 16x22 box's constraints, and the
                // box's clip cuts the image to the rounded rectangle.
                Image(
                    painter = painterResource(R.drawable.carrier_phone_login),
                    contentDescription = null,
                    modifier = Modifier.requiredSize(60.dp),
                    contentScale = ContentScale.Fit
                )
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = "验证码登录",
            color = Color.Black,
            fontSize = 13.sp,
            fontWeight = FontWeight.Light,
            lineHeight = 17.sp,
            maxLines = 1
        )
    }
}

/**
 * Same layout and click rules as the SMS entry, but it shows the WeChat icon at 24.dp directly
 * inside the circle, without the outlined inner box.
 */
@Composable
private fun ParityCarrierWechatLoginEntry(agreed: Boolean, size: Dp, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .widthIn(min = Dp(48f))
            .semantics(mergeDescendants = true) {
                contentDescription = "微信登录"
                role = Role.Button
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = agreed,
                role = Role.Button,
                onClick = onClick
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .background(hexColor("#F3F3F3")),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.plus_wechat),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = "微信登录",
            color = Color.Black,
            fontSize = 13.sp,
            fontWeight = FontWeight.Light,
            lineHeight = 17.sp,
            maxLines = 1
        )
    }
}
