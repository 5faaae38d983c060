package com.bravador.ai

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.bravador.ai.chat.ChatFontSizePreference
import com.bravador.ai.feedback.FeedbackApi
import com.bravador.ai.feedback.FeedbackContactType
import com.bravador.ai.feedback.FeedbackEntryMode
import com.bravador.ai.home.AppIconOption
import com.bravador.ai.home.AppearanceMode
import com.bravador.ai.homewidget.HomeWidgetGalleryContent
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberSummary
import com.bravador.ai.settings.ChatFontSizeSettingsContent
import com.bravador.ai.settings.DailySignInSettingsPhase
import com.bravador.ai.settings.DailySignInSettingsState
import com.bravador.ai.settings.ReadAloudSettingsRoute
import com.bravador.ai.settings.SettingsAvatarEditorRoute
import com.bravador.ai.settings.SettingsFeedbackContactCard
import com.bravador.ai.settings.SettingsFeedbackReminder
import com.bravador.ai.settings.SettingsFeedbackSupportFooter
import com.bravador.ai.settings.SettingsFeedbackTextCard
import com.bravador.ai.settings.SettingsFeedbackUploadTile
import com.bravador.ai.chat.ChatApi
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import kotlinx.coroutines.launch
import com.bravador.ai.settings.SettingsMainEntry
import com.bravador.ai.settings.SettingsMainSection
import com.bravador.ai.settings.SettingsSectionGroups
import com.bravador.ai.signin.DailySignInApi
import com.bravador.ai.tabbitspace.BravadorSpaceComposables2
import com.bravador.ai.user.UserInfoApi
import com.bravador.ai.user.UserProfile
import navigation.ActionCallback

/** The settings entries whose page or action the hub serves (剩余用量: the member usage page AppDispatchers draws), with their titles. */
private val hubEntries = linkedMapOf(
    SettingsMainEntry.EditProfile to "编辑资料",
    SettingsMainEntry.BravadorSpace to "Bravador Space",
    SettingsMainEntry.RemainingUsage to "剩余用量",
    SettingsMainEntry.DailySignIn to "每日签到",
    SettingsMainEntry.Appearance to "外观",
    SettingsMainEntry.ChatFontSize to "字体大小",
    SettingsMainEntry.AppIcon to "应用图标",
    SettingsMainEntry.HomeWidgets to "桌面小组件",
    SettingsMainEntry.ReadAloudSettings to "朗读设置",
    SettingsMainEntry.SystemSettings to "系统设置",
    SettingsMainEntry.FeedbackComplaint to "反馈与投诉",
    SettingsMainEntry.About to "关于",
)

private val entryPages = mapOf(
    SettingsMainEntry.EditProfile to SettingsProfilePage.EditProfile,
    SettingsMainEntry.BravadorSpace to SettingsProfilePage.BravadorSpace,
    SettingsMainEntry.RemainingUsage to SettingsProfilePage.RemainingUsage,
    SettingsMainEntry.Appearance to SettingsProfilePage.Appearance,
    SettingsMainEntry.ChatFontSize to SettingsProfilePage.ChatFontSize,
    SettingsMainEntry.AppIcon to SettingsProfilePage.AppIcon,
    SettingsMainEntry.HomeWidgets to SettingsProfilePage.HomeWidgets,
    SettingsMainEntry.ReadAloudSettings to SettingsProfilePage.ReadAloudSettings,
    SettingsMainEntry.SystemSettings to SettingsProfilePage.SystemSettings,
    SettingsMainEntry.FeedbackComplaint to SettingsProfilePage.FeedbackComplaint,
    SettingsMainEntry.About to SettingsProfilePage.About,
)

/** The permissions the system-settings page reports (the icons SettingsRoundedIcon has for them). */
private val reportedPermissions = listOf(
    "相机" to Manifest.permission.CAMERA,
    "照片" to Manifest.permission.READ_MEDIA_IMAGES,
    "麦克风" to Manifest.permission.RECORD_AUDIO,
)

/**
 * The settings hub drawn by AppDispatchers.SettingsProfileScreen: the main list (SettingsSectionGroups'
 * order, with the daily sign-in row) and the appearance, chat font size, app icon, home widgets, read-aloud, system settings and about pages, and the
 * cloud files (Bravador Space; a file's 查看对话 goes to onOpenChatSession).
 * Back goes from a page to previousPage, and from there out of the hub (onNavigate).
 */
