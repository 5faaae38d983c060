/*
 * Hosts the home composer's input feature and supplies the top-level handlers that it wires into
 * callbacks. The host reads the component's input state, controller and composer runtime, and it
 * keeps remembered UI state for sheets, templates, captures, permission notices, voice offset and
 * the shopping overlay. It registers result launchers for pickers, the camera and four
 * permissions. Its effects restore and sync model preferences, load remote configs and the
 * membership tier, persist the draft, and prefetch voice credentials. The callbacks are bundled
 * into HomeV2InputActions and pushed to the component in a SideEffect. The content is then layered
 * in one Box.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.runtime.State
import com.bravador.ai.chat.loadInlinePhoto
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.bravador.ai.ShoppingComposerSlot
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.AttachmentUploadEffect
import com.bravador.ai.chat.ChatAttachmentKind
import com.bravador.ai.chat.ChatEntitlementDialogType
import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ChatImagePickerContract
import com.bravador.ai.chat.ChatImageTemplateSelection
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatNotificationPermissionRequestGate
import com.bravador.ai.chat.ChatRemoteConfig
import com.bravador.ai.chat.ChatRequestController
import com.bravador.ai.chat.ChatRuntimePermissionNotice
import com.bravador.ai.chat.ChatRuntimePermissionNoticeKind
import com.bravador.ai.chat.ChatState
import com.bravador.ai.chat.ChatVoiceInputController
import com.bravador.ai.chat.ChatVoiceRecognitionPhase
import com.bravador.ai.chat.EntitlementDialog
import com.bravador.ai.chat.ModelSelectionSheetHost
import com.bravador.ai.chat.OpenPlusSheetAction
import com.bravador.ai.chat.PickedFiles
import com.bravador.ai.chat.PlusActionSheet
import com.bravador.ai.chat.PlusSheetClosed
import com.bravador.ai.chat.PlusSheetState
import com.bravador.ai.chat.SendMessageAction
import com.bravador.ai.chat.VoiceRecordingOverlay
import com.bravador.ai.chat.currentVoiceAppKey
import com.bravador.ai.chat.findActivity
import com.bravador.ai.chat.isPremiumTier
import com.bravador.ai.chat.mergePickedAttachments
import com.bravador.ai.chat.rememberChatRequestController
import com.bravador.ai.chat.resolveSkill
import com.bravador.ai.chat.resolveVoiceAppKey
import com.bravador.ai.chat.skills.ChatSkillTag
import com.bravador.ai.chat.skills.ChatSkillsComposerContext
import com.bravador.ai.chat.skills.SkillShortcutAction
import com.bravador.ai.chat.skills.SkillsPageHost
import com.bravador.ai.chat.skills.SkillsPageVisibilityState
import com.bravador.ai.chat.skills.rememberSkillsPageVisibilityState
import com.bravador.ai.chat.startCameraCapture
import com.bravador.ai.chat.voice.TencentVoiceCredentialsApi
import com.bravador.ai.chat.voice.TencentVoiceCredentialsRepository
import com.bravador.ai.chat.voice.TencentVoiceCredentialsStore
import com.bravador.ai.home.webbrowser.ResetStatesAction
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.member.MemberApi
import com.bravador.ai.savings.SavingsApi
import com.bravador.ai.shopping.ShoppingDataSource
import com.bravador.ai.shopping.isShoppingEnabled
import com.bravador.ai.ui.screens.shopping.LocalShoppingDataSource
import com.bravador.ai.ui.screens.shopping.ShoppingFeedHost
import com.bravador.ai.user.UserProfile
import com.bravador.ai.withStatusBarInset
import kotlinx.coroutines.CoroutineScope
import app.home.state.ChatTarget
import modeltarget.ModelTargetRequest
import app.ui.dialog.ConfirmationDialog
import app.ui.dialog.PermissionPurposeBanner

/**
 * Writes the current draft's composer text under draftPreferenceKey only when persistDraft is
 * true. apply() stores it asynchronously, and a false flag leaves any earlier stored value in
 * place.
 */
internal suspend fun persistDraftToPreferences(
    persistDraft: Boolean,
    preferences: SharedPreferences,
    draftPreferenceKey: String,
    draft: State<HomeV2Draft>,
) {
    if (persistDraft) {
        preferences.edit().putString(draftPreferenceKey, draft.value.composer.text).apply()
    }
}

/**
 * Loads each selected URI through loadInlinePhoto in list order, so the result has one entry per
 * URI, duplicates included. An empty selection yields an empty list.
 */
internal suspend fun readSelectedInlinePhotos(
    selected: List<Uri>,
    context: Context,
) = selected.map { uri ->
    loadInlinePhoto(context.contentResolver, uri, null, null)
}

/**
 * Launches the POST_NOTIFICATIONS request only when the gate agrees, based on the SDK level, the
 * current grant and whether runtime requests are allowed right now.
 */
