package com.bravador.ai.chat

import android.content.Context
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.voice.TencentVoiceCredentialsApi
import com.bravador.ai.chat.voice.TencentVoiceCredentialsRepository
import com.bravador.ai.chat.voice.TencentVoiceCredentialsStore

/**
 * The composer's hold-to-talk area (按住说话): its touches go through VoiceHoldGesture and VoiceRecordController to
 * the tree's hold actions. Held, HandleVoiceHoldStartAction checks the login and the microphone permission (its
 * notice shows while the system asks), stops reading aloud and records (TencentAsrVoiceRecognizer); dragged up, the
 * hold is marked canceling (HandleVoiceHoldCancelChangeAction); released, VoiceHoldEndHandler has the recording
 * recognised, and the text is sent as the next turn (ChatVoiceTranscriptSend), or dropped when canceled.
 */
@Composable
internal fun ChatScreenVoiceHold(
    controller: ChatController,
    state: State<ChatState>,
    accessToken: String,
    onRequestLogin: () -> Unit,
    plusSheetState: MutableState<ChatComposerPlusSheetState>,
    isVoiceInputMode: MutableState<Boolean>,
    streamTtsEnabled: Boolean,
    ttsSynthesizer: TencentTtsSpeechSynthesizer,
    streamTtsMessageId: MutableState<String?>,
    streamTtsSpokenText: MutableState<String>,
    isStreamTtsPlaybackActive: MutableState<Boolean>,
    readAloudMessageId: MutableState<String?>,
    readAloudPhase: MutableState<ChatReadAloudPhase>,
    interruptedStreamTtsMessageId: MutableState<String?>,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val currentToken = rememberUpdatedState(accessToken)
    val voiceRecognizer = remember(activity) {
        activity?.let {
            TencentAsrVoiceRecognizer(it, { currentToken.value }, TencentVoiceCredentialsRepository(TencentVoiceCredentialsApi(), TencentVoiceCredentialsStore(it)))
        }
    }
    DisposableEffect(voiceRecognizer) { VoiceRecognizerDisposable(voiceRecognizer) }
    val preferences = remember(context) { context.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE) }
    val notificationGate = remember(preferences) {
        ChatNotificationPermissionRequestGate(
            { preferences.getBoolean("notification_permission_request_attempted", false) },
            { preferences.edit().putBoolean("notification_permission_request_attempted", true).apply() },
        )
    }
    val shouldRequestComposerFocus = remember { mutableStateOf(false) }
    val composerFocused = remember { mutableStateOf(false) }
    val shouldRestoreKeyboard = remember { mutableStateOf(false) }
    val streamingAutoFollowMessageKey = remember { mutableStateOf<String?>(null) }
    val streamingBodyTopFollowBypassMessageKey = remember { mutableStateOf<String?>(null) }
    val streamingBodyTopPinnedMessageKey = remember { mutableStateOf<String?>(null) }
    val shouldFollowMessages = remember { mutableStateOf(true) }
    val runtimePermissionNotice = remember { mutableStateOf<ChatRuntimePermissionNotice?>(null) }
    val voiceHoldPressOffset = remember { mutableStateOf(Offset.Zero) }
    val microphonePermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        runtimePermissionNotice.value = null
    }
    val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }

    val handlers = remember { HoldDragHandlers() }
    handlers.onHoldStart = HandleVoiceHoldStartAction(
        accessToken.isNotBlank(), accessToken, onRequestLogin, context, scope, focusManager, keyboardController,
        shouldRequestComposerFocus, composerFocused, shouldRestoreKeyboard, plusSheetState, state, voiceRecognizer,
        controller, chatToastMessage, chatToastRevision, ttsSynthesizer, streamTtsMessageId, streamTtsSpokenText,
        isStreamTtsPlaybackActive, readAloudMessageId, readAloudPhase, interruptedStreamTtsMessageId, isVoiceInputMode,
        streamingAutoFollowMessageKey, streamingBodyTopFollowBypassMessageKey, streamingBodyTopPinnedMessageKey,
        shouldFollowMessages, notificationGate, streamTtsEnabled, notificationPermission, runtimePermissionNotice,
        microphonePermission, voiceHoldPressOffset,
    )
    handlers.onCancelChange = HandleVoiceHoldCancelChangeAction(controller)
    handlers.onHoldMove = HandleVoiceHoldMoveAction(voiceHoldPressOffset)
    handlers.onHoldEnd = VoiceHoldEndHandler(voiceRecognizer, controller, state, voiceHoldPressOffset)

    Column(modifier) {
        runtimePermissionNotice.value?.let { notice ->
            Text(notice.title, color = Color(0xFF111111))
            Text(notice.message, color = Color(0xFF5F6673))
        }
        // The area's colour tells its states apart: not held, recording, and recording that a release cancels.
        val voice = state.value.voice
        val holdColor = when {
            voice.phase != ChatVoiceRecognitionPhase.Recording -> Color(0xFFEFF1F5)
            voice.isCanceling -> Color(0xFFFCE8E6)
            else -> Color(0xFFD2E3FC)
        }
        Box(
            Modifier.voiceHoldGesture(handlers, true).semantics {
                contentDescription = "按住说话"
                role = Role.Button
            }.background(holdColor, RoundedCornerShape(12.dp)).padding(12.dp),
            contentAlignment = Alignment.Center,
        ) { Text("按住说话") }
    }
}
