/*
 * One callback class serves two unrelated uses, chosen by the constructor. The thirteen-argument
 * event constructor stores stream-event context, and invoke turns it into a single key=value
 * detail line. The home-input constructor stores the query, state holders and controllers in the
 * same Object fields, and invoke then performs a submit. Because the fields are shared, what each
 * field holds depends on kind, and invoke casts them back to match. Any change to a constructor's
 * field assignments must be mirrored in the matching invoke branch.
 */
package com.bravador.ai.chat;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.bravador.ai.StringAppends;
import com.bravador.ai.homev2.controller.HomeV2Controller;
import com.bravador.ai.homev2.input.HomeV2InputFeatureHostKt;
import com.bravador.ai.homev2.input.HomeV2InputState;
import com.bravador.ai.homev2.input.HomeV2InputUiState;
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import navigation.ActionCallback;

/**
 * Kind 0 builds the detail log line for an agent stream event; kind 1 runs the home input submit
 * action and reuses the same fields for its own captured values.
 */
public final class ChatStreamEventLogger implements ActionCallback {
    /**
     * 0 selects the event-detail branch and 1 the input-submit branch; each constructor fixes it,
     * and any value other than 0 reaches the submit branch.
     */
    public final int kind;
    /**
     * In kind 0 this is the trace id; in kind 1 it is the query text, where a blank value means
     * there is nothing to submit.
     */
    public final String traceId;
    /**
     * Kind 0 keeps the stream name here; kind 1 keeps the callback run on a blank query.
     */
    public final Object stream;
    /**
     * Kind 0: the AssistantStreamEvent being logged. Kind 1: the HomeV2InputState used for video
     * search submit and toasts.
     */
    public final Object event;
    /**
     * Kind 0: whether the event was seen before, printed as duplicate=. Kind 1: the enabled flag
     * passed to the notification permission request.
     */
    public final boolean duplicate;
    /**
     * Kind 0: the ChatApi used to format mapped items. Kind 1: the HomeV2Controller used for the
     * default submit.
     */
    public final Object messageHelper;
    /**
     * Kind 0: the room id used when the event carries none. Kind 1: the live input component whose
     * onVideoSearch callback is asked.
     */
    public final Object roomId;
    /**
     * Kind 0: the event JSON read by the ChatApi extract helpers. Kind 1: the notification
     * permission gate.
     */
    public final Object eventJson;
    /**
     * Kind 0: tool call list, of which only the size is logged. Kind 1: the input mode state,
     * reset to idle on submit.
     */
    public final Object toolCalls;
    /**
     * Kind 0: results list, logged by size. Kind 1: the state holding HomeV2InputUiState, whose
     * text is submitted as a video search.
     */
    public final Object results;
    /**
     * Kind 0: mapped items joined into the log. Kind 1: the state holding ChatUiState, checked for
     * a video search request.
     */
    public final Object mapped;
    /**
     * Kind 0: payload JSON whose sorted keys are logged; it must be non-null because it is read
     * unconditionally. Kind 1: the Android Context.
     */
    public final Object payload;
    /**
     * Kind 0: optional agent message JSON; its keys are logged, or nothing if it is null. Kind 1:
     * the activity result launcher for the permission request.
     */
    public final Object agentMessage;
    /**
     * Kind 0: optional data JSON; its keys are logged, or nothing if it is null. Kind 1: the menu
     * visibility state, set to false on submit.
     */
    public final Object data;

    /**
     * Event-detail constructor: fixes kind 0 and stores each argument in the field of the same
     * name.
     */
    public ChatStreamEventLogger(String traceId, String stream, AssistantStreamEvent event, boolean duplicate,
            ChatApi messageHelper, String roomId, kotlinx.serialization.json.JsonObject eventJson, List toolCalls, ArrayList results, List mapped,
            kotlinx.serialization.json.JsonObject payload, kotlinx.serialization.json.JsonObject agentMessage, kotlinx.serialization.json.JsonObject data) {
        kind = 0;
        this.traceId = traceId;
        this.stream = stream;
        this.event = event;
        this.duplicate = duplicate;
        this.messageHelper = messageHelper;
        this.roomId = roomId;
        this.eventJson = eventJson;
        this.toolCalls = toolCalls;
        this.results = results;
        this.mapped = mapped;
        this.payload = payload;
        this.agentMessage = agentMessage;
        this.data = data;
    }