fun requestNotificationPermission(
    gate: ChatNotificationPermissionRequestGate,
    context: Context,
    canRequestRuntimePermissions: Boolean,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
) {
    val sdkInt = Build.VERSION.SDK_INT
    // Below API 33, notifications need no runtime grant, so they count as granted. From 33 on, the
    // real permission check decides.
    val granted = Build.VERSION.SDK_INT < 33 ||
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED
    if (gate.shouldRequest(sdkInt, granted, canRequestRuntimePermissions)) {
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}

/**
 * Composable entry point that takes the component's state objects and wires them to launchers,
 * effects, actions and overlays. The default onShoppingAction is remembered, so it stays the same
 * instance across recompositions.
 */
@Composable
fun HomeV2InputFeatureHost(
    component: HomeV2LiveInputComponent,
    service: ChatEventSource,
    activeSkillsService: ChatSkillTag,
    accessToken: String,
    userProfile: UserProfile,
    canRequestRuntimePermissions: Boolean,
    onRequestLogin: () -> Unit,
    onOpenMembershipPlan: () -> Unit,
    onOpenUsageDetails: () -> Unit,
    onSkillPortalRunRequested: (String) -> Unit,
    draftPreferenceKey: String,
    persistDraft: Boolean = true,
    savingsApi: SavingsApi? = null,
    onShoppingAction: (Any?, Any?, Any?) -> Unit = remember { ShoppingActionLambda(0) },
) {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // The preferences file is fetched again only when the context changes. This one file is passed
    // to the draft, model-preference, media-permission, notification-gate and model-sheet code
    // below.
    val preferences = remember(context) {
        context.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE)
    }
    val inputState = component.inputState()
    val controller = component.controller()
    val runtime = component.composerRuntime()
    val chatState = runtime.chatState().collectAsState()
    AttachmentUploadEffect(accessToken, runtime, onRequestLogin)
    val uiState = inputState.uiState().collectAsState()
    val phaseState = inputState.phase.collectAsState()
    val targetState = inputState.targetFlow().collectAsState()
    // Lets the voice controller's token reader see the latest token, even though the controller's
    // remember keys don't include the token.
    val currentAccessToken = rememberUpdatedState(accessToken)
    val memberApi = remember { MemberApi() }
    val requestController = rememberChatRequestController()
    val userId = userProfile.userId()
    // trimEnd drops any trailing slash, so the scope and environment strings built from the origin
    // never contain a doubled separator.
    val webOrigin = "https://web.service.example".trimEnd('/')
    // Per-user, per-environment namespace for stored model preferences.
    val preferenceScope = userId + "." + "production|" + webOrigin + "."
    // The registry is recreated empty whenever the token or scope changes, so options loaded for
    // one user or session are not carried over to another.
    val modelRegistryState = remember(accessToken, preferenceScope) {
        mutableStateOf(ExecutionModeRegistry())
    }
    // Options are read per execution mode from the registry, so switching modes changes the list
    // shown without rebuilding the registry.
    val modelOptions = modelRegistryState.value.optionsFor(uiState.value.executionMode)
    val modelOptionsLoading = remember { mutableStateOf(false) }
    val modelOptionsError = remember { mutableStateOf<String?>(null) }
    // This counter is raised by openModelSelection. Because it is a key of the sync effect below,
    // each open reruns syncModelOptions even when nothing else changed.
    val modelSelectionRequests = remember { mutableIntStateOf(0) }

    // Keyed only on the scope, so stored model preferences are restored again only when the user
    // id changes.
    LaunchedEffect(preferenceScope) {
        restoreModelPreferences(runtime, preferences, preferenceScope)
    }

    val executionMode = uiState.value.executionMode
    val target = targetState.value?.target
    // The sync reruns when the mode, chat target, token, scope or request counter changes. A
    // changed key cancels any sync still running and starts a new one.
    LaunchedEffect(executionMode, target, accessToken, preferenceScope, modelSelectionRequests.intValue) {
        syncModelOptions(
            inputState,
            requestController,
            runtime,
            accessToken,
            onRequestLogin,
            preferences,
            uiState,
            targetState,
            modelOptionsLoading,
            modelOptionsError,
            modelRegistryState,
            preferenceScope,
        )
    }

    val voiceCredentials = remember(context) {
        TencentVoiceCredentialsRepository(TencentVoiceCredentialsApi(), TencentVoiceCredentialsStore(context))
    }
    // The voice controller needs an Activity. When the context has none, voiceController is null,
    // and the voice action and gesture callbacks receive null.
    val voiceController = remember(context, voiceCredentials) {
        val activity = findActivity(context)
        if (activity != null) {
            ChatVoiceInputController(activity, StateReaderLambda(currentAccessToken, 1), voiceCredentials)
        } else {
            null
        }
    }
    // Keyed on the controller, so the effect is disposed and entered again whenever a new
    // controller is created.
    DisposableEffect(voiceController, remember(voiceController) { HostCallbackLambda(voiceController, 4) })

    val environmentKey = "production|" + "https://web.service.example".trimEnd('/')
    val voiceAppKey = currentVoiceAppKey()
    // Voice counts as enabled only for a non-empty current app key. This flag is both passed to
    // the remote-config load and used as one of its keys.
    val voiceEnabled = currentVoiceAppKey().length > 0
    // The voice and skill configs start as null and return to null whenever the token or
    // environment changes. They are handed to loadRemoteConfigs below.
    val voiceConfigState = remember(accessToken, environmentKey) { mutableStateOf<ChatRemoteConfig?>(null) }
    val resolvedVoiceKey = resolveVoiceAppKey(voiceConfigState.value, voiceAppKey)
    val defaultSkillId = "839282".trim()
    val skillConfigState = remember(accessToken, environmentKey) { mutableStateOf<ChatRemoteConfig?>(null) }
    // The safe cast gives null when the local provides something that is not a ShoppingDataSource,
    // and the availability refresh then receives null.
    val shoppingDataSource = LocalShoppingDataSource.current as? ShoppingDataSource
    val shoppingAvailable = remember(accessToken, environmentKey) { mutableStateOf(false) }
    LaunchedEffect(shoppingDataSource, accessToken, environmentKey) {
        refreshShoppingAvailability(accessToken, shoppingDataSource, shoppingAvailable)
    }
    // Shopping is visible only when a savings API exists, and then only if the feature flag is on
    // or the availability refresh set its state to true.
    val shoppingVisible = savingsApi != null && (isShoppingEnabled() || shoppingAvailable.value)
    // The overlay's open flag returns to false when the user id or environment changes.
    val shoppingOverlayOpen = remember(userProfile.userId(), environmentKey) { mutableStateOf(false) }
    // The shopping entry is hidden while a selection is pending. Otherwise it shows when shopping
    // is visible or when the default skill resolves from the skill config.
    val showShoppingEntry = uiState.value.pendingSelection == null &&
        (shoppingVisible || resolveSkill(skillConfigState.value, defaultSkillId) != null)
    val plusSheetState = remember { mutableStateOf(PlusSheetClosed.emptyPlusSheetState) }
    val skillsPageState = rememberSkillsPageVisibilityState()
    val membershipTier = remember(userProfile.userId(), accessToken) { mutableStateOf("") }
    val chatMenuBusy = remember { mutableStateOf(false) }
    val entitlementDialog = remember { mutableStateOf<ChatEntitlementDialogType?>(null) }
    // Seeded once from the input's request id. The camera, file and album handlers overwrite it
    // with the input's active request id before launching, and the result handlers receive this
    // same state object.
    val activeRequestId = remember { mutableLongStateOf(inputState.requestId()) }
    // Holds the URI of a capture in progress. onCameraOpenFailed clears it together with the
    // template state.
    val pendingCaptureUri = remember { mutableStateOf<Uri?>(null) }
    val permissionNotice = remember { mutableStateOf<ChatRuntimePermissionNotice?>(null) }
    val photoSettingsDialogVisible = remember { mutableStateOf(false) }
    val pendingPermissionRequests = remember { mutableStateOf(emptyMap<String, Boolean>()) }
    val dismissedPlusActions = remember { mutableStateOf(emptySet<String>()) }
    val templatePickerOpen = remember { mutableStateOf(false) }
    // Written by the gesture-move callback and read by the recording overlay. The voice hold start
    // and end paths reset it to zero.
    val voiceFingerOffset = remember { mutableStateOf(Offset.Zero) }
    val plusActionSheetVisible = remember { mutableStateOf(false) }
    val templateSelection = remember { mutableStateOf<ChatImageTemplateSelection?>(null) }
    val keepTemplateAttachments = remember { mutableStateOf(false) }
    // Rebuilt only when the preferences object changes. Both flag readers share that one
    // preferences file.
    val notificationGate = remember(preferences) {
        ChatNotificationPermissionRequestGate(
            PreferenceFlagLambda(preferences, 0),
            PreferenceFlagLambda(preferences, 1),
        )
    }

    val photoPickerLauncher = rememberLauncherForActivityResult(ChatImagePickerContract()) { picked ->
        onPhotosPicked(
            inputState,
            runtime,
            true,
            accessToken,
            onRequestLogin,
            coroutineScope,
            activeRequestId,
            templateSelection,
            keepTemplateAttachments,
            context,
            chatState,
            templatePickerOpen,
            picked,
        )
    }
    // The state objects (request id, template selection, keep flag, capture URI) are passed as
    // states, not values, so these result callbacks read whatever they hold when a result arrives.
    val documentPickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenMultipleDocuments(),
        remember(inputState, runtime, accessToken, onRequestLogin, coroutineScope, context, chatState) {
            DocumentPickerCallback(
                inputState,
                runtime,
                accessToken,
                onRequestLogin,
                coroutineScope,
                activeRequestId,
                templateSelection,
                keepTemplateAttachments,
                context,
                chatState,
                templatePickerOpen,
            )
        },
    )
    val takePictureLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicture(),
        remember(inputState, runtime, accessToken, onRequestLogin, coroutineScope, context, chatState) {
            CameraCaptureResultHandler(
                inputState,
                runtime,
                accessToken,
                onRequestLogin,
                coroutineScope,
                activeRequestId,
                pendingCaptureUri,
                templateSelection,
                keepTemplateAttachments,
                context,
                chatState,
                templatePickerOpen,
            )
        },
    )
    // Receives the take-picture launcher and the pending capture URI, and is rebuilt when that
    // launcher or the runtime changes.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        remember(takePictureLauncher, runtime) {
            ComposerResultHandler(
                runtime,
                permissionNotice,
                pendingCaptureUri,
                takePictureLauncher,
                templateSelection,
                keepTemplateAttachments,
            )
        },
    )
    val mediaPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        remember(context, preferences, coroutineScope, runtime) {
            // Besides the runtime and notice, this handler gets the preferences, the plus sheet,
            // the pending permission map and the template states.
            MediaPermissionResultHandler(
                context,
                preferences,
                coroutineScope,
                runtime,
                permissionNotice,
                plusSheetState,
                pendingPermissionRequests,
                templateSelection,
                keepTemplateAttachments,
            )
        },
    )
    // Remembered without keys, so the same notification result callback is used for the whole life
    // of the host.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        remember { NotificationPermissionLambda(16) },
    )
    val microphonePermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        remember(runtime, inputState) {
            androidx.compose.foundation.k_2(runtime, 23, permissionNotice, inputState)
        },
    )

    // The literal true never changes, so only the token, environment, voice key, voice flag and
    // skill id restart the config load.
    LaunchedEffect(true, accessToken, environmentKey, voiceAppKey, voiceEnabled, defaultSkillId) {
        loadRemoteConfigs(
            true,
            accessToken,
            voiceEnabled,
            defaultSkillId,
            runtime,
            onRequestLogin,
            voiceConfigState,
            skillConfigState,
            voiceAppKey,
        )
    }
    // The membership tier is reloaded when the token or user id changes. The tier state itself
    // starts as an empty string for each user and token pair.
    LaunchedEffect(true, accessToken, userProfile.userId()) {
        loadMembershipTier(true, accessToken, userProfile, memberApi, membershipTier)
    }
    // Keyed on whether the plus sheet is open, so syncPlusSheet runs on each open or close, not on
    // other changes to the sheet's content.
    LaunchedEffect(plusSheetState.value.isOpen()) {
        syncPlusSheet(plusSheetState, dismissedPlusActions)
    }
    // Each change of draft text restarts this effect. If persistDraftText suspends, a newer
    // keystroke cancels the unfinished earlier run.
    LaunchedEffect(uiState.value.composer().draftText(), draftPreferenceKey, persistDraft) {
        persistDraftText(persistDraft, preferences, draftPreferenceKey, uiState)
    }
    // Reacts to phase changes and to a change of the target's config key. A target that becomes
    // null also counts as a change.
    LaunchedEffect(phaseState.value, targetState.value?.config?.key()) {
        onInputPhaseChanged(inputState, requestController, plusSheetState)
    }
    LaunchedEffect(true, accessToken) {
        prefetchVoiceCredentials(true, accessToken, voiceCredentials)
    }
    // The observer below is launched once per inputState. This wrapper lets it call the newest
    // openModelSelection closure, with the current uiState, preferences and scope.
    val currentOpenModelSelection = rememberUpdatedState({
        openModelSelection(
            inputState,
            requestController,
            runtime,
            plusSheetState,
            modelSelectionRequests,
            uiState,
            preferences,
            preferenceScope,
        )
    })
    LaunchedEffect(inputState) {
        observeModelSelectionRequests(inputState, currentOpenModelSelection)
    }

    // The callbacks are passed by position, so their order here must match the HomeV2InputActions
    // constructor. Several of them are plain lambdas that are created again on each composition.
    val actions = HomeV2InputActions(
        remember(inputState) { InputStateActionLambda(inputState, plusSheetState, 0) },
        {
            openModelSelection(
                inputState,
                requestController,
                runtime,
                plusSheetState,
                modelSelectionRequests,
                uiState,
                preferences,
                preferenceScope,
            )
        },
        remember(runtime, accessToken, onRequestLogin) {
            androidx.compose.foundation.k_2(24, runtime, onRequestLogin, accessToken)
        },
        {
            onVoicePrimaryAction(
                true,
                accessToken,
                onRequestLogin,
                inputState,
                runtime,
                context,
                coroutineScope,
                plusSheetState,
                voiceController,
                component,
                templatePickerOpen,
                notificationGate,
                canRequestRuntimePermissions,
                notificationPermissionLauncher,
                permissionNotice,
                microphonePermissionLauncher,
                voiceFingerOffset,
            )
        },
        { attachmentId -> onAttachmentRemoved(runtime, attachmentId) },
        { offset -> voiceFingerOffset.value = offset },
        { gesture -> onVoiceGesture(runtime, voiceController, voiceFingerOffset, gesture) },
        remember(inputState) { InputStateActionLambda(inputState, templatePickerOpen, 1) },
        remember(accessToken, onRequestLogin, component, inputState, controller, notificationGate, context, canRequestRuntimePermissions) {
            OpenPlusSheetAction(
                accessToken,
                onRequestLogin,
                component,
                inputState,
                controller,
                notificationGate,
                context,
                canRequestRuntimePermissions,
                notificationPermissionLauncher,
                templatePickerOpen,
                plusSheetState,
                chatState,
                uiState,
            )
        },
        remember(inputState, runtime, accessToken, onRequestLogin, notificationGate, context, canRequestRuntimePermissions) {
            SendMessageAction(
                inputState,
                runtime,
                accessToken,
                onRequestLogin,
                notificationGate,
                context,
                canRequestRuntimePermissions,
                notificationPermissionLauncher,
            )
        },
        remember(inputState, skillsPageState) { InputStateActionLambda(inputState, skillsPageState, 2) },
        remember(inputState, runtime, accessToken, voiceAppKey, onRequestLogin) {
            QuickActionLambda(inputState, runtime, accessToken, voiceAppKey, onRequestLogin)
        },
        remember(inputState, controller, chatState, runtime, accessToken, onRequestLogin) {
            ChatModeSelectLambda(
                inputState,
                runtime,
                accessToken,
                onRequestLogin,
                templateSelection,
                keepTemplateAttachments,
                templatePickerOpen,
                plusSheetState,
                controller,
                chatState,
                plusActionSheetVisible,
                1,
            )
        },
        remember(shoppingVisible, inputState, savingsApi, accessToken, onRequestLogin, defaultSkillId) {
            SkillShortcutAction(
                shoppingVisible,
                inputState,
                defaultSkillId,
                savingsApi,
                accessToken,
                onRequestLogin,
                templatePickerOpen,
                plusSheetState,
                shoppingOverlayOpen,
                skillConfigState,
            )
        },
    )
    // SideEffect runs this object after every successful composition. Its remember keys include
    // actions, which holds lambdas created fresh on each composition.
    SideEffect(
        remember(component, inputState, controller, actions, chatState, resolvedVoiceKey, showShoppingEntry, runtime) {
            ActionsSyncEffect(
                component,
                inputState,
                controller,
                actions,
                chatState,
                templatePickerOpen,
                resolvedVoiceKey,
                showShoppingEntry,
                runtime,
                accessToken,
                onRequestLogin,
                templateSelection,
                keepTemplateAttachments,
                plusSheetState,
                plusActionSheetVisible,
                documentPickerLauncher,
                activeRequestId,
                savingsApi,
                shoppingOverlayOpen,
                photoPickerLauncher,
            )
        },
    )

    // Box children are drawn in declaration order, so the later sheets, dialogs and skill page are
    // layered above the banner, the voice overlay and the composer.
    Box(modifier = Modifier.fillMaxSize()) {
        val notice = permissionNotice.value
        // The purpose banner shows whenever a permission notice is set, whichever flow set it.
        if (notice != null) {
            PermissionPurposeBanner(
                notice.title,
                notice.message(),
                Modifier.fillMaxWidth().withStatusBarInset().padding(start = 16.dp, top = 0.dp, end = 16.dp),
            )
        }
        // The overlay is drawn only while recording. It shows cancel state, input level and the
        // finger offset.
        if (chatState.value.voice().phase == ChatVoiceRecognitionPhase.Recording) {
            VoiceRecordingOverlay(
                cancelling = chatState.value.voice().isCancelling,
                level = chatState.value.voice().level,
                fingerOffset = voiceFingerOffset.value,
                modifier = Modifier.fillMaxSize(),
            )
        }
        // Held as a lambda so it can be drawn either directly or inside the shopping overlay. The
        // this argument is the surrounding BoxScope.
        val composerContent: @Composable () -> Unit = {
            HomeV2ComposerContent(
                context,
                inputState,
                accessToken,
                onRequestLogin,
                chatState,
                runtime,
                photoPickerLauncher,
                coroutineScope,
                preferences,
                mediaPermissionLauncher,
                takePictureLauncher,
                cameraPermissionLauncher,
                documentPickerLauncher,
                controller,
                notificationGate,
                canRequestRuntimePermissions,
                notificationPermissionLauncher,
                skillsPageState,
                this,
                plusSheetState,
                pendingPermissionRequests,
                dismissedPlusActions,
                templateSelection,
                keepTemplateAttachments,
                activeRequestId,
                templatePickerOpen,
                permissionNotice,
                photoSettingsDialogVisible,
                pendingCaptureUri,
                plusActionSheetVisible,
            )
        }
        // The overlay needs both the open flag and a savings API.
        if (shoppingOverlayOpen.value && savingsApi != null) {
            ShoppingFeedHost(
                accessToken,
                userProfile.userId(),
                savingsApi,
                onShoppingAction,
                remember(shoppingOverlayOpen) { StateResetLambda(shoppingOverlayOpen, 0) },
                onRequestLogin,
                remember(skillConfigState, defaultSkillId, inputState, shoppingOverlayOpen, notificationGate, context, controller, actions, canRequestRuntimePermissions) {
                    ShoppingComposerSlot(
                        defaultSkillId,
                        inputState,
                        controller,
                        actions,
                        skillConfigState,
                        shoppingOverlayOpen,
                        notificationGate,
                        context,
                        canRequestRuntimePermissions,
                        notificationPermissionLauncher,
                        templatePickerOpen,
                    )
                },
                composerContent,
                plusSheetState.value.isOpen(),
                remember { PlusSheetLambda(2, plusSheetState, dismissedPlusActions) },
            )
        }
        // The composer is drawn directly only while the overlay is closed. If the overlay flag is
        // set but savingsApi is null, neither branch shows the composer.
        if (!shoppingOverlayOpen.value) {
            composerContent()
        }
        if (photoSettingsDialogVisible.value) {
            // kind is fixed to Photo, so only the middle branch supplies the dialog title.
            val kind = ChatRuntimePermissionNoticeKind.Photo
            val photoNotice = when (kind) {
                ChatRuntimePermissionNoticeKind.Camera -> ChatRuntimePermissionNotice(
                    "\u76f8\u673a\u6743\u9650\u8bf4\u660e",
                    "\u8bf7\u6388\u6743\u8be5\u4fe1\u606f\u4ee5\u5b8c\u6210\u62cd\u6444\u7167\u7247",
                )
                ChatRuntimePermissionNoticeKind.Photo -> ChatRuntimePermissionNotice(
                    "\u7167\u7247\u6743\u9650\u8bf4\u660e",
                    "\u8bf7\u6388\u6743\u8be5\u4fe1\u606f\u4ee5\u5b8c\u6210\u4e0a\u4f20\u7167\u7247",
                )
                ChatRuntimePermissionNoticeKind.Microphone -> ChatRuntimePermissionNotice(
                    "\u9ea6\u514b\u98ce\u6743\u9650\u8bf4\u660e",
                    "\u8bf7\u6388\u6743\u8be5\u4fe1\u606f\u4ee5\u5b8c\u6210\u8bed\u97f3\u8f93\u5165",
                )
            }
            // The dismiss action and the open-settings action both receive the dialog flag and the
            // template states.
            ConfirmationDialog(
                photoNotice.title,
                "\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5141\u8bb8\u7167\u7247\u6743\u9650",
                "\u53d6\u6d88",
                "\u53bb\u8bbe\u7f6e",
                remember {
                    ResetStatesAction(photoSettingsDialogVisible, templateSelection, keepTemplateAttachments, 4)
                },
                remember(context) {
                    OpenSettingsLambda(context, photoSettingsDialogVisible, templateSelection, keepTemplateAttachments, 0)
                },
            )
        }
        val plusSheetVisible = plusActionSheetVisible.value
        val onPlusSheetActionSelected: (Any?) -> Unit = { action ->
            onPlusSheetAction(
                true,
                accessToken,
                onRequestLogin,
                coroutineScope,
                plusActionSheetVisible,
                chatState,
                runtime,
                templateSelection,
                keepTemplateAttachments,
                templatePickerOpen,
                inputState,
                photoPickerLauncher,
                activeRequestId,
                plusSheetState,
                context,
                pendingCaptureUri,
                takePictureLauncher,
                permissionNotice,
                cameraPermissionLauncher,
                action,
            )
        }
        // Tells the plus sheet whether the composer already holds an image attachment.
        val hasImageAttachment = chatState.value.composer().attachments().any {
            it.kind == ChatAttachmentKind.Image
        }
        PlusActionSheet(
            plusSheetVisible,
            remember { StateResetLambda(plusActionSheetVisible, 1) },
            onPlusSheetActionSelected,
            hasImageAttachment,
            Modifier.fillMaxSize(),
        )
        // Takes a snapshot of the composer's text, attachments and skill selections for the skills
        // page. toMap copies the selections into a new map.
        val skillsContext = ChatSkillsComposerContext(
            chatState.value.composer().text(),
            chatState.value.composer().attachments(),
            chatState.value.composer().skillSelections.toMap(),
        )
        SkillsPageHost(
            skillsPageState.value,
            activeSkillsService,
            accessToken,
            skillsContext,
            remember(skillsPageState) { StateActionLambda(skillsPageState, 4) },
            remember(skillsPageState, chatState, runtime, accessToken, onRequestLogin, inputState) {
                ComposerResultHandler(runtime, accessToken, onRequestLogin, skillsPageState, chatState, inputState)
            },
            remember(skillsPageState, inputState, runtime) { SkillRunLambda(runtime, skillsPageState, inputState) },
            onRequestLogin,
            Modifier.fillMaxSize().align(Alignment.Center),
            onSkillPortalRunRequested = remember(skillsPageState, onSkillPortalRunRequested) {
                ArgActionLambda(5, onSkillPortalRunRequested, skillsPageState)
            },
        )
        // The spinner shows only while loading with no options at hand, so options already loaded
        // stay visible during a reload.
        val modelSheetLoading = modelOptionsLoading.value && modelOptions.isEmpty()
        val modelSheetError = modelOptionsError.value
        // The tier starts as an empty string and is replaced when loadMembershipTier writes
        // membershipTier.
        val premiumTier = isPremiumTier(membershipTier.value)
        ModelSelectionSheetHost(
            requestController,
            modelOptions,
            premiumTier,
            Modifier.fillMaxSize().align(Alignment.Center),
            { first, second ->
                onChatMenuAction(
                    requestController,
                    runtime,
                    true,
                    accessToken,
                    userProfile,
                    onRequestLogin,
                    coroutineScope,
                    chatMenuBusy,
                    memberApi,
                    inputState,
                    membershipTier,
                    entitlementDialog,
                    first,
                    second,
                )
            },
            true,
            modelSheetLoading,
            modelSheetError,
            remember { StateActionLambda(modelSelectionRequests, 5) },
        )
        val dialogType = entitlementDialog.value
        // The entitlement dialog appears while a type is set. Its first callback is given the same
        // state.
        if (dialogType != null) {
            EntitlementDialog(
                dialogType,
                remember { StateResetLambda(entitlementDialog, 2) },
                remember(dialogType, requestController, onOpenMembershipPlan, onOpenUsageDetails) {
                    QuickActionLambda(dialogType, requestController, onOpenMembershipPlan, onOpenUsageDetails, entitlementDialog)
                },
            )
        }
    }
}

