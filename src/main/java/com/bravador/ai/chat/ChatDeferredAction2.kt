/*
 * Defers one of many small actions behind a single ActionCallback: kind picks the branch in
 * invoke, and first and second carry that branch's two inputs, cast to the types it expects. Some
 * branches only build diagnostic strings from controllers, sessions and messages. Others act:
 * haptic feedback, setting Compose state, forwarding a value to a callback, opening a link or
 * releasing a diagram host. Inputs are read when invoke runs, not when the object is built, so the
 * strings show state at call time. Inputs of the wrong type for a kind fail with
 * ClassCastException inside invoke.
 */
package com.bravador.ai.chat

import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.UriHandler
import navigation.ActionCallback
import navigation.ValueCallback2
import com.bravador.ai.user.UserProfile
import kotlin.jvm.internal.Ref

/**
 * Kind values 0 through 28 each have their own branch; any other value falls through to the
 * artifact download message at the end.
 */
class ChatDeferredAction2(val kind: Int, val first: Any?, val second: Any?) : ActionCallback {

    /**
     * Builds a kind 16 action, so invoke logs message as the local side and parallelChat as the
     * remote side of a preserved regeneration.
     */
    constructor(controller: ChatController, message: ChatMessage, parallelChat: ChatMessage) : this(
        16, message, parallelChat
    ) {
    }

    /**
     * Reorders its arguments so the Int becomes kind: for example ("abc", 3, error) yields kind 3
     * with first "abc" and second error, which reaches the eviction failure branch.
     */
    constructor(p1: String?, toRemove: Int, session: Any?) : this(toRemove, p1, session)

    override fun invoke(): Any? {
        // Kinds 0 to 4 delegate to helpers and return their results unchanged; the slot order
        // differs per kind, for example kind 1 expects the ChatServiceResult in second and the
        // String in first.
        when (kind) {
            0 -> {
                return ChatApiUploadAttachment2.startMessage(
                    first as String,
                    second as ChatAttachmentUpload
                )
            }

            1 -> {
                val mapped = second as ChatServiceResult
                return ChatControllerPrepareMeituanCouponSubmission1.describeSubmission(
                    mapped,
                    first as String,
                )
            }

            2 -> {
                return ChatHostRegistryLoadModels2.describeLoadResult(
                    first as ChatServiceResult,
                    second as ChatCapabilitySnapshot
                )
            }

            3 -> {
                return SessionHistoryControllerEvictUnavailableHistorySession2.evictionFailureMessage(
                    first as String,
                    second as Exception
                )
            }

            4 -> {
                return SessionHistoryControllerLoadMoreHistory1.loadMoreSuccessLogMessage(
                    first as ChatHistoryPage,
                    second as List<ChatSkill>
                )
            }

            5 -> {
                val closedLeases = first as List<Any?>
                val manager = second as ChatSessionManager
                // closedLeaseCount comes from the list passed in, while activeCount is sampled
                // from the manager's counter at invoke time, so the two may reflect different
                // moments.
                val closedLeaseCount = closedLeases.size
                val activeCount = manager.leaseCount.get()
                return "chat streaming keepAlive background detach closedLeaseCount=${
                    closedLeaseCount
                } activeCount=${
                    activeCount
                } stopMode=release_leases_before_transport"
            }

            6 -> {
                val e = first as ChatSessionManager
                // The ref is read at invoke time; if nothing has been stored in it yet this throws
                // instead of removing a lease, so the lease must be assigned before the action
                // runs.
                val lease = (second as Ref.ObjectRef<OnceCloseable?>).element
                    ?: throw UninitializedPropertyAccessException("lateinit property lease has not been initialized")
                e.removeLease(lease = lease).let { Unit }
                return Unit
            }

            7 -> {
                val haptics = first as HapticFeedback
                val isDrawingActive = second as MutableState<Boolean>
                // Feedback fires before the drawing flag is set to true.
                haptics.performHapticFeedback(hapticFeedbackType = HapticFeedbackType.TextHandleMove)
                setToggleState(state = isDrawingActive, value = true)
                return Unit
            }

            8 -> {
                val skills = first as List<Any?>
                val controller =
                    second as ChatCapabilityController
                // count is the size of the list passed in, not of the controller's cache.
                val size = skills.size
                val merged = controller.cachedMergedSkills
                val primary = controller.cachedPrimarySkill
                // A missing merged or primary skill is reported as id none with its Present flag
                // false; for example a null primary yields meituanCouponSkillPresent=false
                // meituanCouponSkillId=none meituanCouponSkillRuntime=false.
                val imageSkillId =
                    merged?.id
                        ?: "none"
                val couponSkillId =
                    primary?.id
                        ?: "none"
                return "capability runtimeSkills cached count=$size imageSkillPresent=${
                    merged != null
                } imageSkillId=$imageSkillId meituanCouponSkillPresent=${
                    primary != null
                } meituanCouponSkillId=$couponSkillId meituanCouponSkillRuntime=${
                    primary?.isRuntimeSkill == true
                }"
            }

