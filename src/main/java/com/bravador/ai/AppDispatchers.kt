package com.bravador.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The SMS login screen's input rows: the phone number field and the code field with its send action;
 * the settings hub (SettingsProfileScreen, in SettingsProfileScreen.kt).
 */
object AppDispatchers {
    /** The app-wide scope for work that outlives a screen (the browser's sync runs). */
    val appScope: kotlinx.coroutines.CoroutineScope =
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Default)

    @JvmStatic
    @Composable
    fun SettingsProfileScreen(
        sheetVisible: Boolean,
        currentPage: androidx.compose.runtime.MutableState<SettingsProfilePage>,
        previousPage: SettingsProfilePage,
        usageTab: com.bravador.ai.ui.screens.member.MemberUsageHubTab,
        accessToken: String,
        userInfoApi: com.bravador.ai.user.UserInfoApi,
        userProfile: com.bravador.ai.user.UserProfile?,
        onUserProfileChange: (com.bravador.ai.user.UserProfile?) -> Unit,
        onNavigate: () -> Unit,
        appearanceMode: com.bravador.ai.home.AppearanceMode,
        onAppearanceModeChange: (com.bravador.ai.home.AppearanceMode) -> Unit,
        chatFontSizePreference: com.bravador.ai.chat.ChatFontSizePreference,
        onChatFontSizePreferenceChange: (com.bravador.ai.chat.ChatFontSizePreference) -> Unit,
        streamTtsEnabled: Boolean,
        setStreamTtsEnabled: (Boolean) -> Unit,
        onOpenUsageFromMember: () -> Unit,
        onOpenUsageWeek: () -> Unit,
        onRequestPurchaseInfoInline: () -> Unit,
        onRequestDesktopClient: () -> Unit,
        onOpenWebViewer: (String) -> Unit,
        onOpenInviteRewards: () -> Unit,
        onOpenChatSession: (String) -> Unit,
        onConfirmMeituanUnbind: () -> Unit,
        onConsumePendingMeituanDraft: () -> Unit,
        onSignOut: () -> Unit,
    ) {
        if (!sheetVisible) return
        // The remaining-usage page (summary, records, reset coupons on usageTab) is the member screens' own.
        if (currentPage.value == SettingsProfilePage.RemainingUsage) {
            com.bravador.ai.ui.screens.member.MemberUsageScreen(accessToken, usageTab, { currentPage.value = SettingsProfilePage.MembershipPlan }) {
                if (previousPage != SettingsProfilePage.RemainingUsage) currentPage.value = previousPage else onNavigate()
            }
            return
        }
        // The membership plans page (the chat's 升级会员) is the member screens' own too.
        if (currentPage.value == SettingsProfilePage.MembershipPlan) {
            com.bravador.ai.ui.screens.member.MemberScreen(accessToken) {
                if (previousPage != SettingsProfilePage.MembershipPlan) currentPage.value = previousPage else onNavigate()
            }
            return
        }
        SettingsHub(
            currentPage, previousPage, accessToken, userInfoApi, userProfile, onUserProfileChange, onNavigate,
            appearanceMode, onAppearanceModeChange, chatFontSizePreference, onChatFontSizePreferenceChange,
            streamTtsEnabled, setStreamTtsEnabled, onSignOut, onOpenChatSession,
        )
    }
    /**
     * A long-pressed link as the link menu takes it: trimmed, HTML-escaped ampersands undone, and
     * only http(s) URLs with a host; anything else is null.
     */
    @JvmStatic
    fun normalizeLinkUrl(url: String?): String? =
        url?.trim()?.replace("&amp;", "&")?.takeIf { it.isNotEmpty() }
            ?.let(com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils::normalizeHttpUrl)

    /**
     * A tab's thumbnail capture (WebViewThumbnailCapture, posted when its page finished) is skipped when the view
     * has no size yet or no longer shows the page its tab last started ([pageUrl]): the page moved on meanwhile.
     */
    @JvmStatic
    fun shouldSkipCapture(pageUrl: java.util.concurrent.atomic.AtomicReference<*>, webView: android.webkit.WebView, url: String?): Boolean =
        webView.width <= 0 || webView.height <= 0 || url == null || url != pageUrl.get()

    /**
     * The tab's thumbnail: the WebView's shown part drawn into a bitmap 360 dp wide at most (the page preview's
     * width, schedulePreviewCapture), or null when the view has no size or the bitmap cannot be made.
     */
    @JvmStatic
    fun captureBitmap(webView: android.webkit.WebView): android.graphics.Bitmap? {
        if (webView.width <= 0 || webView.height <= 0) return null
        val width = webView.width.coerceAtMost((360 * webView.resources.displayMetrics.density).roundToInt())
        val scale = width.toFloat() / webView.width
        val height = (webView.height * scale).roundToInt().coerceAtLeast(1)
        val bitmap = runCatching {
            android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
        }.getOrNull() ?: return null
        val canvas = android.graphics.Canvas(bitmap)
        canvas.scale(scale, scale)
        canvas.translate(-webView.scrollX.toFloat(), -webView.scrollY.toFloat())
        webView.draw(canvas)
        return bitmap
    }

    /**
     * Closes a sheet (the drag handle, the scrim, the close action): once only while a close runs,
     * the presentation animates to 0, then onDismiss.
     */
    fun requestDismiss(
        isWebPageSheet: Boolean,
        coroutineScope: kotlinx.coroutines.CoroutineScope,
        isDismissing: androidx.compose.runtime.MutableState<Boolean>,
        presentationProgress: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
        onDismiss: () -> Unit,
    ) {
        if (isDismissing.value) return
        isDismissing.value = true
        coroutineScope.launch {
            presentationProgress.animateTo(0f)
            onDismiss()
        }
    }

    @Composable
    fun PhoneInputField(modifier: Modifier, value: String, onValueChange: (String) -> Unit) {
        InputRow {
            InputText(value, onValueChange, modifier.weight(1f).testTag("login.phone"), KeyboardType.Phone, 1)
        }
    }

    @Composable
    fun CodeInputField(
        value: String,
        onValueChange: (String) -> Unit,
        label: String,
        enabled: Boolean,
        onSendCodeClick: () -> Unit,
        modifier: Modifier,
    ) {
        InputRow {
            InputText(value, onValueChange, modifier.weight(1f).testTag("login.code"), KeyboardType.NumberPassword, 2)
            // Dimmed and not clickable while the code can't be sent (countdown, sending, short number).
            Text(
                text = label,
                modifier = Modifier.clickable(enabled = enabled, role = Role.Button, onClick = onSendCodeClick),
                color = Color.Black.copy(alpha = if (enabled) 1f else 0.42f),
                fontSize = 15.sp,
            )
        }
    }

    @Composable
    private fun InputText(value: String, onValueChange: (String) -> Unit, modifier: Modifier, keyboardType: KeyboardType, hintKind: Int) {
        // The field's hint (请输入手机号 / 请输入验证码) while it is empty: ComposableContentLambda kinds 1 and 2.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            textStyle = TextStyle(color = hexColor("#111217"), fontSize = 17.sp),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = true,
            decorationBox = { innerTextField -> ComposableContentLambda(value, hintKind).invoke(innerTextField) },
        )
    }

    @Composable
    private fun InputRow(content: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .background(hexColor("#F3F3F3"), RoundedCornerShape(14.dp))
                .padding(horizontal = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}