/**
 * Does nothing unless the input is interactive and a savings API exists. Then a logged-in user
 * with a non-blank token gets the keyboard hidden, the template picker and plus sheet closed, and
 * the shopping overlay opened. Anyone else is sent to login.
 */
fun onSendClicked(
    inputState: HomeV2InputState,
    savingsApi: SavingsApi?,
    isLoggedIn: Boolean,
    accessToken: String,
    onRequestLogin: () -> Unit,
    templatePickerOpen: MutableState<Boolean>,
    plusSheetState: MutableState<PlusSheetState>,
    shoppingOverlayOpen: MutableState<Boolean>,
) {
    if (inputState.isInteractive() && savingsApi != null) {
        if (isLoggedIn && !accessToken.isBlank()) {
            inputState.dismissKeyboard()
            templatePickerOpen.value = false
            plusSheetState.value = PlusSheetClosed.emptyPlusSheetState
            shoppingOverlayOpen.value = true
            return
        }
        onRequestLogin()
    }
}

/**
 * Merges newly picked files into the current attachments under the active template rules. It then
 * uploads the picked attachments and may activate a template that the merge produced.
 */
fun onAttachmentsPicked(
    runtime: HomeV2ComposerRuntime,
    chatState: State<ChatState>,
    templateSelection: MutableState<ChatImageTemplateSelection?>,
    keepTemplateAttachments: MutableState<Boolean>,
    accessToken: String,
    onRequestLogin: () -> Unit,
    templatePickerOpen: MutableState<Boolean>,
    inputState: HomeV2InputState,
    picked: List<PickedFiles>,
) {
    val currentAttachments = chatState.value.attachmentsState.items
    val pickedAttachments = picked.mapNotNull { it.attachment }
    val result = mergePickedAttachments(
        currentAttachments,
        pickedAttachments,
        templateSelection.value,
        keepTemplateAttachments.value,
    )
    val errorMessage = result.errorMessage
    // Both template states are cleared before the error check, so the template flow ends whether
    // or not the merge succeeded.
    templateSelection.value = null
    keepTemplateAttachments.value = false
    // A merge error stops everything after it: one failure with count 0 is tracked, a toast is
    // shown, and nothing is removed or uploaded.
    if (errorMessage != null) {
        runtime.trackAttachmentResult(0, "failed")
        runtime.showToast(errorMessage)
        return
    }
    // Attachments that the merge displaced are removed from the input before any upload starts.
    result.removedIds.forEach { runtime.inputState.removeAttachment(it) }
    // Only the first error among the picked files is toasted. Files that have an attachment are
    // still uploaded.
    val firstError = picked.firstNotNullOfOrNull { it.error }
    if (firstError != null) {
        runtime.showToast(firstError)
    }
    val uploads = picked.mapNotNull { it.attachment }
    // For example, 3 picked files with 1 missing its attachment track as 2 and success. An
    // all-failed pick tracks as 0 and failed.
    runtime.trackAttachmentResult(uploads.size, if (uploads.isNotEmpty()) "success" else "failed")
    runtime.uploadAttachments(accessToken, uploads, onRequestLogin)
    // A template from the merge result is activated, which clears the template states again and
    // puts its prompt into the composer.
    val selection = result.templateSelection
    if (selection != null) {
        onImageTemplateActivated(
            runtime,
            accessToken,
            onRequestLogin,
            templateSelection,
            keepTemplateAttachments,
            templatePickerOpen,
            inputState,
            selection,
        )
    }
}

