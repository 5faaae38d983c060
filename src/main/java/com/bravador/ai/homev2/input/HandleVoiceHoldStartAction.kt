/*
 * Starts a press-and-hold voice recording. It checks, in order, the login and token, the input's
 * readiness with an Idle recognition phase, and the RECORD_AUDIO permission. With permission and a
 * configured recognizer, it marks recording on the component and runtime, then opens a leased
 * recognizer session. That session's callbacks stream partial and final transcripts and errors
 * back into the runtime and input, and hand sending to a ChatContentInputCallback. Without
 * permission, it shows a microphone purpose notice and launches the permission request instead of
 * recording. A missing recognizer or config only sets an error.
 */
package com.bravador.ai.homev2.input

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.core.content.ContextCompat
import com.bravador.ai.chat.ChatComposerHelper
import com.bravador.ai.chat.ChatComposerKeyboardDismissReason
import com.bravador.ai.chat.ChatRuntimePermissionNotice
import com.bravador.ai.chat.ChatRuntimePermissionNoticeKind
import com.bravador.ai.chat.ChatVoiceRecognitionPhase
import com.bravador.ai.chat.ChatNotificationPermissionRequestGate
import com.bravador.ai.chat.PlusSheetState
import com.bravador.ai.chat.SpeechCallbacks
import com.bravador.ai.chat.TencentAsrVoiceRecognizer
import com.bravador.ai.homev2.content.ChatContentInputCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HandleVoiceHoldStartAction(
    private val isLoggedIn: Boolean,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val input: HomeV2InputState,
    private val chatController: HomeV2ComposerRuntime,
    private val context: Context,
    private val scope: CoroutineScope,
    private val plusSheetState: MutableState<PlusSheetState>,
    private val voiceRecognizer: TencentAsrVoiceRecognizer?,
    private val component: HomeV2LiveInputComponent,
    private val isVoiceInputMode: MutableState<Boolean>,
    private val notificationPermissionRequestGate: ChatNotificationPermissionRequestGate,
    private val streamTtsEnabled: Boolean,
    private val notificationPermission: ManagedActivityResultLauncher<String, Boolean>,
    private val activeRuntimePermissionNotice: MutableState<ChatRuntimePermissionNotice?>,
    private val microphonePermission: ManagedActivityResultLauncher<String, Boolean>,
    private val voiceHoldPressOffset: MutableState<Offset>
) : () -> Unit {
    override fun invoke() {
        // A logged-out user or a blank token is sent to login before anything else changes, so the
        // keyboard, plus sheet and offset are left as they are.
        if (!isLoggedIn || accessToken.isBlank()) {
            onRequestLogin()
            return
        }
        val reason = ChatComposerKeyboardDismissReason.BackgroundTap
        // The keyboard is hidden and the plus sheet is closed on every logged-in press, even when
        // recording can't start below.
        input.dismissKeyboard()
        plusSheetState.value = ChatComposerHelper.emptyPlusSheetState
        // Recording starts only from Idle, so a press that arrives while a recording or
        // recognition is still running does nothing beyond the dismissals above, and it also keeps
        // the old offset.
        if (input.canStartVoiceInput() &&
            chatController.recognitionState.value.phase == ChatVoiceRecognitionPhase.Idle
        ) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.RECORD_AUDIO,
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if (voiceRecognizer == null) {
                    // The same message goes to both the runtime and the input, so the error
                    // appears through either state.
                    chatController.setError("\u8bed\u97f3\u8f93\u5165\u6682\u4e0d\u53ef\u7528")
                    input.setError("\u8bed\u97f3\u8f93\u5165\u6682\u4e0d\u53ef\u7528")
                } else if (voiceRecognizer.config != null) {
                    // The component and the runtime are told about the recording before the
                    // recognizer session starts, so no session callback can run before that
                    // change.
                    component.onVoiceRecordingStart()
                    chatController.startRecording()
                    // onChunk feeds partial text and onFinal the finished transcript. onError
                    // reaches only the runtime, while onFailure sets its message on both the
                    // runtime and the input.
                    voiceRecognizer.startWithLease(
                        SpeechCallbacks(
                            onChunk = { text -> chatController.updateTranscript(text) },
                            onFinal = { text -> chatController.setFinalTranscript(text) },
                            onError = { error -> chatController.setError(error) },
                            sendUserChat = ChatContentInputCallback(
                                chatController = chatController,
                                accessToken = accessToken,
                                onRequestLogin = onRequestLogin,
                                isVoiceInputMode = isVoiceInputMode,
                                notificationPermissionRequestGate = notificationPermissionRequestGate,
                                context = context,
                                streamTtsEnabled = streamTtsEnabled,
                                notificationPermission = notificationPermission,
                                input = input,
                            ),
                            onFailure = { message: String ->
                                chatController.setError(message)
                                input.setError(message)
                            }
                        )
                    )
                } else {
                    // A recognizer that exists but has no config is reported with an error on both
                    // states and starts nothing.
                    chatController.setError("\u8bed\u97f3\u8bc6\u522b\u672a\u914d\u7f6e")
                    input.setError("\u8bed\u97f3\u8bc6\u522b\u672a\u914d\u7f6e")
                }
            } else {
                // Explain why the microphone is needed, then ask for the permission.
                val kind = ChatRuntimePermissionNoticeKind.Microphone
                // kind is fixed to Microphone, so only the last branch is taken here. The notice
                // is stored in shared state, and this method does not clear it.
                activeRuntimePermissionNotice.value = when (kind) {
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
                // The grant or denial comes back through the launcher's registered callback, not
                // here, so this press returns without recording either way.
                scope.launch {
                    microphonePermission.launch(Manifest.permission.RECORD_AUDIO)
                }
            }
            // The offset is cleared for every press that passes the Idle check, whichever branch
            // ran above.
            voiceHoldPressOffset.value = Offset.Zero
        }
    }
}
