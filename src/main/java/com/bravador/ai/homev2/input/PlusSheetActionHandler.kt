/*
 * Turns a plus-sheet action into side effects. It asks ChatComposerHelper for the next sheet state
 * and an outcome, stores that state, and then runs the branch chosen by the outcome's ordinal. Any
 * outcome outside a small persistent set first clears the pending notification request and hides
 * the sheet. The branches cover photo permission handling, gallery, camera, recording, result
 * handling, image creation, launching from the sheet, two callbacks dispatched to the host's input
 * state, voice input and a toast. Every collaborator and state holder comes in through the
 * constructor, so the class keeps no state of its own.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.app.ActivityCompat
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.chat.ChatComposables
import com.bravador.ai.chat.ChatComposerHelper
import com.bravador.ai.chat.ChatComposerPlusSheetAction
import com.bravador.ai.chat.ChatComposerPlusSheetOutcome
import com.bravador.ai.chat.ChatComposerPlusSheetPage
import com.bravador.ai.chat.ChatNotificationPermissionRequestGate
import com.bravador.ai.chat.ChatPhotoPermissionAction
import com.bravador.ai.chat.ChatRuntimePermissionNotice
import com.bravador.ai.chat.ChatRuntimePermissionNoticeKind
import com.bravador.ai.chat.ChatState
import com.bravador.ai.chat.PlusSheetState
import com.bravador.ai.chat.findActivity
import com.bravador.ai.homev2.controller.HomeV2Controller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implementing the function type lets an instance be passed wherever a plus-sheet action callback
 * is expected. The input text is captured at construction, so only a new instance sees later text.
 */