/**
 * Opens the model sheet only while the input is interactive. It closes the keyboard and plus sheet
 * and bumps the request counter, which reruns the model-options sync.
 */
fun openModelSelection(
    inputState: HomeV2InputState,
    requestController: ChatRequestController,
    runtime: HomeV2ComposerRuntime,
    plusSheetState: MutableState<PlusSheetState>,
    modelSelectionRequests: MutableIntState,
    uiState: State<HomeV2Draft>,
    preferences: SharedPreferences,
    preferenceScope: String,
) {
    if (inputState.isInteractive()) {
        inputState.dismissKeyboard()
        plusSheetState.value = PlusSheetClosed.emptyPlusSheetState
        modelSelectionRequests.intValue = modelSelectionRequests.intValue + 1
        // targetId comes from the input's target, while the options below come from the runtime's
        // input state. The two can differ if those states diverge.
        val currentTarget = inputState.modelTarget.state.value?.target
        val targetId = (currentTarget as? ChatTarget)?.id
        val currentModelId = uiState.value.modelId
        val executionMode = uiState.value.executionMode
        val onModelChosen = { selection: Any? ->
            persistModelSelection(inputState, preferences, requestController, preferenceScope, selection)
        }
        val onDismiss = StateActionLambda(inputState, 3)
        var options: List<Any?>? = null
        val runtimeTarget = runtime.inputState.modelTarget.state.value
        if (runtimeTarget != null) {
            val chatTarget = runtimeTarget.target as? ChatTarget
            if (chatTarget != null) {
                val id = chatTarget.id
                // Options are looked up only for a ChatTarget whose config supports model choice.
                // Otherwise options stays null, and the sheet gets no list from here.
                if (runtimeTarget.config.supportsModelChoice) {
                    options = runtime.modelOptionsLookup(ModelTargetRequest(id))?.toList()
                }
            }
        }
        ChatRequestController.showModelSheet(
            requestController,
            currentModelId,
            executionMode,
            onModelChosen,
            onDismiss,
            options,
            ArgActionLambda(4, targetId, runtime),
            ModelChoiceLambda(1, uiState, inputState, runtime, preferences, preferenceScope),
            2,
        )
    }
}

