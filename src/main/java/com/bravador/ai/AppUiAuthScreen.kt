package com.bravador.ai

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.YodaChallenge
import com.bravador.ai.ui.screens.login.LoginAgreementDialog
import com.bravador.ai.ui.screens.login.SmsLoginContent
import kotlinx.coroutines.launch

/**
 * The SMS-code login screen: phone and code fields, the code request with its 60 s countdown,
 * and the login (code exchange and session saved). WeChat login and the agreement pages go to
 * the given callbacks.
 */
@Composable
fun AppUiUtils.AuthScreen(
    authApi: BravadorAuthApi,
    sessionStore: SessionStore,
    initialAgreed: Boolean,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onLoginSuccess: () -> Unit,
    onWechatLogin: () -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val phone = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val agreed = remember { mutableStateOf(initialAgreed) }
    val isSendingCode = remember { mutableStateOf(false) }
    val isLoggingIn = remember { mutableStateOf(false) }
    val countdown = remember { mutableStateOf(0) }
    val yodaChallenge = remember { mutableStateOf<YodaChallenge?>(null) }
    LaunchedEffect(countdown.value) { tickLoginCountdown(countdown) }
    val showAgreementDialog = remember { mutableStateOf(false) }
    // Without agreement the dialog asks for it first; its confirm logs in (as the one-tap screen's login does).
    fun login(agreementConfirmed: Boolean) {
        if (!agreed.value && !agreementConfirmed) { showAgreementDialog.value = true; return }
        if (!isLoggingIn.value) {
            scope.launch {
                performLogin(agreementConfirmed, authApi, sessionStore, onLoginSuccess, agreed, isLoggingIn, phone, code, context)
            }
        }
    }
    Box {
        SmsLoginContent(
            phone = phone.value,
            code = code.value,
            agreed = agreed.value,
            loading = isLoggingIn.value,
            codeActionText = if (countdown.value > 0) "${countdown.value}秒后重发" else "获取验证码",
            codeEnabled = !isSendingCode.value && countdown.value == 0 && phone.value.length == 11,
            onPhoneChanged = { value -> phone.value = value.filter(Char::isDigit).take(11) },
            onCodeChanged = { value -> code.value = value.trim().take(6) },
            onSendCode = {
                scope.launch {
                    requestSmsCode(authApi, sessionStore, yodaChallenge.value != null, isSendingCode, phone, yodaChallenge, context, countdown)
                }
            },
            onLogin = { login(false) },
            onWeChatLogin = onWechatLogin,
            onAgreementChanged = { agreed.value = !agreed.value },
            onOpenTerms = onOpenTerms,
            onOpenPrivacy = onOpenPrivacy,
            topInset = WindowInsets.statusBars.asPaddingValues().calculateTopPadding(),
            bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding(),
            keyboardInset = WindowInsets.ime.asPaddingValues().calculateBottomPadding(),
            focusTarget = null,
            scrollEnabled = true,
            phoneModifier = Modifier,
            codeModifier = Modifier,
            footerContent = null,
        )
        if (showAgreementDialog.value) {
            LoginAgreementDialog(null, onOpenTerms, onOpenPrivacy, null, { showAgreementDialog.value = false }) {
                showAgreementDialog.value = false
                login(true)
            }
        }
    }
}