class PlusSheetActionHandler(
    private val sheetState: MutableState<PlusSheetState>,
    private val chatState: State<ChatState>,
    private val inputText: String,
    private val onClear: () -> Unit,
    private val scope: CoroutineScope,
    private val host: HomeV2ComposerRuntime,
    private val pendingRequest: MutableState<ChatNotificationPermissionRequestGate?>,
    private val sheetVisible: MutableState<Boolean>,
    private val context: android.content.Context,
    private val prefs: android.content.SharedPreferences,
    private val photoAccessState: MutableState<ChatComposerImageReadAccessState>,
    private val noticeState: MutableState<ChatRuntimePermissionNotice?>,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val settingsPromptState: MutableState<Boolean?>,
    private val controller: HomeV2InputState,
    private val galleryLauncher: ManagedActivityResultLauncher<*, *>,
    private val lastActionTime: MutableLongState,
    private val cameraState: MutableState<Boolean>,
    private val cameraLauncher: ManagedActivityResultLauncher<*, *>,
    private val pickerLauncher: ManagedActivityResultLauncher<*, *>,
    private val recordLauncher: ManagedActivityResultLauncher<*, *>,
    private val plusSheetOpen: MutableState<Boolean>,
    private val homeController: HomeV2Controller,
    private val composerState: MutableState<Boolean>,
    private val permissionNotice: ChatNotificationPermissionRequestGate,
    private val cameraEnabled: Boolean,
    private val settingsLauncher: ManagedActivityResultLauncher<*, *>,
    private val voiceState: MutableState<Boolean>,
) : (ChatComposerPlusSheetAction) -> Unit {
    override fun invoke(action: ChatComposerPlusSheetAction) {
        val inputState = host.inputState
        // The transition is computed from the sheet state as it was before this action. It is then
        // written back before any branch runs, and some branches overwrite it again.
        val transition = ChatComposerHelper.resolvePlusSheetTransition(
            state = sheetState.value,
            action = action,
            currentMode = chatState.value.mode,
        )
        // For these outcomes, the visible sheet and any pending notification request are kept.
        // Every other outcome clears both before its branch runs.
        val persistentPlusSheetOutcomes = setOf(
            ChatComposerPlusSheetOutcome.None,
            ChatComposerPlusSheetOutcome.RequestPhotoLibraryAccess,
            ChatComposerPlusSheetOutcome.PickPhoto,
            ChatComposerPlusSheetOutcome.CapturePhoto,
        )
        if (transition.sheetOutcome !in persistentPlusSheetOutcomes) {
            pendingRequest.value = null
            sheetVisible.value = false
        }
        sheetState.value = transition.sheetState

        // Branches follow the declaration order of ChatComposerPlusSheetOutcome.
        when (transition.sheetOutcome.ordinal) {
            // Ordinal 0 does nothing beyond the state update. Ordinals above 11 reach the else
            // branch and throw, so a new enum entry needs a branch here, and reordering the enum
            // changes which branch runs.
            0 -> Unit
            1 -> {
                // With blank input this branch only calls onClear and returns. The permission flow
                // is skipped, but the sheet state written above stays in place.
                if (inputText.isBlank()) {
                    onClear()
                    return
                }
                // API 33 and above ask for the media-image permission, while older versions ask
                // for the storage read permission.
                val permission = if (Build.VERSION.SDK_INT >= 33) {
                    "android.permission.READ_MEDIA_IMAGES"
                } else {
                    "android.permission.READ_EXTERNAL_STORAGE"
                }
                val granted = ChatComposables.hasImageReadPermission(context)
                val attempted = prefs.getBoolean("chat_photo_permission_request_attempted", false)
                val activity = context.findActivity()
                // A missing activity counts as no rationale.
                val shouldShowRationale = activity
                    ?.let { ActivityCompat.shouldShowRequestPermissionRationale(it, permission) }
                    ?: false
                // Example: if permission is not granted, a request was tried before and no
                // rationale is shown, the settings prompt is chosen. If no request was tried
                // before, a system request is chosen whatever the rationale is.
                val photoAction = when {
                    granted -> ChatPhotoPermissionAction.OpenInlinePicker
                    attempted && !shouldShowRationale -> ChatPhotoPermissionAction.OpenSystemSettingsPrompt
                    else -> ChatPhotoPermissionAction.RequestSystemPermission
                }
                when (photoAction) {
                    ChatPhotoPermissionAction.OpenInlinePicker -> {
                        // The sheet reopens on its main page, and photoAccessState keeps its old
                        // value until the coroutine finishes loading the new one.
                        sheetState.value = PlusSheetState(true, ChatComposerPlusSheetPage.Main)
                        scope.launch {
                            photoAccessState.value = loadImageReadAccessState(context)
                        }
                    }
                    ChatPhotoPermissionAction.RequestSystemPermission -> {
                        // The attempted flag is saved before the launch. So on a later tap where
                        // the system shows no rationale, the flow goes to the settings prompt
                        // instead of asking again.
                        prefs.edit().putBoolean("chat_photo_permission_request_attempted", true).apply()
                        val kind = ChatRuntimePermissionNoticeKind.Photo
                        // Because kind is fixed to Photo, only the Photo notice is built here.
                        noticeState.value = when (kind) {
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
                        scope.launch {
                            permissionLauncher.launch(permission)
                        }
                    }
                    ChatPhotoPermissionAction.OpenSystemSettingsPrompt -> {
                        // Any permission notice is cleared before the settings prompt flag is
                        // raised, so the two are not set at the same time.
                        noticeState.value = null
                        settingsPromptState.value = true
                    }
                }
            }
            2 -> {
                onPickClicked(controller, true, inputText, onClear, host, galleryLauncher, lastActionTime, pendingRequest, sheetVisible, chatState, sheetState)
            }
            3 -> {
                onCameraRequested(controller, host, true, inputText, onClear, context, lastActionTime, pendingRequest, sheetVisible, cameraState, sheetState, cameraLauncher, scope, noticeState, pickerLauncher)
            }
            4 -> {
                // Recording gets fewer holders than gallery and camera. It receives only the sheet
                // state, without the pending request or the sheet visibility.
                onRecordRequested(controller, host, recordLauncher, onClear, lastActionTime, sheetState)
            }
            5 -> {
                // As in the photo branch, blank input only calls onClear. Otherwise the host
                // handles the result in a coroutine on the given scope.
                if (inputText.isBlank()) {
                    onClear()
                    return
                }
                scope.launch {
                    host.handlePlusSheetResult(context, onClear)
                }
            }
            6 -> {
                // The event is tracked before the handler runs, so it is recorded whatever the
                // handler does next.
                AnalyzeTracker.track("chat.tool.createimage")
                onCreateImageSelected(host, inputText, onClear, pendingRequest, sheetVisible, plusSheetOpen, sheetState, controller, homeController, chatState, composerState)
            }
            7 -> {
                PageTracker.trackEntry("composer_plus_sheet")
                // The sheet closes and resets to the default state whatever the stored transition
                // was. Then the keyboard is dismissed before the notification request and the
                // launch.
                plusSheetOpen.value = false
                sheetState.value = ChatComposerHelper.defaultPlusSheetState
                controller.dismissKeyboard()
                requestNotificationPermission(permissionNotice, context, cameraEnabled, settingsLauncher)
                host.launchFromPlusSheet(inputText, onClear)
            }
            8 -> {
                plusSheetOpen.value = false
                controller.dismissKeyboard()
                // The callback is dispatched only when the host's input state reports ready.
                // Otherwise the sheet still closes and the keyboard is still dismissed.
                if (inputState.isReady()) {
                    inputState.dispatch(HomeV2InputCallback(18))
                }
            }
            9 -> {
                plusSheetOpen.value = false
                controller.dismissKeyboard()
                // This branch matches the previous one, except that it dispatches callback 19.
                if (inputState.isReady()) {
                    inputState.dispatch(HomeV2InputCallback(19))
                }
            }
            10 -> {
                // Unlike the two callback branches, this one leaves plusSheetOpen unchanged and
                // only dismisses the keyboard, records the event and raises the voice flag.
                controller.dismissKeyboard()
                PageTracker.trackEvent("entry", "composer_plus_sheet", "started", null, null)
                voiceState.value = true
            }
            11 -> host.showToast("\u8bed\u97f3\u8f93\u5165\u6682\u4e0d\u53ef\u7528")
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