/**
 * Clears the capture URI, the template states and the permission notice, so a failed camera launch
 * leaves no half-started capture. It then tracks one failure with count 0 and shows a toast.
 */
fun onCameraOpenFailed(
    runtime: HomeV2ComposerRuntime,
    pendingCaptureUri: MutableState<Uri?>,
    templateSelection: MutableState<ChatImageTemplateSelection?>,
    keepTemplateAttachments: MutableState<Boolean>,
    permissionNotice: MutableState<ChatRuntimePermissionNotice?>,
) {
    pendingCaptureUri.value = null
    templateSelection.value = null
    keepTemplateAttachments.value = false
    permissionNotice.value = null
    runtime.trackAttachmentResult(0, "failed")
    runtime.showToast("无法打开相机")
}

/**
 * Tracks the activation, closes the template picker, clears the template states and hides the
 * keyboard. It then replaces the composer text with the template prompt.
 */
fun onImageTemplateActivated(
    runtime: HomeV2ComposerRuntime,
    accessToken: String,
    onRequestLogin: () -> Unit,
    templateSelection: MutableState<ChatImageTemplateSelection?>,
    keepTemplateAttachments: MutableState<Boolean>,
    templatePickerOpen: MutableState<Boolean>,
    inputState: HomeV2InputState,
    selection: ChatImageTemplateSelection,
) {
    AnalyzeTracker.track("image_template", "activated", "success")
    templateSelection.value = null
    keepTemplateAttachments.value = false
    templatePickerOpen.value = false
    inputState.dismissKeyboard()
    runtime.inputState.setText(selection.prompt)
    // The sync comes after setText, so the composer sync runs after the prompt has been set.
    runtime.syncComposer(accessToken, onRequestLogin)
}

