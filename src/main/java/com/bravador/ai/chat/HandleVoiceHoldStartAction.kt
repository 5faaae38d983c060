/*
 * Begins hold-to-talk voice input when invoked. It requires a logged-in user with a non-blank
 * token, then dismisses the composer keyboard and clears the plus sheet, and stops if recognition
 * is not Idle or a reply is generating. With RECORD_AUDIO granted and a recognizer that has a
 * credentials repository, it stops stream playback, calls startVoiceRecognition and starts the
 * recognizer with callbacks that route speech start, volume, results, state changes and errors
 * back to the controller and toasts. Without the permission it shows a microphone notice and
 * requests it, and a missing recognizer or missing credentials each produce a reset message and a
 * toast.
 */
package com.bravador.ai.chat

import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch

/**
 * Most parameters are MutableState holders shared with the caller, and invoke writes into them
 * directly. isLoggedIn, accessToken and streamTtsEnabled are plain values fixed when the instance
 * is built.
 */
internal class HandleVoiceHoldStartAction(
    private val isLoggedIn: Boolean,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val context: android.content.Context,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val focusManager: FocusManager,
    private val keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?,
    private val shouldRequestComposerFocus: MutableState<Boolean>,
    private val composerFocused: MutableState<Boolean>,
    private val shouldRestoreComposerKeyboardAfterHorizontalNavigation: MutableState<Boolean>,
    private val plusSheetState: MutableState<PlusSheetState>,
    private val chatState: State<ChatState>,
    private val voiceRecognizer: TencentAsrVoiceRecognizer?,
    private val chatController: ChatController,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
    private val ttsSynthesizer: TencentTtsSpeechSynthesizer,
    private val streamTtsMessageId: MutableState<String?>,
    private val streamTtsSpokenText: MutableState<String>,
    private val isStreamTtsPlaybackActive: MutableState<Boolean>,
    private val readAloudMessageId: MutableState<String?>,
    private val readAloudPhase: MutableState<ChatReadAloudPhase>,
    private val interruptedStreamTtsMessageId: MutableState<String?>,
    private val isVoiceInputMode: MutableState<Boolean>,
    private val streamingAutoFollowMessageKey: MutableState<String?>,
    private val streamingBodyTopFollowBypassMessageKey: MutableState<String?>,
    private val streamingBodyTopPinnedMessageKey: MutableState<String?>,
    private val shouldFollowMessages: MutableState<Boolean>,
    private val notificationPermissionRequestGate: ChatNotificationPermissionRequestGate,
    private val streamTtsEnabled: Boolean,
    private val notificationPermission: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
    private val activeRuntimePermissionNotice: MutableState<ChatRuntimePermissionNotice?>,
    private val microphonePermission: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
    private val voiceHoldPressOffset: MutableState<Offset>
) : () -> Unit {
    override fun invoke() {
        // A logged-out user or a blank token only triggers onRequestLogin, and the keyboard, plus
        // sheet and press offset are left untouched.
        if (!isLoggedIn || accessToken.isBlank()) {
            onRequestLogin()
            return
        }
        dismissComposerKeyboard(
            focusManager = focusManager,
            keyboardController = keyboardController,
            shouldRequestComposerFocus = shouldRequestComposerFocus,
            composerFocused = composerFocused,
            shouldRestoreComposerKeyboardAfterHorizontalNavigation = shouldRestoreComposerKeyboardAfterHorizontalNavigation,
            reason = ChatComposerKeyboardDismissReason.AttachmentMenu
        )
        // The keyboard is dismissed and the plus sheet is cleared before the phase check below, so
        // both happen even when recording is refused.
        plusSheetState.value = ChatComposerHelper.emptyPlusSheetState
        // Recording is refused while a recognition is already in progress (phase not Idle) or a
        // reply is generating. This return also skips the press offset reset at the end.
        if (chatState.value.voice.phase != ChatVoiceRecognitionPhase.Idle || chatState.value.isGenerating) return
        if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
            // A null recognizer resets the controller and shows a toast, both with the same
            // message text.
            if (voiceRecognizer == null) {
                chatController.resetWithMessage("\u8bed\u97f3\u8f93\u5165\u6682\u4e0d\u53ef\u7528")
                showChatToast(chatToastMessage, chatToastRevision, "\u8bed\u97f3\u8f93\u5165\u6682\u4e0d\u53ef\u7528")
            } else if (voiceRecognizer.credentialsRepository != null) {
                val interruptionReason = ChatTtsPlaybackInterruptionReason.VoiceRecognition
                // Every interruption reason stops the current playback the same way.
                when (interruptionReason) {
                    ChatTtsPlaybackInterruptionReason.Regeneration,
                    ChatTtsPlaybackInterruptionReason.VoiceRecognition,
                    ChatTtsPlaybackInterruptionReason.ExternalAudio -> stopStreamTts(
                        ttsSynthesizer = ttsSynthesizer,
                        streamTtsMessageId = streamTtsMessageId,
                        streamTtsSpokenText = streamTtsSpokenText,
                        isStreamTtsPlaybackActive = isStreamTtsPlaybackActive,
                        readAloudMessageId = readAloudMessageId,
                        readAloudPhase = readAloudPhase,
                        interruptedStreamTtsMessageId = interruptedStreamTtsMessageId
                    )
                }
                // startVoiceRecognition runs before voiceRecognizer.start, so the controller-side
                // setup is done before any recognizer callback can fire.
                chatController.startVoiceRecognition()
                // One sendTranscript instance serves both onResult and the Idle state callback, so
                // both paths send through the same object and the values it captured here.
                val sendTranscript = ChatVoiceTranscriptSend(
                    chatController = chatController,
                    accessToken = accessToken,
                    onRequestLogin = onRequestLogin,
                    isVoiceInputMode = isVoiceInputMode,
                    streamingAutoFollowMessageKey = streamingAutoFollowMessageKey,
                    streamingBodyTopFollowBypassMessageKey = streamingBodyTopFollowBypassMessageKey,
                    streamingBodyTopPinnedMessageKey = streamingBodyTopPinnedMessageKey,
                    shouldFollowMessages = shouldFollowMessages,
                    notificationPermissionRequestGate = notificationPermissionRequestGate,
                    context = context,
                    streamTtsEnabled = streamTtsEnabled,
                    notificationPermission = notificationPermission,
                    chatToastMessage = chatToastMessage,
                    chatToastRevision = chatToastRevision
                )
                // The recogniser ends a blank recognition as Idle: handed on as an empty transcript (nothing recognised).
                voiceRecognizer.start(
                    SpeechCallbacks(
                        onSpeechStarted = VoiceRecognitionStartAction(chatController),
                        onVolumeChanged = VoiceVolumeUpdater(chatController),
                        onResult = sendTranscript,
                        onStateChanged = { if (it == SpeechState.Idle) sendTranscript("") },
                        onError = VoiceRecognitionErrorHandler(
                            chatController = chatController,
                            chatToastMessage = chatToastMessage,
                            chatToastRevision = chatToastRevision
                        )
                    )
                )
            } else {
                chatController.resetWithMessage("\u8bed\u97f3\u8bc6\u522b\u672a\u914d\u7f6e")
                showChatToast(chatToastMessage, chatToastRevision, "\u8bed\u97f3\u8bc6\u522b\u672a\u914d\u7f6e")
            }
        } else {
            // noticeKind is fixed to Microphone, so only that branch of the exhaustive when runs
            // here and the Camera and Photo branches are never taken.
            val noticeKind = ChatRuntimePermissionNoticeKind.Microphone
            activeRuntimePermissionNotice.value = when (noticeKind) {
                ChatRuntimePermissionNoticeKind.Camera -> ChatRuntimePermissionNotice(
                    "\u76f8\u673a\u6743\u9650\u8bf4\u660e",
                    "\u8bf7\u6388\u6743\u8be5\u4fe1\u606f\u4ee5\u5b8c\u6210\u62cd\u6444\u7167\u7247"
                )
                ChatRuntimePermissionNoticeKind.Photo -> ChatRuntimePermissionNotice(
                    "\u7167\u7247\u6743\u9650\u8bf4\u660e",
                    "\u8bf7\u6388\u6743\u8be5\u4fe1\u606f\u4ee5\u5b8c\u6210\u4e0a\u4f20\u7167\u7247"
                )
                ChatRuntimePermissionNoticeKind.Microphone -> ChatRuntimePermissionNotice(
                    "\u9ea6\u514b\u98ce\u6743\u9650\u8bf4\u660e",
                    "\u8bf7\u6388\u6743\u8be5\u4fe1\u606f\u4ee5\u5b8c\u6210\u8bed\u97f3\u8f93\u5165"
                )
            }
            // The notice is set synchronously first. The permission request then runs in a
            // coroutine launched on scope through requestMicrophonePermissionAfterFrame, and its
            // result is handled by the microphonePermission launcher.
            scope.launch {
                requestMicrophonePermissionAfterFrame(microphonePermission)
            }
        }
        // Every path that gets past the Idle and generating check resets the press offset to
        // Offset.Zero, including the permission and missing-recognizer branches.
        voiceHoldPressOffset.value = Offset.Zero
    }
}