@Composable
internal fun SettingsHub(
    currentPage: MutableState<SettingsProfilePage>,
    previousPage: SettingsProfilePage,
    accessToken: String,
    userInfoApi: UserInfoApi,
    userProfile: UserProfile?,
    onUserProfileChange: (UserProfile?) -> Unit,
    onNavigate: () -> Unit,
    appearanceMode: AppearanceMode,
    onAppearanceModeChange: (AppearanceMode) -> Unit,
    chatFontSizePreference: ChatFontSizePreference,
    onChatFontSizePreferenceChange: (ChatFontSizePreference) -> Unit,
    streamTtsEnabled: Boolean,
    setStreamTtsEnabled: (Boolean) -> Unit,
    onSignOut: () -> Unit,
    onOpenChatSession: (String) -> Unit = {},
) {
    val context = LocalContext.current
    val page = currentPage.value
    val back = {
        if (page == SettingsProfilePage.AvatarEditor || page == SettingsProfilePage.NicknameEditor) {
            currentPage.value = SettingsProfilePage.EditProfile
        } else if (page != previousPage && page != SettingsProfilePage.Main) {
            currentPage.value = previousPage
        } else {
            onNavigate()
        }
    }
    BackHandler(onBack = back)
    LaunchedEffect(page) { trackSettingsPage(currentPage) }
    // The daily sign-in row (每日签到): its status and the member summary its sign-in carries, loaded with the hub.
    val scope = rememberCoroutineScope()
    val dailySignInApi = remember { DailySignInApi() }
    val memberApi = remember { MemberApi() }
    val dailySignIn = remember(accessToken) { mutableStateOf(DailySignInSettingsState(DailySignInSettingsPhase.Loading)) }
    val memberSummary = remember(accessToken) { mutableStateOf<MemberSummary?>(null) }
    LaunchedEffect(accessToken, userProfile?.userId) {
        userProfile?.let { loadSettingsAccountData(accessToken, it, memberApi, memberSummary, dailySignInApi, dailySignIn) }
    }
    LaunchedEffect(accessToken) {
        if (userProfile == null && accessToken.isNotBlank()) {
            userInfoApi.fetchBaseInfo(accessToken).value?.let(onUserProfileChange)
        }
    }
    Column(
        modifier = Modifier.fillMaxSize().background(themedColor("#F8F8F9", "#252525")).statusBarsPadding(),
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("返回", modifier = Modifier.clickable(role = Role.Button, onClick = back), fontSize = 16.sp, color = hubTextColor())
            Spacer(Modifier.weight(1f))
            Text(pageTitle(page), fontSize = 18.sp, fontWeight = FontWeight.SemiBold, color = hubTextColor())
            Spacer(Modifier.weight(1f))
        }
        when (page) {
            SettingsProfilePage.ChatFontSize ->
                ChatFontSizeSettingsContent(chatFontSizePreference, onChatFontSizePreferenceChange, Modifier.fillMaxSize())
            // The widget gallery (HomeWidgetGallery: a card and an add button per style).
            SettingsProfilePage.HomeWidgets -> HomeWidgetGalleryContent()
            SettingsProfilePage.ReadAloudSettings ->
                ReadAloudSettingsRoute(accessToken, streamTtsEnabled, setStreamTtsEnabled)
            SettingsProfilePage.AvatarEditor ->
                userProfile?.let { SettingsAvatarEditorRoute(accessToken, userInfoApi, it, onUserProfileChange) }
            SettingsProfilePage.BravadorSpace ->
                BravadorSpaceComposables2.BravadorSpaceAccountScreen(accessToken, back, onOpenChatSession, Modifier.fillMaxSize())
            else -> Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                when (page) {
                    SettingsProfilePage.Appearance -> Card {
                        AppearanceMode.selectableModes.forEach { mode ->
                            val label = when (mode) {
                                AppearanceMode.Light -> "浅色"
                                AppearanceMode.Dark -> "深色"
                                else -> "跟随系统"
                            }
                            ChoiceRow(label, mode == appearanceMode) { onAppearanceModeChange(mode) }
                        }
                    }
                    SettingsProfilePage.AppIcon -> {
                        val icon = remember { mutableStateOf(enabledAppIcon(context)) }
                        val change = remember(context) { ChangeAppIcon(context, icon) }
                        Card {
                            AppIconOption.selectableIcons.forEach { option ->
                                ChoiceRow(if (option == AppIconOption.Orange) "橙色" else "默认", option == icon.value) { change(option) }
                            }
                        }
                    }
                    SettingsProfilePage.SystemSettings -> Card {
                        // SettingsLinkAction's default: the app's details in system settings (a toast if none opens).
                        val openAppDetails = { SettingsLinkAction(context, 4).invoke(); Unit }
                        reportedPermissions.forEach { (label, permission) ->
                            val granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                            EntryRow(label, if (granted) "已允许" else "未允许", openAppDetails)
                        }
                        EntryRow("打开系统设置", null, openAppDetails)
                    }
                    SettingsProfilePage.EditProfile -> {
                        Card {
                            EntryRow("头像", null) { currentPage.value = SettingsProfilePage.AvatarEditor }
                            EntryRow("昵称", userProfile?.displayName) { currentPage.value = SettingsProfilePage.NicknameEditor }
                            // The masked number the account signed in with (SettingsEditProfileSupplementalEntry.PhoneNumber).
                            EntryRow("手机号", userProfile?.secretMobile, null)
                        }
                        AccountDeletion(accessToken, userInfoApi, onSignOut)
                    }
                    SettingsProfilePage.NicknameEditor -> userProfile?.let { profile ->
                        NicknameEditor(profile, accessToken, userInfoApi) { saved ->
                            onUserProfileChange(saved)
                            currentPage.value = SettingsProfilePage.EditProfile
                        }
                    }
                    SettingsProfilePage.FeedbackComplaint -> FeedbackComplaintPage(accessToken, userInfoApi, back)
                    SettingsProfilePage.About -> Card {
                        EntryRow("版本", "${AppVersionInfo.getVersionName(context)} (${AppVersionInfo.getVersionCode(context)})", null)
                    }
                    else -> {
                        userProfile?.let { Text(it.displayName, fontSize = 20.sp, fontWeight = FontWeight.SemiBold, color = hubTextColor()) }
                        @Suppress("UNCHECKED_CAST")
                        (SettingsSectionGroups.sections as List<SettingsMainSection>).forEach { section ->
                            // A closed sign-in activity (or no profile yet) hides the 每日签到 row.
                            val signInShown = userProfile != null && dailySignIn.value.phase != DailySignInSettingsPhase.Hidden
                            val entries = section.entries.filter { it in hubEntries && (it != SettingsMainEntry.DailySignIn || signInShown) }
                            if (entries.isNotEmpty()) Card {
                                entries.forEach { entry ->
                                    if (entry != SettingsMainEntry.DailySignIn) {
                                        // SettingsEntryLogger records the click (settings.<entry>), then opens the page.
                                        val open = object : ActionCallback { override fun invoke(): Any? { currentPage.value = entryPages.getValue(entry); return Unit } }
                                        EntryRow(hubEntries.getValue(entry), null) { SettingsEntryLogger(entry, open, 0).invoke() }
                                    } else if (userProfile != null) {
                                        // A tap signs in (or retries a failed load); the row shows the status.
                                        EntryRow(hubEntries.getValue(entry), dailySignIn.value.statusText()) {
                                            handleDailySignInTap(scope, dailySignIn, dailySignInApi, accessToken, context, memberApi, userProfile, memberSummary)
                                        }
                                    }
                                }
                            }
                        }
                        // After the sections, as the main list (SettingsMainLazyBuilder) ends: 退出登录 signs out.
                        Button(
                            onClick = onSignOut,
                            modifier = Modifier.fillMaxWidth().height(50.dp),
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = ThemeColors.hexColor("#FFFFFF"),
                                contentColor = ThemeColors.hexColor("#CF4C44"),
                            ),
                        ) { Text("退出登录", fontSize = 16.sp, fontWeight = FontWeight(400)) }
                    }
                }
            }
        }
    }
}