fun onCameraRequested(
    inputState: HomeV2InputState,
    runtime: HomeV2ComposerRuntime,
    isLoggedIn: Boolean,
    accessToken: String,
    onRequestLogin: () -> Unit,
    context: Context,
    activeRequestId: MutableLongState,
    templateSelection: MutableState<ChatImageTemplateSelection?>,
    keepTemplateAttachments: MutableState<Boolean>,
    pendingCaptureUri: MutableState<Uri?>,
    captureTarget: MutableState<Any?>,
    cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    coroutineScope: CoroutineScope,
    permissionNotice: MutableState<ChatRuntimePermissionNotice?>,
    takePictureLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
) {
    // The request id and the entry event are recorded before the login check, so they are written
    // even when the user is then sent to login.
    activeRequestId.longValue = inputState.activeRequestId
    runtime.trackEntry("chat.camera")
    if (isLoggedIn && !accessToken.isBlank()) {
        val hasCamera = context.packageManager.hasSystemFeature(
            PackageManager.FEATURE_CAMERA_ANY,
        )
        val cameraGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA,
        ) == PackageManager.PERMISSION_GRANTED
        // Passes camera presence and grant to startCameraCapture, together with four callbacks.
        // Which callback runs is decided there, and the last one resets all capture state through
        // onCameraOpenFailed.
        startCameraCapture(
            hasCamera,
            cameraGranted,
            CameraOpenLambda(context, 1, pendingCaptureUri, captureTarget),
            HostCallbackLambda(cameraPermissionLauncher, 3),
            CaptureLaunchLambda(
                coroutineScope,
                permissionNotice,
                takePictureLauncher,
                runtime,
                pendingCaptureUri,
                templateSelection,
                keepTemplateAttachments,
            ),
            {
                onCameraOpenFailed(
                    runtime,
                    pendingCaptureUri,
                    templateSelection,
                    keepTemplateAttachments,
                    permissionNotice,
                )
            },
        )
        return
    }
    // A logged-out request drops any template in progress before asking for login.
    templateSelection.value = null
    keepTemplateAttachments.value = false
    onRequestLogin()
}