            9 -> {
                // A null model is skipped, so the callback only ever receives a resolved
                // ChatModel.
                val resolved = first as ChatModel?
                if (resolved != null) {
                    (second as ValueCallback2).invoke(p1 = resolved)
                        .let { Unit }
                }
                return Unit
            }

            10 -> {
                val fn = first as ValueCallback2
                val marker =
                    second as ChatStateMarker
                // The marker must actually be a ChatSkill; any other marker type makes this cast
                // throw.
                fn.invoke(p1 = (marker as ChatSkill).value).let { Unit }
                return Unit
            }

            11 -> {
                val normalizedModel = first as String
                val state = second as ChatState
                // from is taken from the state's current selection and to from the normalized
                // value in first.
                val selectedModel = state.selectedModel
                val availableModelCount = state.availableModels.size
                return "controller normalized selectedModel from=${
                    selectedModel
                } to=${
                    normalizedModel
                } availableModelCount=${
                    availableModelCount
                }"
            }

            12 -> {
                val controller = first as ChatController
                // The session id is taken from the shared ref when invoke runs, so it reflects the
                // latest value written there and may be null.
                val sessionId = (second as Ref.ObjectRef<String?>).element
                return "controller serverEvent=close scope=session willFinishSession=true sessionIdSuffix=${
                    ChatController.shortId(
                        value = sessionId
                    )
                }"
            }

            13 -> {
                // A validation with no error renders reason as an empty string rather than null.
                val validation =
                    first as ChatComposerValidation
                val content =
                    (second as ChatState).input
                return "controller submit validationFailed reason=${
                    validation.error?.name.orEmpty()
                } contentLength=${
                    content.text.length
                } referenceCount=${
                    content.getAttachmentReferences().size
                }"
            }

            14 -> {
                val unmatchedRemote = first as ArrayList<String>
                val droppedLocal = second as ArrayList<String>
                val unmatchedRemoteCount = unmatchedRemote.size
                val droppedLocalCount = droppedLocal.size
                // Each sample shows at most six entries followed by the default truncation marker,
                // while the counts give full sizes; eight remote ids print six of them and then an
                // ellipsis.
                val remoteSample = unmatchedRemote.joinToString(
                    prefix = "[",
                    postfix = "]",
                    limit = 6
                )
                val localSample = droppedLocal.joinToString(prefix = "[", postfix = "]", limit = 6)
                return "controller room snapshot merge detail unmatchedRemoteCount=${
                    unmatchedRemoteCount
                } droppedLocalCount=${
                    droppedLocalCount
                } unmatchedRemote=${
                    remoteSample
                } droppedLocal=${
                    localSample
                }"
            }

            15 -> {
                // existingCount is read from the controller's current UI state, which must hold a
                // ChatState, when invoke runs.
                val added = first as ArrayList<ChatAttachment>
                val controller = second as ChatController
                return "controller addAttachments count=${
                    added.size
                } existingCount=${
                    (controller.uiState.value as ChatState).input.attachments.size
                }"
            }

            16 -> {
                val local = first as ChatMessage
                val remote = second as ChatMessage
                // All three ids go through ChatController.shortId, and the parent id is taken from
                // the local message only.
                val localIdSuffix = ChatController.shortId(value = local.id)
                val remoteIdSuffix = ChatController.shortId(value = remote.id)
                val parentIdSuffix = ChatController.shortId(value = local.parentId)
                return "controller room snapshot preserve activeRegeneration localIdSuffix=${
                    localIdSuffix
                } remoteIdSuffix=${
                    remoteIdSuffix
                } parentIdSuffix=${
                    parentIdSuffix
                }"
            }

            17 -> {
                val scope = first as ValueCallback2
                val a = second as ChatHomeEntry
                // Forwards the entry to the callback and discards the callback's result.
                scope.invoke(p1 = a).let { Unit }
                return Unit
            }

            18 -> {
                val onDetailActionTapped = first as ValueCallback2
                val action = second as ChatImageTemplateDetailAction
                onDetailActionTapped.invoke(p1 = action).let { Unit }
                return Unit
            }

            19 -> {
                val haptics = first as HapticFeedback
                val action = second as ActionCallback
                // Feedback is performed before the wrapped action, and invoke returns Unit rather
                // than the action's own result.
                haptics.performHapticFeedback(hapticFeedbackType = HapticFeedbackType.TextHandleMove)
                action.invoke()
                return Unit
            }

            20 -> {
                val destination = first as UriHandler
                val url = (second as MeasuredLink).link.url
                destination.openUri(uri = url).let { Unit }
                return Unit
            }

            21 -> {
                val reason = first as String
                val host = second as ChatMarkdownMermaidAtomicHost
                // Output is reason= followed by the reason, one space, then the host's own
                // description.
                return buildString {
                    append("reason=")
                    append(reason)
                    append(" ")
                    append(host.describe())
                }
            }

            22 -> {
                val pool = first as MermaidWebViewPool
                val key = second as ChatMarkdownMermaidRenderKey
                return pool.describe(key)
            }

            23 -> {
                val layout = first as FrameLayout
                val released = second as MutableState<Boolean>
                (layout as? ChatMarkdownMermaidAtomicHost)?.release()
                // The released flag is set even when the layout is not a mermaid host and nothing
                // was released.
                released.value = true
                return Unit
            }

            24 -> {
                val key = first as ChatMarkdownMermaidRenderKey
                val suffix = second as ActionCallback
                val cacheKey = key.toCacheKey()
                val widthPx = key.widthPx
                // The suffix callback runs on every invoke, and its result is appended after the
                // key details.
                val detail = suffix.invoke()
                return "key=$cacheKey widthPx=$widthPx $detail"
            }

            25 -> {
                val holder = first as ChatHostHolder
                val host = second as ScrollStateHolder
                // Overwrites any host the holder already had.
                holder.host = host
                return Unit
            }

            26 -> {
                val thinkingDraft = first as ChatModelThinkingDraft
                val modelState = second as MutableState<ChatModel?>
                // Copies the draft's model into the shared model state.
                modelState.value = thinkingDraft.model
                return Unit
            }

            27 -> {
                val onModeChange = first as ValueCallback2
                val mode = second as ChatMarkdownMermaidMode
                onModeChange.invoke(p1 = mode).let { Unit }
                return Unit
            }

            28 -> {
                val message = first as ChatMessage
                val profile = second as UserProfile
                // A blank or whitespace-only avatar URL counts as no override.
                val hasAvatarOverride = profile.avatarUrl.isNotBlank()
                return ChatPerfStats.describeMessage(
                    message = message,
                    hasAvatarOverride = hasAvatarOverride
                )
            }

            else -> {
                val fileId = first as String?
                val attachment = second as ChatReference
                // A non-null fileId reports source file_id and a null one reports direct_url; only
                // the title's length is logged, not the title itself.
                val source =
                    if (fileId != null) "file_id" else "direct_url"
                return "artifact download started source=$source fileNameLength=${attachment.title.length}"
            }
        }
    }
}
