package com.bravador.ai.chat.multichat

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import app.ui.dialog.confirmationDialog
import com.bravador.ai.chat.ChatModel
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.launch
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

// The group-chat info page's rows, written from their callers (the info page lambdas): a rounded card
// holding rows of label and value, thin dividers between them and the chevron of a row that opens a sub-page.

/** A rounded card that stacks its rows. */
@Composable
fun MultiChatInfoCard(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(themedColor("#FFFFFF", "#1E1F22")),
        content = content,
    )
}

/** One row: the label at the start, the value (if any) and, when [showArrow], a chevron at the end. */
@Composable
fun MultiChatInfoValueRow(label: String, value: String?, onClick: (() -> Unit)? = null, showArrow: Boolean = false) {
    val base = Modifier.fillMaxWidth().heightIn(min = 60.dp)
    Row(
        modifier = (if (onClick != null) base.clickable(role = Role.Button, onClick = onClick) else base)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = label, modifier = Modifier.weight(1f), color = themedColor("#202124", "#FFFFFF"), fontSize = 16.sp)
        if (value != null) {
            Text(
                text = value,
                modifier = Modifier.padding(start = 12.dp),
                color = themedColor("#8A90A0", "#8D8D8D"),
                fontSize = 15.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        if (showArrow) {
            Spacer(Modifier.width(8.dp))
            MultiChatInfoArrow()
        }
    }
}

/** A hairline between rows, starting [startIndent] in from the card's edge. */
@Composable
fun MultiChatInfoDivider(startIndent: Dp = 16.dp, alpha: Float = 1f) {
    Box(
        modifier = Modifier
            .padding(start = startIndent)
            .fillMaxWidth()
            .height(0.5.dp)
            .alpha(alpha)
            .background(themedColor("#E6E8EC", "#2E3036")),
    )
}

/** The chevron of a row that opens a sub-page. */
@Composable
fun MultiChatInfoArrow() {
    Text(text = "›", color = themedColor("#B0B4BE", "#6B6E75"), fontSize = 20.sp)
}

object MultiChatBubbles {
    /** A model's avatar: [MultiChatModelAvatar] (its picked image, else its logo or initial on its family's tint). */
    @Composable
    fun modelAvatar(modelName: String, size: Dp, avatarImage: ImageBitmap?, modifier: Modifier? = null) =
        MultiChatModelAvatar(modelName, size, avatarImage, modifier ?: Modifier)
}

/**
 * The info page's back action: a model's nickname or avatar page goes back to that model's page (ModelKey);
 * from any other page the info page closes through [onBack].
 */
internal fun goBackOrClose(route: MutableState<MultiChatMarker>, onBack: () -> Unit) {
    when (val current = route.value) {
        is NicknameKey -> route.value = ModelKey(current.modelName)
        is Avatar -> route.value = ModelKey(current.modelName)
        else -> onBack()
    }
}

/** The listed model [modelName] among [models] (by display name or key; a default alias is the chat's [selectedModel]), else a bare entry of that name. */
internal fun findMatchingModel(modelName: String, selectedModel: String, models: List<ChatModel>): ChatModel {
    val name = if (MultiChatSelectionPolicy.isDefaultModelName(modelName)) selectedModel else modelName
    val key = MultiChatSelectionPolicy.normalizeModelKey(name)
    return models.firstOrNull {
        MultiChatSelectionPolicy.normalizeModelKey(it.displayName) == key || MultiChatSelectionPolicy.normalizeModelKey(it.modelKey) == key
    } ?: ChatModel(modelKey = modelName, displayName = modelName)
}

/** A model's row on the info page: its avatar, its nickname (else its name) and the chevron to its page. */
@Composable
internal fun MultiChatModelRow(model: ChatModel, selectionState: MultiChatModelProfileStore, onSelect: () -> Unit) {
    val profile = selectionState.profile(model.displayName)
    val avatar = remember(model.displayName, profile.avatarRevision) { selectionState.avatar(model.displayName) }
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 64.dp).clickable(role = Role.Button, onClick = onSelect)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        MultiChatBubbles.modelAvatar(model.displayName, 40.dp, avatar)
        Spacer(Modifier.width(12.dp))
        Text(
            text = selectionState.displayName(model.displayName),
            modifier = Modifier.weight(1f),
            color = themedColor("#202124", "#FFFFFF"),
            fontSize = 16.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        MultiChatInfoArrow()
    }
}