/**
 * Has no login check. It records the request id and entry, closes the plus sheet and opens the
 * document picker for any MIME type.
 */
fun onFileRequested(
    inputState: HomeV2InputState,
    runtime: HomeV2ComposerRuntime,
    launcher: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    onRequestLogin: () -> Unit,
    activeRequestId: MutableLongState,
    plusSheetState: MutableState<PlusSheetState>,
) {
    activeRequestId.longValue = inputState.activeRequestId
    runtime.trackEntry("chat.file")
    plusSheetState.value = PlusSheetClosed.emptyPlusSheetState
    launcher.launch(arrayOf("*/*"))
}

/**
 * Ends any template flow, closes the sheets and keyboard and switches the controller to Chat
 * input. It then shows the plus action sheet.
 */
fun onChatModeSelected(
    runtime: HomeV2ComposerRuntime,
    accessToken: String,
    onRequestLogin: () -> Unit,
    templateSelection: MutableState<ChatImageTemplateSelection?>,
    keepTemplateAttachments: MutableState<Boolean>,
    templatePickerOpen: MutableState<Boolean>,
    plusSheetState: MutableState<PlusSheetState>,
    inputState: HomeV2InputState,
    controller: HomeV2Controller,
    chatState: State<ChatState>,
    plusActionSheetVisible: MutableState<Boolean>,
) {
    templateSelection.value = null
    keepTemplateAttachments.value = false
    templatePickerOpen.value = false
    plusSheetState.value = PlusSheetClosed.emptyPlusSheetState
    inputState.dismissKeyboard()
    controller.setInputMode(HomeV2InputMode.Chat)
    // The composer is synced for every mode except image generation, as read from chatState at
    // this point.
    if (chatState.value.mode != ChatMode.ImageGeneration) {
        runtime.syncComposer(accessToken, onRequestLogin)
    }
    plusActionSheetVisible.value = true
}