private fun pageTitle(page: SettingsProfilePage): String = when (page) {
    SettingsProfilePage.Appearance -> "外观"
    SettingsProfilePage.ChatFontSize -> "字体大小"
    SettingsProfilePage.AppIcon -> "应用图标"
    SettingsProfilePage.HomeWidgets -> "桌面小组件"
    SettingsProfilePage.ReadAloudSettings -> "朗读设置"
    SettingsProfilePage.SystemSettings -> "系统设置"
    SettingsProfilePage.About -> "关于"
    SettingsProfilePage.FeedbackComplaint -> "反馈与投诉"
    SettingsProfilePage.EditProfile -> "编辑资料"
    SettingsProfilePage.AvatarEditor -> "头像"
    SettingsProfilePage.NicknameEditor -> "昵称"
    SettingsProfilePage.BravadorSpace -> "Bravador Space"
    else -> "设置"
}

/**
 * The launcher alias that is on: an alias keeps its manifest state (aliasDefaultEnabled) until
 * ChangeAppIcon sets it.
 */
private fun enabledAppIcon(context: android.content.Context): AppIconOption =
    AppIconOption.selectableIcons.firstOrNull { option ->
        when (context.packageManager.getComponentEnabledSetting(
            android.content.ComponentName(context.packageName, context.packageName + option.aliasSuffix),
        )) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> true
            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT -> option.aliasDefaultEnabled
            else -> false
        }
    } ?: AppIconOption.Orange

