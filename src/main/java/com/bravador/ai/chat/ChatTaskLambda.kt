/*
 * Packs many no-argument callbacks into one class. The case index picks which body runs, and five
 * untyped slots carry its captured values, which each case casts back to their real types. The
 * secondary constructors reorder their arguments into these slots, so which slot holds a value
 * depends on the constructor that built the instance. Cases either build log text, call helpers,
 * or update Compose state. Cases without an explicit return give Unit.
 */
package com.bravador.ai.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputScope
import android.content.Context
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.browser.localhtml.LocalHtmlArtifactOpener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import com.bravador.ai.browser.localhtml.LocalHtmlStore
import java.io.IOException
import kotlin.text.takeLast

// No-argument lambda bodies, selected by case index.
internal class ChatTaskLambda(val caseIndex: Int, val valueB: Any?, val valueC: Any?, val valueD: Any?, val valueE: Any?, val valueF: Any?) : () -> Any? {
    override operator fun invoke(): Any? {
        when (caseIndex) {
            // Built by the last constructor, which puts (a, b, c, d, e) into slots B, D, C, F, E.
            // This call reads them back in the order a, b, c, d, e. Cases 1 and 2 rely on the same
            // round trip through the third constructor.
            0 -> return ChatApiStreamCompletionV3Block2.describeRequest(valueB as String, valueD as String, valueC as ChatApi, valueF as String, valueE as ChatCompletionRequest)
            1 -> return ChatApiStreamCompletionV3Block2.describeSubmitRequest(valueB as String, valueC as ChatApi, valueD as String, valueF as ChatV3SubmitRequest, valueE as ChatCompletionRequest)
            2 -> return ChatApiStreamCompletionV3Block2.describeRunAck(valueB as String, valueC as ChatApi, valueD as String, valueF as String, valueE as ChatV3RunAck)
            // The Job from launch is dropped and the case yields Unit. The detail opens later,
            // when the coroutine runs.
            3 -> (valueF as CoroutineScope).launch { chatImageTemplateOpenDetail(valueD as ChatImageTemplatePanelController, valueB as ChatImageTemplateListItem, true, valueC as MutableState<Dialog?>, valueE as MutableState<String>) }
            4 -> return ChatReplySourceSheetDragListener.onDragEnd(valueB as PointerInputScope, valueD as MutableFloatState, valueF as State<Float>, valueC as CoroutineScope, valueE as Animatable<Float, AnimationVector1D>)
            5 -> {
                @Suppress("UNCHECKED_CAST")
                var disclosureJob = valueD as MutableState<Any?>
                (disclosureJob.value as Job?)?.cancel()
                (valueF as MutableState<Boolean>).value = true
                // The new value is computed once, so the tracked property and the stored state
                // always agree. For example, false becomes true, and "true" is both logged and
                // stored.
                val nextExpanded = !(valueC as MutableState<Boolean>).value
                PageTracker.trackClick("chat.thought.toggle", properties = buildMap { put("expanded", nextExpanded.toString()) })
                valueC.value = nextExpanded
                disclosureJob.value = (valueB as CoroutineScope).launch { chatProcessDisclosure(valueE as (Boolean) -> Unit, nextExpanded, disclosureJob) }
            }
            6 -> return ("uploadAttachment cosPut request traceId=" + valueB + " url=" + (valueC as ChatApi).summarizeUrl(valueD as String) + " contentType=" + valueF + " bodyBytes=" + (valueE as ByteArray).size)
            // takeLast(8) keeps the last 8 characters, or the whole id when it is shorter. The
            // IntRef count is read when the lambda runs, not when it is created.
            7 -> return ("chatV3 room subscribe exception traceId=" + valueB + " roomIdSuffix=" + (valueD as String).takeLast(8) + " eventCount=" + (valueF as Ref.IntRef).element + " errorType=" + (valueE as Exception).javaClass.simpleName)
            8 -> return ("chatV3 join open networkFailure traceId=" + valueB + " roomIdSuffix=" + (valueD as String).takeLast(8) + " runIdSuffix=" + (valueF as String).takeLast(8) + " errorType=" + (valueE as IOException).javaClass.simpleName + " retryable=true")
            9 -> return ("controller room snapshot merge assistantDiff sessionIdSuffix=" + ChatController.shortId((valueD as ConversationPayload).session.id) + " local=" + (valueB as ChatController).getLastAssistantContent((valueF as ChatState).messages) + " remote=" + valueB.getLastAssistantContent(valueC as List<*>) + " merged=" + valueB.getLastAssistantContent(valueE as List<*>))
            // The terminal type may be null and prints as empty. activeTaskCount counts the jobs
            // entries whose value equals the session id, and an empty map gives 0.
            10 -> return with(valueC as ChatController) { "controller browserTask active finish controllerId=" + controllerId + " source=" + valueB + " terminalType=" + (valueD as String?).orEmpty() + " sessionIdSuffix=" + ChatController.shortId((valueF as String)) + " taskKeySuffix=" + ChatController.shortId((valueE as String)) + " activeTaskCount=" + with(browserTasks.jobs) { if (isEmpty()) 0 else entries.count { it.value == valueF } } }
            11 -> {
                // The counter is incremented on every run, so it changes even when the other
                // states already hold these reset values.
                ChatMessageTranslationHost.setFlag(valueB as MutableState<Boolean>, true)
                (valueD as MutableState<String?>).value = null
                (valueF as MutableState<String?>).value = null
                (valueC as MutableState<Boolean>).value = false
                (valueE as MutableIntState).intValue++
            }
            12 -> {
                val selectedText = (valueB as State<String?>).value
                // A null or empty selection does nothing at all: no callback, no haptic feedback
                // and no state change.
                if (!selectedText.isNullOrEmpty()) {
                    (valueD as (String, String) -> Unit).invoke("\u7ffb\u8bd1", selectedText)
                    (valueF as HapticFeedback).performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    (valueC as MutableState<Boolean>).value = true
                    (valueE as MutableIntState).intValue++
                }
            }
            13 -> {
                with(valueB as AndroidAgentArtifactViewerState) {
                    // If LocalHtmlStore.isHtmlFile(fileName, null) is true, the file opens through
                    // LocalHtmlArtifactOpener. Otherwise an external app is tried, and the notice
                    // appears only when that returns false.
                    if (LocalHtmlStore.isHtmlFile(fileName, null)) LocalHtmlArtifactOpener.open(valueD as Context, file, fileName, WebViewFocusClearer(valueF as MutableState<Dialog?>, 29)) else if (!ChatScreenActions.openArtifactExternally(valueD as Context, this)) ChatScreenActions.showNotice(valueC as MutableState<String?>, valueE as MutableState<String?>, "\u672A\u627E\u5230\u53EF\u6253\u5F00\u6B64\u6587\u4EF6\u7684\u5E94\u7528")
                }
            }
            14 -> {
                (valueE as MutableState<ChatEntitlementDialogType?>).value = null
                // The dialog state is cleared before the callbacks run. Only PremiumModel also
                // cancels the model selection sheet.
                if (valueB as ChatEntitlementDialogType == ChatEntitlementDialogType.PremiumModel) (valueD as ModelSelectionSheetState).cancel()
                when (valueB as ChatEntitlementDialogType) {
                    ChatEntitlementDialogType.PremiumModel, ChatEntitlementDialogType.QuotaUpgrade -> (valueF as () -> Unit).invoke()
                    ChatEntitlementDialogType.QuotaUsage -> (valueC as () -> Unit).invoke()
                }
            }
            else -> ChatScreenActions.resetStates(valueB as MutableState<String?>, valueD as MutableState<String?>, valueF as MutableState<Boolean?>, valueC as MutableState<Dialog?>, valueE as MutableState<ModelOption?>)
        }
        return Unit
    }

    constructor(c: ChatController, b: String, d: String, f: String, e: String) : this(10, b, c, d, e, f)
    /**
     * Arguments (a, b, c, d, e) land in slots B, D, F, C, E, so the order here differs from the
     * primary constructor.
     */
    constructor(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, caseIndex: Int) : this(caseIndex, a, d, b, e, c)
    /**
     * Arguments (a, b, c, d, e) land in slots B, C, D, F, E. The ChatApi stays in slot C for cases
     * 1, 2 and 6.
     */
    constructor(a: String, b: ChatApi, c: String, d: Any?, e: Any?, caseIndex: Int) : this(caseIndex, a, b, c, e, d)
    constructor(a: String, b: String, c: ChatApi, d: String, e: ChatCompletionRequest) : this(0, a, c, b, e, d)
}