/**
 * Opens the album picker with the number of attachment slots left, out of 9. A logged-out user is
 * sent to login, and template state is dropped on every path that doesn't launch.
 */
fun onAlbumRequested(
    inputState: HomeV2InputState,
    isLoggedIn: Boolean,
    accessToken: String,
    onRequestLogin: () -> Unit,
    runtime: HomeV2ComposerRuntime,
    launcher: ManagedActivityResultLauncher<Int, *>,
    activeRequestId: MutableLongState,
    templateSelection: MutableState<ChatImageTemplateSelection?>,
    keepTemplateAttachments: MutableState<Boolean>,
    chatState: State<ChatState>,
    plusSheetState: MutableState<PlusSheetState>,
) {
    activeRequestId.longValue = inputState.activeRequestId
    if (isLoggedIn && !accessToken.isBlank()) {
        val currentAttachments = chatState.value.attachmentsState.items
        val selection = templateSelection.value
        val keepTemplate = keepTemplateAttachments.value
        // Image attachments are replaced by the active template, so they don't count toward the limit.
        val counted = if (selection != null && keepTemplate) {
            currentAttachments.filter { it.kind != ChatAttachmentKind.Image }
        } else {
            currentAttachments
        }
        // Example: 4 attachments with 2 images, under an active kept template, counts 2 and leaves
        // 7. With 11 counted attachments, remaining is -2 and is clamped to 0, which shows the
        // toast.
        val remaining = 9 - counted.size
        val limit = if (remaining >= 0) remaining else 0
        if (limit == 0) {
            templateSelection.value = null
            keepTemplateAttachments.value = false
            runtime.showToast("最多添加 9 个附件")
            return
        }
        runtime.trackEntry("chat.album")
        plusSheetState.value = PlusSheetClosed.emptyPlusSheetState
        // The picker receives the slot count, so it is never launched with zero slots.
        launcher.launch(limit)
        return
    }
    templateSelection.value = null
    keepTemplateAttachments.value = false
    onRequestLogin()
}
