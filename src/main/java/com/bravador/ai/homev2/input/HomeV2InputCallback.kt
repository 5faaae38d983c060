/*
 * Holds three callbacks for the home composer. The camera permission result either launches the
 * pending capture or resets the capture state. A chosen skill prompt is sent at once or only
 * staged in the editor. Editor focus changes are forwarded to onHomeV2EditorFocusChanged. The
 * MutableState holders come from the caller, so a reset here is seen by whatever reads them.
 */
package com.bravador.ai.homev2.input

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ChatPrompt
import com.bravador.ai.chat.ChatUiState
import com.bravador.ai.chat.skills.PromptExecutionIntent
import com.bravador.ai.chat.skills.SkillsPageVisibilityState
import com.bravador.ai.homev2.contracts.HomeV2InputMode

class HomeV2CameraPermissionCallback(
  private val host: HomeV2ComposerRuntime,
  private val pendingPermission: MutableState<Any?>,
  private val captureUri: MutableState<Uri?>,
  private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
  private val pendingCapture: MutableState<Any?>,
  private val launching: MutableState<Boolean>,
) : (Boolean) -> Unit {
  override fun invoke(granted: Boolean) {
    // Cleared first, on every outcome, so the request no longer counts as pending.
    pendingPermission.value = null
    val uri = captureUri.value
    if (granted && uri != null) {
      val onLaunchFailed = {
        captureUri.value = null
        pendingCapture.value = null
        launching.value = false
        pendingPermission.value = null
      }
      // runCatching keeps a launch exception from escaping; on failure all four capture holders
      // are reset.
      runCatching { cameraLauncher.launch(uri) }.onFailure { onLaunchFailed() }
    } else {
      // A denial or a missing capture URI clears the capture state and shows the settings hint.
      captureUri.value = null
      pendingCapture.value = null
      launching.value = false
      host.showMessage("请在系统设置中允许相机权限")
    }
  }
}

class HomeV2InputCallback(
  private val host: HomeV2ComposerRuntime,
  private val accessToken: String,
  private val onAuthRequired: () -> Unit,
  private val skillsPageVisibility: SkillsPageVisibilityState,
  private val chatUiState: State<ChatUiState>,
  private val inputState: HomeV2InputState,
) : (PromptExecutionIntent) -> Unit {
  override fun invoke(intent: PromptExecutionIntent) {
    val hostInputState = host.inputState
    // Hiding the sheet and tracking the selection happen before either branch, so both paths close
    // the skills page.
    skillsPageVisibility.value = false
    AnalyzeTracker.trackChatSkillFlow(
      action = "select",
      entryInput = "skills_sheet",
      resultStatus = "success",
      promptId = intent.promptId,
      chatItemKind = "prompt",
    )
    // The current input is copied with only its attachments replaced by the intent's.
    val pendingInput = chatUiState.value.input.copy(attachments = intent.attachments)
    val prompt = ChatPrompt(
      promptId = intent.promptId,
      title = intent.promptTitle,
      promptText = intent.promptText,
      userSupplement = intent.userSupplement,
      iconPresentation = intent.iconPresentation,
      skillRef = intent.skillRef,
    )

    if (intent.autoSubmit) {
      // Auto-submitted prompts need a signed-in user.
      if (accessToken.isBlank()) {
        onAuthRequired()
      } else if (hostInputState.canSubmit()) {
        hostInputState.updateInput { pendingInput }
        hostInputState.commitPromptSelect(prompt)
        host.controller.sendMessage()
      }
    } else {
      // Without auto-submit the prompt is only staged; the chat input is not replaced with
      // pendingInput.
      inputState.dismissKeyboard()
      hostInputState.commitPromptSelect(prompt)
    }
  }
}

class HomeV2EditorFocusCallback(
  private val inputState: HomeV2InputState,
  private val mode: HomeV2InputMode,
  private val haptics: HapticFeedback,
  private val focusCoordinator: HomeV2FocusCoordinator,
  private val editorFocused: MutableState<Boolean>,
  private val focusFeedbackSent: MutableState<Boolean>,
) : (FocusState) -> Unit {
  override fun invoke(focusState: FocusState) {
    onHomeV2EditorFocusChanged(
      inputState,
      mode,
      haptics,
      focusCoordinator,
      editorFocused,
      focusFeedbackSent,
      focusState.isFocused,
    )
  }
}