/**
 * The nickname page: the name is checked (UserInputUtils) and saved through NicknameSubmitAction;
 * a refused or failed save shows its message under the field, a saved one goes back with the new profile.
 */
@Composable
private fun NicknameEditor(profile: UserProfile, accessToken: String, userInfoApi: UserInfoApi, onSaved: (UserProfile) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val input = remember(profile) { mutableStateOf(profile.displayName) }
    val feedback = remember(profile) { mutableStateOf("") }
    val submit = remember(profile, accessToken) {
        val onProfileChanged = object : navigation.ValueCallback2 {
            override fun invoke(p1: Any?): Any {
                onSaved(p1 as UserProfile)
                return Unit
            }
        }
        NicknameSubmitAction(scope, input, feedback, userInfoApi, accessToken, context, onProfileChanged, profile)
    }
    Card {
        BasicTextField(
            value = input.value,
            onValueChange = { input.value = it; feedback.value = "" },
            modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp).padding(vertical = 16.dp).testTag("settings.nickname"),
            textStyle = TextStyle(color = themedColor("#111217", "#FFFFFF"), fontSize = 17.sp),
            singleLine = true,
        )
    }
    if (feedback.value.isNotEmpty()) Text(feedback.value, fontSize = 14.sp, color = themedColor("#CF4C44", "#FF6B61"))
    Card { EntryRow("保存", null) { submit.invoke() } }
}

/**
 * 注销账号 and its confirmation (SettingsDialog.DeleteAccount): once the notice is acknowledged, 确认注销
 * cancels the account through NicknameSubmitAction (kind 1, confirmAccountDeletion); a failure is shown
 * here, a success closes the confirmation and signs out.
 */
@Composable
private fun AccountDeletion(accessToken: String, userInfoApi: UserInfoApi, onSignOut: () -> Unit) {
    val scope = rememberCoroutineScope()
    val dialog = remember { mutableStateOf<SettingsDialog?>(null) }
    val acknowledged = remember { mutableStateOf(false) }
    val deleting = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val confirm = remember(accessToken) {
        val onLogout = object : navigation.ActionCallback {
            override fun invoke(): Any {
                onSignOut()
                return Unit
            }
        }
        NicknameSubmitAction(scope, acknowledged, deleting, error, userInfoApi, accessToken, onLogout, dialog)
    }
    Card {
        EntryRow("注销账号", null) {
            acknowledged.value = false
            error.value = null
            dialog.value = SettingsDialog.DeleteAccount
        }
    }
    if (dialog.value == SettingsDialog.DeleteAccount) Card {
        ChoiceRow("我已阅读《注销账号须知》", acknowledged.value) { acknowledged.value = !acknowledged.value }
        error.value?.let { Text(it, fontSize = 14.sp, color = themedColor("#CF4C44", "#FF6B61")) }
        EntryRow(if (deleting.value) "正在注销…" else "确认注销", null) { confirm.invoke() }
        EntryRow("取消", null) { if (!deleting.value) dialog.value = null }
    }
}