    /**
     * Returns the formatted detail string for kind 0 and Unit for kind 1, whose branch works only
     * through side effects.
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    String dataKeysText = null;
                    String streamName = (String) stream;
                    AssistantStreamEvent streamEvent = (AssistantStreamEvent) event;
                    ChatApi chatApi = (ChatApi) messageHelper;
                    String fallbackRoomId = (String) roomId;
                    kotlinx.serialization.json.JsonObject json = (kotlinx.serialization.json.JsonObject) eventJson;
                    List toolCallList = (List) toolCalls;
                    ArrayList resultList = (ArrayList) results;
                    List mappedList = (List) mapped;
                    kotlinx.serialization.json.JsonObject payloadJson = (kotlinx.serialization.json.JsonObject) payload;
                    kotlinx.serialization.json.JsonObject agentMessageJson = (kotlinx.serialization.json.JsonObject) agentMessage;
                    kotlinx.serialization.json.JsonObject dataJson = (kotlinx.serialization.json.JsonObject) data;
                    String type = streamEvent.type;
                    String eventId = streamEvent.eventId;
                    String none = "none";
                    // Every id below is cut to its last 8 characters, and a missing id is written
                    // as "none". For example, "abc123def456" logs as "23def456", and ids shorter
                    // than 8 stay whole.
                    String eventIdSuffix = eventId != null ? kotlin.text.StringsKt.takeLast(eventId, 8) : "none";
                    String eventRoomId = streamEvent.roomId;
                    // The room id falls back to the stored room id when the event has none, so it
                    // is never written as "none".
                    String roomIdSuffix = kotlin.text.StringsKt.takeLast(eventRoomId != null ? eventRoomId : fallbackRoomId, 8);
                    String runId = ChatApi.extractRunId(json);
                    String runIdSuffix = runId != null ? kotlin.text.StringsKt.takeLast(runId, 8) : "none";
                    String messageId = ChatApi.extractMessageId(json);
                    String messageIdSuffix = messageId != null ? kotlin.text.StringsKt.takeLast(messageId, 8) : "none";
                    String parentId = ChatApi.extractParentId(json);
                    String parentIdSuffix = parentId != null ? kotlin.text.StringsKt.takeLast(parentId, 8) : "none";
                    // Request and assistant message ids accept both snake_case and camelCase keys;
                    // firstNonNull is given the snake_case lookup first.
                    String requestMessageId = ChatApi.firstNonNull(ChatApi.jsonString("request_message_id", json),
                            ChatApi.jsonString("requestMessageId", json));
                    String requestMessageIdSuffix = requestMessageId != null
                            ? kotlin.text.StringsKt.takeLast(requestMessageId, 8) : "none";
                    String assistantMessageId = ChatApi.firstNonNull(ChatApi.jsonString("assistant_message_id", json),
                            ChatApi.jsonString("assistantMessageId", json));
                    String assistantMessageIdSuffix = assistantMessageId != null
                            ? kotlin.text.StringsKt.takeLast(assistantMessageId, 8) : "none";
                    String taskId = ChatApi.extractTaskId(json);
                    String taskIdSuffix = taskId != null ? kotlin.text.StringsKt.takeLast(taskId, 8) : "none";
                    String agentTaskId = ChatApi.extractAgentTaskId(json);
                    String agentTaskIdSuffix = agentTaskId != null ? kotlin.text.StringsKt.takeLast(agentTaskId, 8) : "none";
                    String toolCallId = ChatApi.extractToolCallId(json);
                    String toolCallIdSuffix = toolCallId != null ? kotlin.text.StringsKt.takeLast(toolCallId, 8) : none;
                    String toolName = ChatApi.extractToolName(json);
                    // Tool, status and model become empty strings when absent, not "none", so
                    // missing values show as "tool= status=".
                    String tool = toolName == null ? "" : toolName;
                    String statusValue = ChatApi.jsonString("status", json);
                    String status = statusValue == null ? "" : statusValue;
                    String modelValue = ChatApi.extractModel(json);
                    String model = modelValue == null ? "" : modelValue;
                    String content = ChatApi.jsonString("content", json);
                    // Only the lengths of content, delta, text, message and summary are logged,
                    // never their text; an absent field counts as 0.
                    int contentLength = content != null ? content.length() : 0;
                    String delta = ChatApi.jsonString("delta", json);
                    int deltaLength = delta != null ? delta.length() : 0;
                    String text = ChatApi.jsonString("text", json);
                    int textLength = text != null ? text.length() : 0;
                    String message = ChatApi.jsonString("message", json);
                    int messageLength = message != null ? message.length() : 0;
                    String summary = ChatApi.jsonString("summary", json);
                    int summaryLength = summary != null ? summary.length() : 0;
                    int toolCallCount = toolCallList.size();
                    int resultCount = resultList.size();
                    // Mapped items are joined with a limit of 8 and "..." after that, each one
                    // formatted by a VectorScaleRange built around chatApi. The key lists below
                    // use a limit of 20.
                    String mappedText = kotlin.collections.CollectionsKt.joinToString(mappedList, ", ", "[", "]", 8, "...", new VectorScaleRange(chatApi));
                    // Keys are sorted so their order in the log is the same from event to event
                    // regardless of JSON key order.
                    String payloadKeys = kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.sorted((Iterable) payloadJson.keySet()), ", ", "[", "]", 20, "...", null);
                    Set agentMessageKeySet;
                    List agentMessageKeyList;
                    String agentMessageKeys;
                    if (agentMessageJson != null && (agentMessageKeySet = agentMessageJson.keySet()) != null
                            && (agentMessageKeyList = kotlin.collections.CollectionsKt.sorted((Iterable) agentMessageKeySet)) != null) {
                        agentMessageKeys = kotlin.collections.CollectionsKt.joinToString(agentMessageKeyList, ", ", "[", "]", 20, "...", null);
                    } else {
                        agentMessageKeys = null;
                    }
                    // A null agent message ends up as an empty agentMessageKeys value rather than
                    // "none"; dataKeys below follows the same rule.
                    if (agentMessageKeys == null) {
                        agentMessageKeys = "";
                    }
                    if (dataJson != null) {
                        Set dataKeySet = dataJson.keySet();
                        if (dataKeySet != null) {
                            List dataKeyList = kotlin.collections.CollectionsKt.sorted((Iterable) dataKeySet);
                            if (dataKeyList != null) {
                                dataKeysText = kotlin.collections.CollectionsKt.joinToString(dataKeyList, ", ", "[", "]", 20, "...", null);
                            }
                        }
                    }
                    String dataKeys = dataKeysText == null ? "" : dataKeysText;
                    // The result is one line of space-separated key=value pairs in a fixed order,
                    // from traceId through dataKeys, so log parsers can rely on field positions.
                    StringBuilder builder = new StringBuilder("chatV3 agentV2 event detail traceId=").append(traceId).append(" stream=").append(streamName).append(" type=");
                    StringAppends.appendStringsFlag(builder, type, " duplicate=", duplicate, " eventIdSuffix=");
                    builder.append(eventIdSuffix).append(" roomIdSuffix=").append(roomIdSuffix).append(" runIdSuffix=");
                    builder.append(runIdSuffix).append(" messageIdSuffix=").append(messageIdSuffix).append(" parentIdSuffix=");
                    builder.append(parentIdSuffix).append(" requestMessageIdSuffix=").append(requestMessageIdSuffix).append(" assistantMessageIdSuffix=");
                    builder.append(assistantMessageIdSuffix).append(" taskIdSuffix=").append(taskIdSuffix).append(" agentTaskIdSuffix=");
                    builder.append(agentTaskIdSuffix).append(" toolCallIdSuffix=").append(toolCallIdSuffix).append(" tool=");
                    builder.append(tool).append(" status=").append(status).append(" model=");
                    builder.append(model).append(" contentLength=").append(contentLength).append(" deltaLength=");
                    builder.append(deltaLength).append(" textLength=").append(textLength).append(" messageLength=");
                    builder.append(messageLength).append(" summaryLength=").append(summaryLength).append(" toolCallCount=");
                    builder.append(toolCallCount).append(" resultCount=").append(resultCount).append(" mapped=");
                    builder.append(mappedText).append(" payloadKeys=").append(payloadKeys).append(" agentMessageKeys=");
                    return builder.append(agentMessageKeys).append(" dataKeys=").append(dataKeys).toString();
                }
            default:
                {
                    // Casts back the values stored by the input-submit constructor; each cast must
                    // match the type put into that field there.
                    ActionCallback onBlankQuery = (ActionCallback) stream;
                    HomeV2LiveInputComponent liveInput = (HomeV2LiveInputComponent) roomId;
                    HomeV2InputState inputState = (HomeV2InputState) event;
                    HomeV2Controller controller = (HomeV2Controller) messageHelper;
                    ChatNotificationPermissionRequestGate permissionGate =
                            (ChatNotificationPermissionRequestGate) eventJson;
                    Context context = (Context) payload;
                    ManagedActivityResultLauncher launcher = (ManagedActivityResultLauncher) agentMessage;
                    MutableState menuVisible = (MutableState) data;
                    MutableState inputMode = (MutableState) toolCalls;
                    State chatState = (State) mapped;
                    State uiState = (State) results;
                    // A blank query (empty or whitespace only) runs the blank-query callback and
                    // skips everything else, including the permission request.
                    if (kotlin.text.StringsKt.isBlank(traceId)) {
                        onBlankQuery.invoke();
                    } else {
                        // Before submitting, the notification permission is requested through the
                        // gate, the menu is hidden and the input mode goes back to idle, in that
                        // order.
                        HomeV2InputFeatureHostKt.requestNotificationPermission(permissionGate, context, duplicate,
                                launcher);
                        HomeV2InputFeatureHostKt.setBooleanState(menuVisible, false);
                        inputMode.setValue(ChatInputIdle.INSTANCE);
                        List prefixes = ChatReasoningGroupToggle.prefixes;
                        VideoSearchRequest request;
                        // A video search request is built only when
                        // ChatReasoningGroupToggle.matches accepts the current mode and input, and
                        // it is resolved from the input text in the chat state.
                        if (ChatReasoningGroupToggle.matches(((ChatUiState) chatState.getValue()).mode,
                                ((ChatUiState) chatState.getValue()).input)) {
                            request = ChatReasoningGroupToggle.resolve(((ChatUiState) chatState.getValue()).input.text);
                        } else {
                            request = null;
                        }
                        if (request != null) {
                            // With a request, the live input's onVideoSearch callback decides:
                            // true submits the text from HomeV2InputUiState as a video search, and
                            // false only shows a toast.
                            if ((Boolean) liveInput.onVideoSearch.invoke(request)) {
                                inputState.submitVideoSearch(((HomeV2InputUiState) uiState.getValue()).text);
                            } else {
                                inputState.showToast("\u5f53\u524d\u6682\u65f6\u65e0\u6cd5\u641c\u7d22\u5f71\u89c6");
                            }
                        } else {
                            // Without a request, the normal submit runs through
                            // HomeV2Controller.submitDefault.
                            HomeV2Controller.submitDefault(controller, false, null, 3);
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }

    /**
     * Input-submit constructor: fixes kind 1 and packs its arguments into the event-logging
     * fields, for example query into traceId and uiState into results. The default branch of
     * invoke reads them back by the same mapping.
     */
    public ChatStreamEventLogger(String query, ActionCallback onBlankQuery, HomeV2LiveInputComponent liveInput,
            HomeV2InputState inputState, HomeV2Controller controller,
            ChatNotificationPermissionRequestGate permissionGate, Context context, boolean enabled,
            ManagedActivityResultLauncher launcher, MutableState menuVisible, MutableState inputMode,
            State chatState, State uiState) {
        kind = 1;
        this.traceId = query;
        this.stream = onBlankQuery;
        this.roomId = liveInput;
        this.event = inputState;
        this.messageHelper = controller;
        this.eventJson = permissionGate;
        this.payload = context;
        this.duplicate = enabled;
        this.agentMessage = launcher;
        this.data = menuVisible;
        this.toolCalls = inputMode;
        this.mapped = chatState;
        this.results = uiState;
    }
}
