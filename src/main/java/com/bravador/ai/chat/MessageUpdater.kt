/*
 * Implements five chat-screen callbacks behind one ValueCallback2. Each secondary constructor
 * fixes a branch number and places its arguments into seven untyped slots in its own order, and
 * invoke casts those slots back to the types that branch expects. Branch 0 takes a Uri and starts
 * camera capture in a coroutine, branch 1 maps a ChatState, branch 2 merges a streamed text delta
 * into one ChatMessage, branch 3 copies text, and the remaining branch toggles attachment-menu
 * flags. The slot order a constructor writes and the casts invoke reads must stay in step, because
 * a mismatch only fails at runtime with a ClassCastException.
 */
package com.bravador.ai.chat

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.chat.multichat.MultiChatModels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.ValueCallback2

/**
 * Chat screen callbacks that share one class; [branch] selects which callback body runs.
 */
class MessageUpdater private constructor(
    val branch: Int,
    val slot1: Any?,
    val slot2: Any?,
    val slot3: Any?,
    val slot4: Any?,
    val slot5: Any?,
    val slot6: Any?,
    val slot7: Any?,
) : ValueCallback2 {

    /**
     * Builds branch 1. p is the controller, and p2 through p7 are, in order, the model parameter,
     * model name, generated state, text, sub-message reasoning and sub-message id, as the casts in
     * branch 1 read them back.
     */
    constructor(
        p: ChatController,
        p2: String,
        p3: String,
        p4: String,
        p5: String,
        p6: String,
        p7: String,
    ) : this(1, p3, p4, p5, p2, p7, p6, p)

    /**
     * Builds branch 2. p is the model parameter, p2 the model status map, p3 the sub-event id, p4
     * the content delta, p5 the reasoning delta, p6 the status and p7 the parent id, matching the
     * casts in branch 2.
     */
    constructor(
        controller: ChatController,
        p: String?,
        p2: Map<String, ModelStatus>,
        p3: String?,
        p4: String,
        p5: String,
        p6: ChatMessageStatus,
        p7: String?,
    ) : this(2, p2, p3, p4, p, p6, p5, p7)

    /**
     * Builds branch 0. p is the coroutine scope, p2 the camera notice state, p3 the permission
     * launcher, p4 the controller and p5 the runtime permission state, while p6 and p7 are the
     * photo and microphone notice states.
     */
    constructor(
        p: CoroutineScope,
        p2: MutableState<RuntimePermissionViewModel?>,
        p3: ManagedActivityResultLauncher<String, Boolean>,
        p4: ChatController,
        p5: MutableState<RuntimePermissionViewModel?>,
        p6: MutableState<Boolean?>,
        p7: MutableState<Boolean?>,
    ) : this(0, p2, p5, p6, p, p3, p7, p4)

    /**
     * Builds branch 4, the only constructor that keeps its arguments in slot order; invoke reaches
     * it through the else arm.
     */
    constructor(
        p: MutableState<Boolean>,
        p2: MutableState<Boolean>,
        p3: MutableState<Boolean>,
        p4: FocusManager,
        p5: SoftwareKeyboardController?,
        p6: MutableState<ComposerState?>,
        p7: MutableState<RuntimePermissionViewModel?>,
    ) : this(4, p, p2, p3, p4, p5, p6, p7)

    /**
     * Builds branch 3. p is the controller, p2 the menu presentation and p3 the context, p4 and p5
     * go to the clipboard helper, and p6 and p7 are the states reset after every call.
     */
    constructor(
        p: ChatController,
        p2: ChatMessageActionMenuPresentation,
        p3: Context,
        p4: MutableState<RuntimePermissionViewModel?>,
        p5: MutableState<RuntimePermissionViewModel?>,
        p6: MutableState<RuntimePermissionViewModel?>,
        p7: MutableState<ComposerState?>,
    ) : this(3, p4, p5, p6, p2, p3, p7, p)

    /**
     * The argument type depends on the branch: Uri for 0, ChatState for 1, ChatMessage for 2,
     * String for 3 and Boolean otherwise. Branches 1 and 2 return the updated state or message,
     * and the rest return Unit.
     */
    override fun invoke(p: Any): Any = when (branch) {
        0 -> {
            val scope = slot4 as CoroutineScope
            val cameraPermissionNoticeRequest = slot1 as MutableState<RuntimePermissionViewModel?>
            val launcher = slot5 as ManagedActivityResultLauncher<String, Boolean>
            val controller = slot7 as ChatController
            val runtimePermissionController = slot2 as MutableState<RuntimePermissionViewModel?>
            val photoPermissionNoticeRequest = slot3 as MutableState<Boolean?>
            val microphonePermissionNoticeRequest = slot6 as MutableState<Boolean?>
            val uri = p as Uri
            val kind = ChatRuntimePermissionNoticeKind.Camera
            // The camera notice is stored synchronously, before the coroutine is launched, so it
            // is already set when capture starts.
            cameraPermissionNoticeRequest.value = when (kind) {
                ChatRuntimePermissionNoticeKind.Camera -> RuntimePermissionViewModel(
                    "相机权限说明",
                    "请授权该信息以完成拍摄照片",
                )
                ChatRuntimePermissionNoticeKind.Photo -> RuntimePermissionViewModel(
                    "照片权限说明",
                    "请授权该信息以完成上传照片",
                )
                ChatRuntimePermissionNoticeKind.Microphone -> RuntimePermissionViewModel(
                    "麦克风权限说明",
                    "请授权该信息以完成语音输入",
                )
            }
            // Capture runs in the caller's scope, so it is cancelled with that scope, and invoke
            // returns without waiting for it.
            scope.launch {
                ChatScreenOpenCameraCapture(
                    uri,
                    launcher,
                    controller,
                    runtimePermissionController,
                    photoPermissionNoticeRequest,
                    microphonePermissionNoticeRequest,
                    cameraPermissionNoticeRequest,
                )
            }
            Unit
        }
        1 -> {
            val controller = slot7 as ChatController
            val modelParam = slot4 as String
            val modelName = slot1 as String
            val generatedState = slot2 as String
            val text = slot3 as String
            val subMessageReasoning = slot6 as String
            val subMessageId = slot5 as String
            val state = p as ChatState
            val updater = ChatStateLambda(
                controller,
                text,
                modelName,
                subMessageReasoning,
                subMessageId,
            )
            // The model parameter, model name and generated state are passed along with the
            // current messages and the updater; the list that comes back decides whether a new
            // state is needed.
            val updatedMessages = ChatController.applyToTargetMessage(
                modelParam,
                modelName,
                generatedState,
                state.messages,
                updater,
            )
            // A new ChatState is built only when the returned list differs both by reference and
            // by content. For example, an updater that leaves every message equal yields the
            // original state instance unchanged.
            if (updatedMessages !== state.messages && updatedMessages != state.messages) {
                state.copy(messages = updatedMessages)
            } else {
                state
            }
        }
        2 -> {
            val modelParam = slot4 as String?
            val modelName = slot1 as Map<String, ModelStatus>
            val subEventId = slot2 as String?
            val content = slot3 as String
            val reasoningContent = slot6 as String
            val status = slot5 as ChatMessageStatus
            val parentId = slot7 as String?
            val current = p as ChatMessage
            // The message is returned untouched when the model is not selectable for it, or when a
            // non-blank sub-event id already has finished text in it.
            if (!ChatController.isSelectableModel(
                    current,
                    modelParam,
                    modelName,
                ) || !subEventId.isNullOrBlank() && ChatController.hasFinishedText(
                    subEventId,
                    current,
                )
            ) {
                current
            } else {
                var merged = current
                // Empty sub-messages are dropped only when this delta carries content or
                // reasoning, so a blank delta never removes them.
                if ((content.isNotBlank() || reasoningContent.isNotBlank()) &&
                    merged.subMessages.any { !ChatController.isNonEmptySubMessage(it) }
                ) {
                    merged = ChatController.withoutEmptySubMessages(merged)
                }
                // The key falls back from a non-blank sub-event id to a non-blank message id. If
                // both are blank, it stays null and a time-based key is generated below.
                val subEventKey = subEventId?.takeIf { it.isNotBlank() } ?: merged.id.takeIf { it.isNotBlank() }
                var subs = merged.subMessages
                // Without a usable key a fresh one is generated; a key already in use gets a numbered suffix.
                val subEventKey3 = if (subEventKey == null) {
                    "sub_${System.nanoTime()}"
                } else if (subs.any { it.id == subEventKey }) {
                    // The suffix search starts at the list size. With key e1 already taken among
                    // three subs, it tries sub_e1_text_3, then sub_e1_text_4, and so on until it
                    // finds an unused id.
                    var suffix = subs.size
                    var candidate = "sub_${subEventKey}_text_$suffix"
                    while (subs.any { it.id == candidate }) {
                        suffix++
                        candidate = "sub_${subEventKey}_text_$suffix"
                    }
                    candidate
                } else {
                    subEventKey
                }
                // An empty list is seeded with one empty Text part under the new key, so the index
                // searches below have a candidate.
                if (subs.isEmpty()) {
                    subs = listOf(ChatSubMessage(id = subEventKey3, type = ChatSubMessageType.Text))
                }
                // A negative index means no matching text part was found, which triggers the
                // fallback searches below.
                var targetIdx = ChatController.findMatchingTextIndex(subs, subEventId, modelParam, modelName)
                if (targetIdx < 0) {
                    if (!subEventId.isNullOrBlank()) {
                        // Aliases compare loosely: a blank alias on either side matches any model,
                        // so parts without a resolvable model can still be chosen.
                        val alias = MultiChatModels.resolveAlias(modelParam, modelName)
                        // Prefer the last empty in-progress text part of the same model, then any in-progress one.
                        targetIdx = subs.indexOfLast { sub ->
                            sub.type == ChatSubMessageType.Text &&
                                ChatController.isInProgress(sub.status) &&
                                sub.content.isBlank() &&
                                sub.reasoningContent.isBlank() &&
                                MultiChatModels.resolveAlias(sub.modelName, modelName).let { subAlias ->
                                    alias.isEmpty() || subAlias.isEmpty() || alias == subAlias
                                }
                        }.takeIf { it >= 0 } ?: MultiChatModels.resolveAlias(modelParam, modelName).let { fallbackAlias ->
                            subs.indexOfLast { sub ->
                                sub.type == ChatSubMessageType.Text &&
                                    ChatController.isInProgress(sub.status) &&
                                    MultiChatModels.resolveAlias(sub.modelName, modelName).let { subAlias ->
                                        fallbackAlias.isEmpty() || subAlias.isEmpty() || fallbackAlias == subAlias
                                    }
                            }
                        }
                    } else {
                        // Without a sub-event id, findReplaceIndex alone chooses the part to
                        // extend.
                        targetIdx = ChatController.findReplaceIndex(subs, modelParam, modelName)
                    }
                }
                val updatedSubs = if (targetIdx >= 0) {
                    // The target gets the deltas appended, so content Hel plus delta lo becomes
                    // Hello. Status is replaced rather than merged, and the id becomes the
                    // uniqueSkillName result whenever that is non-null.
                    val target = subs[targetIdx]
                    subs.mapIndexed { index, sub ->
                        if (index != targetIdx) {
                            sub
                        } else {
                            sub.copy(
                                id = ChatController.uniqueSkillName(
                                    merged,
                                    subEventId,
                                    targetIdx,
                                ) ?: target.id,
                                content = target.content + content,
                                reasoningContent = target.reasoningContent + reasoningContent,
                                status = status,
                                modelName = MultiChatModels.chooseModelName(
                                    target.modelName,
                                    modelParam,
                                    modelName,
                                ),
                            )
                        }
                    }
                } else {
                    // With no target, a new Text part under the generated key is added at the end,
                    // tagged with the raw model parameter rather than a chosen name.
                    subs + ChatSubMessage(
                        id = subEventKey3,
                        type = ChatSubMessageType.Text,
                        content = content,
                        reasoningContent = reasoningContent,
                        status = status,
                        modelName = modelParam,
                    )
                }
                val baseContent = merged.copy(subMessages = updatedSubs)
                // The message id becomes subEventId only when subEventId is non-blank and the
                // message now has renderable content. Null parentId or modelParam keep the
                // existing values, and generating is always set to true.
                val updatedSubMessages = baseContent.copy(
                    id = if (!ChatMessageUtils.hasNoRenderableContent(baseContent) && !subEventId.isNullOrBlank()) {
                        subEventId
                    } else {
                        baseContent.id
                    },
                    parentId = parentId ?: baseContent.parentId,
                    modelName = modelParam ?: baseContent.modelName,
                    generating = true,
                )
                updatedSubMessages
            }
        }
        3 -> {
            val controller = slot7 as ChatController
            val presentation = slot4 as ChatMessageActionMenuPresentation
            val context = slot5 as Context
            val text = p as String
            // Copying is gated by canCopyMessage, but the two states reset afterwards are cleared
            // on every call, whether or not anything was copied.
            if (ChatComposables2.canCopyMessage(
                    controller,
                    presentation,
                )
            ) {
                // The tracking event is recorded only on the copy path, just before the clipboard
                // write.
                PageTracker.track(
                    "chat.answer.copy",
                )
                ChatComposables2.copyToClipboard(
                    context,
                    slot1 as MutableState<RuntimePermissionViewModel?>,
                    slot2 as MutableState<RuntimePermissionViewModel?>,
                    "复制",
                    text,
                )
            }
            (slot3 as MutableState<RuntimePermissionViewModel?>).value = null
            (slot6 as MutableState<ComposerState?>).value = null
            Unit
        }
        else -> {
            // The flag is always stored. Only true also clears the other two flags and dismisses
            // the keyboard with the AttachmentMenu reason.
            val flag = p as Boolean
            (slot1 as MutableState<Boolean>).value = flag
            if (flag) {
                (slot2 as MutableState<Boolean>).value = false
                (slot3 as MutableState<Boolean>).value = false
                // slot2 is passed after being set to false, so dismissKeyboard receives it already
                // cleared.
                ChatComposables2.dismissKeyboard(
                    slot4 as FocusManager,
                    slot5 as SoftwareKeyboardController?,
                    slot2 as MutableState<Boolean>,
                    slot6 as MutableState<ComposerState?>,
                    slot7 as MutableState<RuntimePermissionViewModel?>,
                    ChatComposerKeyboardDismissReason.AttachmentMenu,
                )
            }
            Unit
        }
    }
}