/**
 * The group chat's info page (written from its caller, the home's multi-chat overlays, over the tree's rows and
 * actions): the main page shows the group's name (tap: rename, [updateMultiChatTitle]), the user's nickname, the chat
 * background (picked from the gallery, kept by [MultiChatModelProfileStore]), 管理模型 (the model sheet in its edit
 * mode; a confirmed 2-5 go to [updateMultiChatModels]) and 模型设置, a row per model that opens its page: its name,
 * its nickname (a page with the nickname field, 完成 and 恢复默认昵称) and its avatar (a page with 从相册选择 and
 * 恢复默认头像). Back goes from a nickname or avatar page to the model's page, from any other page out ([onDismiss]).
 */
@Composable
fun MultiChatInfoPage(
    selectedModels: List<String>,
    availableModels: List<ChatModel>,
    selectedModel: String,
    chatTitle: String,
    historyTitle: String?,
    sessionId: String?,
    userProfile: UserProfile,
    onDismiss: () -> Unit,
    updateMultiChatModels: (List<String>?) -> Unit,
    updateMultiChatTitle: (String?) -> Unit,
    hasProMemberAccess: Boolean,
    requestPremiumModelAccess: (Any?) -> Unit,
    openSettings: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val store = remember(context) { MultiChatModelProfileStore.getInstance(context) }
    val route = remember { mutableStateOf<MultiChatMarker>(MultiChatInfoMain) }
    val displayedModels = remember { mutableStateOf(selectedModels) }
    val displayedTitle = remember { mutableStateOf("") }
    val titleDraft = remember { mutableStateOf("") }
    val submittedTitle = remember { mutableStateOf<String?>(null) }
    val titleEditorPresented = remember { mutableStateOf(false) }
    val modelSheetPresented = remember { mutableStateOf(false) }
    val draftSelection = remember { mutableStateOf<List<String>>(emptyList()) }
    val backgroundLoading = remember { mutableStateOf(false) }
    val backgroundError = remember { mutableStateOf(false) }
    val avatarLoading = remember { mutableStateOf(false) }
    val avatarError = remember { mutableStateOf<String?>(null) }

    LaunchedEffect(selectedModels) { setDisplayedModels(selectedModels, displayedModels) }
    LaunchedEffect(chatTitle, historyTitle, displayedModels.value.size) {
        refreshDisplayedTitle(chatTitle, historyTitle, titleEditorPresented, displayedModels, displayedTitle, titleDraft)
    }
    // A session whose info page was seen is a known group chat.
    LaunchedEffect(sessionId) { sessionId?.let { recordKnownSession(store, it) } }

    @Suppress("UNCHECKED_CAST")
    val onBackgroundPicked = remember(scope, store) { MultiChatSelectionHandler(scope, backgroundLoading as MutableState<Any?>, store, backgroundError) }
    val backgroundPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> onBackgroundPicked(uri) }
    val avatarPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val avatarRoute = route.value as? Avatar
        if (uri != null && avatarRoute != null) {
            avatarLoading.value = true
            avatarError.value = null
            scope.launch { pickModelAvatar(store, uri, avatarRoute.modelName, avatarError, avatarLoading) }
        }
    }
    val onBack = { goBackOrClose(route, onDismiss) }
    BackHandler(onBack = onBack)

    Column(modifier.background(themedColor("#F4F5F7", "#111214"))) {
        val current = route.value
        val pageTitle = when (current) {
            is ModelKey -> store.displayName(current.modelName)
            is NicknameKey -> "昵称"
            is Avatar -> "头像"
            else -> displayedTitle.value
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("返回") }
            Text(pageTitle, modifier = Modifier.weight(1f), fontSize = 17.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        LazyColumn(Modifier.fillMaxWidth().weight(1f).padding(horizontal = 16.dp)) {
            when (current) {
                is ModelKey -> {
                    val model = findMatchingModel(current.modelName, selectedModel, availableModels)
                    item(content = MultiChatProfileLambda(
                        model, store, { route.value = NicknameKey(current.modelName) }, { route.value = Avatar(current.modelName) },
                        store.avatar(model.displayName), 1,
                    ).profileItemContent)
                }
                is NicknameKey -> {
                    val done = { route.value = ModelKey(current.modelName) }
                    item(key = "nickname:" + current.modelName) {
                        val nickname = remember { mutableStateOf(store.displayName(current.modelName)) }
                        val error = remember { mutableStateOf<String?>(null) }
                        val field = remember { ModelNicknameContent(nickname, error) }
                        with(field) { ItemContent() }
                        MultiChatInfoCard {
                            MultiChatInfoValueRow("完成", null, remember { NicknameSave(store, current.modelName, done, nickname, error) })
                            if (store.profile(current.modelName).nickname != null) {
                                MultiChatInfoDivider()
                                MultiChatInfoValueRow("恢复默认昵称", null, MultiChatSelectionAction(store, 0, current.modelName, done))
                            }
                        }
                    }
                }
                is Avatar -> {
                    val profile = store.profile(current.modelName)
                    item(content = MultiChatAvatarLambda(current.modelName, store.avatar(current.modelName)).content)
                    item {
                        MultiChatInfoCard {
                            @Suppress("UNCHECKED_CAST")
                            val pick = AvatarPickerAction(avatarPicker as ManagedActivityResultLauncher<Any?, *>, avatarLoading as MutableState<Boolean?>, 0)
                            MultiChatInfoValueRow(if (avatarLoading.value == true) "处理中…" else "从相册选择", null, pick)
                            if (profile.avatarPath != null) {
                                MultiChatInfoDivider()
                                MultiChatInfoValueRow("恢复默认头像", null, { store.setCustomAvatarOverride(current.modelName, null) })
                            }
                        }
                        avatarError.value?.let { Text(it, color = themedColor("#CF4C44", "#CF4C44"), fontSize = 12.sp) }
                    }
                }
                else -> {
                    item {
                        MultiChatInfoCard {
                            MultiChatInfoValueRow("群名称", displayedTitle.value,
                                LegacyOpenTitleEditorAction(displayedTitle, chatTitle, titleDraft, titleEditorPresented), true)
                            MultiChatInfoDivider()
                            MultiChatInfoValueRow("我在本群的昵称", userProfile.displayName, null, false)
                            MultiChatInfoDivider()
                            @Suppress("UNCHECKED_CAST")
                            val pick = AvatarPickerAction(backgroundPicker as ManagedActivityResultLauncher<Any?, *>, backgroundLoading as MutableState<Boolean?>, 1)
                            MultiChatInfoValueRow("聊天背景", if (backgroundLoading.value == true) "处理中…" else null, pick, true)
                        }
                        if (backgroundError.value) Text("无法读取这张图片，请重新选择", color = themedColor("#CF4C44", "#CF4C44"), fontSize = 12.sp)
                    }
                    item(content = MultiChatInfoSlotLambda(
                        LegacyOpenModelSheetAction(availableModels, selectedModel, displayedModels, draftSelection, modelSheetPresented),
                    ).content)
                    item {
                        Text("模型设置", Modifier.padding(top = 6.dp, bottom = 8.dp), color = themedColor("#8A90A0", "#8D8D8D"), fontSize = 15.sp)
                        MultiChatInfoCard {
                            displayedModels.value.forEachIndexed { index, modelName ->
                                MultiChatModelRow(findMatchingModel(modelName, selectedModel, availableModels), store) { route.value = ModelKey(modelName) }
                                if (index < displayedModels.value.lastIndex) MultiChatInfoDivider(startIndent = 68.dp, alpha = 0.55f)
                            }
                        }
                    }
                }
            }
        }
    }

    if (titleEditorPresented.value) {
        confirmationDialog(
            title = "群名称",
            cancelLabel = "取消",
            confirmLabel = "完成",
            onDismiss = { titleEditorPresented.value = false },
            onConfirm = TitleSubmitAction({ updateMultiChatTitle(it); displayedTitle.value = it }, titleDraft, submittedTitle, titleEditorPresented),
            bodyContent = { OutlinedTextField(titleDraft.value, { titleDraft.value = it }, singleLine = true) },
        )
    }
    if (modelSheetPresented.value) {
        MultiChatModelSheet(
            MultiChatModelSheetMode.Edit, availableModels, selectedModel, draftSelection.value, { draftSelection.value = it },
            { modelSheetPresented.value = false; draftSelection.value = emptyList() },
            LegacyConfirmModelSheetSelectionAction(availableModels, selectedModel, updateMultiChatModels, displayedModels, modelSheetPresented, draftSelection),
            hasProMemberAccess, requestPremiumModelAccess, openSettings, Modifier, isExpanded = true,
        )
    }
}

/** The info page's main page (its other pages are a model's: [ModelKey], [NicknameKey], [Avatar]). */
internal object MultiChatInfoMain : MultiChatMarker