@Composable
private fun Card(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().background(themedColor("#FFFFFF", "#010102"), RoundedCornerShape(22.dp)).padding(horizontal = 20.dp),
    ) { content() }
}

@Composable
private fun EntryRow(title: String, value: String?, onClick: (() -> Unit)?) {
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp)
            .then(if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, fontSize = 17.sp, color = hubTextColor())
        Spacer(Modifier.weight(1f))
        value?.let { Text(it, fontSize = 15.sp, color = themedColor("#8A90A0", "#8D8D8D")) }
    }
}

/** The hub's own text on its themed backgrounds: black on the light ones, white on the dark ones. */
private fun hubTextColor() = themedColor("#000000", "#FFFFFF")

@Composable
private fun ChoiceRow(title: String, selected: Boolean, onClick: () -> Unit) {
    EntryRow(title, if (selected) "已选择" else null, onClick)
}

/**
 * The feedback page, as FeedbackOrSavingsListBuilder's feedback branch lays it out: without an entry mode the two
 * entries (SettingsFeedbackComplaintRows' 反馈建议 and 投诉举报) and the support footer; with one, the text card, the
 * contact card, the reminder and 提交 (FeedbackComplaintSubmitItem's button, running FeedbackSubmitAction; a sent
 * form goes back, the builder's onBack). Images: the upload tile (添加图片) uploads each picked image.
 */
@Composable
private fun FeedbackComplaintPage(accessToken: String, userInfoApi: UserInfoApi, onSubmitted: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val feedbackApi = remember { FeedbackApi() }
    val entryMode = remember { mutableStateOf<FeedbackEntryMode?>(null) }
    val text = remember { mutableStateOf("") }
    val images = remember { mutableStateOf(emptyList<FeedbackImageAttachment>()) }
    val allowContact = remember { mutableStateOf(false) }
    val contact = remember { mutableStateOf("") }
    val contactType = remember { mutableStateOf(FeedbackContactType.Wechat) }
    val submitting = remember { mutableStateOf(false) }
    val receipt = remember { mutableStateOf<String?>(null) }
    val mode = entryMode.value
    if (mode == null) {
        Card {
            EntryRow("反馈建议", null) { entryMode.value = FeedbackEntryMode.Suggestion }
            EntryRow("投诉举报", null) { entryMode.value = FeedbackEntryMode.Report }
        }
        SettingsFeedbackSupportFooter()
        return
    }
    SettingsFeedbackTextCard(text.value, null) { text.value = it }
    SettingsFeedbackContactCard(
        contact.value, allowContact.value, { contact.value = it }, { allowContact.value = it },
        { contactType.value = it.apiType }, null, null,
    )
    // Up to six images, each uploaded as it is picked (uploadPickedImages); the form sends their file ids.
    val chatApi = remember(userInfoApi) { ChatApi(userInfoApi.tokenRefresher) }
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) scope.launch { uploadPickedImages(uris, 6 - images.value.size, context, chatApi, accessToken, images, receipt) }
    }
    images.value.forEach { image ->
        EntryRow(image.title, when (image.status) {
            FeedbackImageUploadStatus.Uploading -> "上传中"
            FeedbackImageUploadStatus.Uploaded -> "已上传"
            else -> "上传失败"
        }, null)
    }
    if (images.value.size < 6) Box(Modifier.semantics { contentDescription = "添加图片" }) {
        SettingsFeedbackUploadTile(!submitting.value) { pick.launch("image/*") }
    }
    SettingsFeedbackReminder()
    val uploading = images.value.any { it.status == FeedbackImageUploadStatus.Uploading }
    val submit = FeedbackSubmitAction(
        context, submitting, text, images, allowContact, contact, contactType, receipt,
        feedbackApi, mode, accessToken, scope, onSubmitted, uploading,
    )
    Button(
        onClick = submit,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        enabled = !submitting.value && text.value.isNotBlank(),
        shape = RoundedCornerShape(26.dp),
    ) { Text(if (submitting.value) "提交中" else "提交") }
}
