/*
 * Turns each completion stream event into a single key=value line that begins with the event name
 * and the trace id. The event is stored as a ChatEventSink and cast to its concrete class inside
 * the branch for kind, so the constructor's caller must pair kind and event class correctly. Text
 * payloads such as chunk content, thinking content, titles, tool arguments and error messages are
 * logged only by length.
 */
package com.bravador.ai.chat;

import com.bravador.ai.ComposeHelpers;
import navigation.ActionCallback;

/** Builds the log line for one completion stream event; {@code kind} selects the event type. */
public final class CompletionLogMessage implements ActionCallback {
    /**
     * Kinds 0 to 20 each name one event class. Any other value, negatives included, takes the
     * default branch and expects a MessageStartEvent.
     */
    public final int kind;
    public final String traceId;
    public final ChatEventSink event;

    public CompletionLogMessage(String traceId, ChatEventSink chatEventSink, int kind) {
        this.kind = kind;
        this.traceId = traceId;
        this.event = chatEventSink;
    }

    @Override
    public final Object invoke() {
        // A kind and event that don't match fail with ClassCastException inside invoke, not at
        // construction.
        switch (this.kind) {
            case 0:
                ChatSendRequest chatSendRequest = (ChatSendRequest) this.event;
                String sessionId = chatSendRequest.sessionId;
                // Ids are logged only as booleans: false when the id is null, otherwise the
                // negation of isBlank. The id text itself is never appended, here or in the other
                // presence flags.
                boolean sessionIdPresent = !(sessionId == null || kotlin.text.StringsKt.isBlank(sessionId));
                String str = chatSendRequest.requestMessageId;
                boolean b = !(str == null || kotlin.text.StringsKt.isBlank(str));
                String str2 = chatSendRequest.messageId;
                return ComposeHelpers.buildFlagged("completion event=ready traceId=", this.traceId, " sessionIdPresent=", sessionIdPresent, " requestMessageIdPresent=").append(b).append(" messageIdPresent=").append(!(str2 == null || kotlin.text.StringsKt.isBlank(str2))).toString();
            case 1:
                MessageFinish messageFinish = (MessageFinish) this.event;
                String str3 = messageFinish.getMessageId();
                boolean b2 = !(str3 == null || kotlin.text.StringsKt.isBlank(str3));
                String str4 = messageFinish.getModelName();
                // A null model name becomes "", so the line ends in " model=" with nothing after
                // it instead of "model=null".
                if (str4 == null) {
                    str4 = "";
                }
                return ComposeHelpers.buildFlagged("completion event=message_finish traceId=", this.traceId, " messageIdPresent=", b2, " model=").append(str4).toString();
            case 2:
                ChatParallelOperation chatParallelOperation = (ChatParallelOperation) this.event;
                String str5 = chatParallelOperation.getRunId();
                boolean b3 = !(str5 == null || kotlin.text.StringsKt.isBlank(str5));
                // The operation object must be non-null because it is dereferenced directly. Only
                // its phase is guarded, and a null phase logs as empty.
                String str6 = chatParallelOperation.getOperation().getPhase();
                return ComposeHelpers.buildFlagged("completion event=parallel_operation traceId=", this.traceId, " runIdPresent=", b3, " phase=").append(str6 == null ? "" : str6).toString();
            case 3:
                ParallelModelFinished parallelModelFinished = (ParallelModelFinished) this.event;
                String str7 = parallelModelFinished.getRunId();
                boolean b4 = !(str7 == null || kotlin.text.StringsKt.isBlank(str7));
                String str8 = parallelModelFinished.getStatus();
                // Status and model fall back to "" independently, so one can be empty while the
                // other is filled.
                String str9 = str8 == null ? "" : str8;
                String str10 = parallelModelFinished.getModelName();
                return ComposeHelpers.buildFlagged("completion event=parallel_model_finished traceId=", this.traceId, " runIdPresent=", b4, " status=").append(str9).append(" model=").append(str10 == null ? "" : str10).toString();
            case 4:
                // The context selection is reduced to its revision number, and the title in the
                // next branch to its length. Both reach concatWithInt as an int followed by three
                // string pieces.
                return ComposeHelpers.concatWithInt(((ParallelContextSelected) this.event).getSelection().revision, "completion event=parallel_context_selected traceId=", this.traceId, " revision=");
            case 5:
                return ComposeHelpers.concatWithInt(((ChatTitle) this.event).title.length(), "completion event=title traceId=", this.traceId, " titleLength=");
            case 6:
                SwitchModel switchModel = (SwitchModel) this.event;
                String str11 = switchModel.getOldModel();
                if (str11 == null) {
                    str11 = "";
                }
                String str12 = switchModel.getNewModel();
                // A switch from a null model to "x" logs "oldModel= newModel=x".
                return new StringBuilder("completion event=switch_model traceId=").append(this.traceId).append(" oldModel=").append(str11).append(" newModel=").append(str12 != null ? str12 : "").toString();
            case 7:
                ToolStart toolStart = (ToolStart) this.event;
                String str13 = toolStart.toolCallName;
                if (str13 == null) {
                    str13 = "";
                }
                String str14 = toolStart.modelName;
                if (str14 == null) {
                    str14 = "";
                }
                Object obj = toolStart.executeRequired;
                // executeRequired is appended through its string form. When it is null the word
                // legacy appears instead, which separates events without the field from events
                // that set it to any value.
                return new StringBuilder("completion event=tool_start traceId=").append(this.traceId).append(" tool=").append(str13).append(" model=").append(str14).append(" executeRequired=").append(obj == null ? "legacy" : obj).toString();
            case 8:
                ToolFinish toolFinish = (ToolFinish) this.event;
                String str15 = toolFinish.getToolCallName();
                if (str15 == null) {
                    str15 = "";
                }
                String str16 = toolFinish.getModelName();
                if (str16 == null) {
                    str16 = "";
                }
                // The search result list must be non-null, because its size is read without a
                // guard.
                return new StringBuilder("completion event=tool_finish traceId=").append(this.traceId).append(" tool=").append(str15).append(" model=").append(str16).append(" resultCount=").append(toolFinish.getSearchResults().size()).toString();
            case 9:
                ChatErrorInfo chatErrorInfo = (ChatErrorInfo) this.event;
                // status is a boxed Integer and code a String, both appended without a default. A
                // missing one prints "null", unlike the model name, which falls back to "".
                Integer num = chatErrorInfo.getStatus();
                String str17 = chatErrorInfo.getCode();
                String str18 = chatErrorInfo.getModelName();
                if (str18 == null) {
                    str18 = "";
                }
                // Only the length of the error text is logged, and the message must be non-null.
                int length = chatErrorInfo.getMessage().length();
                StringBuilder sb = new StringBuilder("completion event=error traceId=");
                sb.append(this.traceId);
                sb.append(" status=");
                sb.append(num);
                sb.append(" code=");
                sb.append(str17).append(" model=").append(str18).append(" messageLength=");
                sb.append(length);
                return sb.toString();
            case 10:
                BrowserUseStart browserUseStart = (BrowserUseStart) this.event;
                String str19 = browserUseStart.getTaskId();
                boolean b5 = !(str19 == null || kotlin.text.StringsKt.isBlank(str19));
                String str20 = browserUseStart.getAssistantMessageId();
                return ComposeHelpers.buildFlagged("completion event=browser_use_start traceId=", this.traceId, " taskIdPresent=", b5, " assistantMessageIdPresent=").append(!(str20 == null || kotlin.text.StringsKt.isBlank(str20))).toString();
            case 11:
                DurableAgentStart durableAgentStart = (DurableAgentStart) this.event;
                // The task id goes straight to isBlank with no null check, unlike the browser
                // start branch, so getTaskId must return non-null here.
                boolean b6 = !kotlin.text.StringsKt.isBlank(durableAgentStart.getTaskId());
                String str21 = durableAgentStart.getAssistantMessageId();
                return ComposeHelpers.buildFlagged("completion event=durable_agent_start traceId=", this.traceId, " taskIdPresent=", b6, " assistantMessageIdPresent=").append(!(str21 == null || kotlin.text.StringsKt.isBlank(str21))).toString();
            case 12:
                AgentSubagentFinished agentSubagentFinished = (AgentSubagentFinished) this.event;
                return new StringBuilder("completion event=agent_subagent_finished traceId=").append(this.traceId).append(" referenceCount=").append(agentSubagentFinished.getReferences().size()).append(" contentLength=").append(agentSubagentFinished.getContent().length()).toString();
            case 13:
                BrowserTaskUpdate browserTaskUpdate = (BrowserTaskUpdate) this.event;
                // The nested event and its taskId must be non-null. The nested event is read
                // twice, once for the flag and once for the counts.
                boolean b7 = !kotlin.text.StringsKt.isBlank(browserTaskUpdate.event.taskId);
                BrowserTaskWebSocketEvent browserTaskWebSocketEvent = browserTaskUpdate.event;
                int size = browserTaskWebSocketEvent.subMessages.size();
                // A null terminalType logs as an empty terminal= value.
                String str22 = browserTaskWebSocketEvent.terminalType;
                return ComposeHelpers.buildFlagged("completion event=browser_task_update traceId=", this.traceId, " taskIdPresent=", b7, " subMessageCount=").append(size).append(" terminal=").append(str22 == null ? "" : str22).toString();
            case 14:
                // The only branch that logs the event's own name text. A null name prints "null"
                // through string concatenation.
                return "completion event=unknown traceId=" + this.traceId + " name=" + ((UnknownEvent) this.event).getEventName();
            case 15:
                RiskyMessage riskyMessage = (RiskyMessage) this.event;
                String str23 = riskyMessage.getSource();
                if (str23 == null) {
                    str23 = "";
                }
                String str24 = riskyMessage.getReason();
                if (str24 == null) {
                    str24 = "";
                }
                String str25 = riskyMessage.getModelName();
                return new StringBuilder("completion event=risky traceId=").append(this.traceId).append(" source=").append(str23).append(" reason=").append(str24).append(" model=").append(str25 != null ? str25 : "").toString();
            case 16:
                // Unlike the other branches, the prefix also carries a fixed
                // source=server_sse_finish field.
                ChatFinishState chatFinishState = (ChatFinishState) this.event;
                String str26 = chatFinishState.status;
                if (str26 == null) {
                    str26 = "";
                }
                String str27 = chatFinishState.modelName;
                return new StringBuilder("completion event=finish source=server_sse_finish traceId=").append(this.traceId).append(" status=").append(str26).append(" model=").append(str27 != null ? str27 : "").toString();
            case 17:
                ChatMessageChunk chatMessageChunk = (ChatMessageChunk) this.event;
                String str28 = chatMessageChunk.modelName;
                if (str28 == null) {
                    str28 = "";
                }
                String str29 = chatMessageChunk.messageId;
                // The chunk content must be non-null because its length is read without a guard.
                return new StringBuilder("completion event=message_chunk traceId=").append(this.traceId).append(" model=").append(str28).append(" messageIdPresent=").append(!(str29 == null || kotlin.text.StringsKt.isBlank(str29))).append(" contentLength=").append(chatMessageChunk.content.length()).toString();
            case 18:
                MessageToolCalls messageToolCalls = (MessageToolCalls) this.event;
                String str30 = messageToolCalls.getModelName();
                if (str30 == null) {
                    str30 = "";
                }
                String str31 = messageToolCalls.getMessageId();
                return new StringBuilder("completion event=message_tool_calls traceId=").append(this.traceId).append(" model=").append(str30).append(" messageIdPresent=").append(!(str31 == null || kotlin.text.StringsKt.isBlank(str31))).toString();
            case 19:
                MessageToolCallDelta messageToolCallDelta = (MessageToolCallDelta) this.event;
                String str32 = messageToolCallDelta.toolCallName;
                if (str32 == null) {
                    str32 = "";
                }
                String str33 = messageToolCallDelta.modelName;
                if (str33 == null) {
                    str33 = "";
                }
                // The full arguments and the latest delta are both reduced to lengths. Arguments
                // {"q":1} (7 chars) with delta 1} give argumentsLength=7 deltaLength=2.
                int length2 = messageToolCallDelta.arguments.length();
                int length3 = messageToolCallDelta.argumentsDelta.length();
                StringBuilder deltaBuilder = new StringBuilder("completion event=message_tool_call_delta traceId=").append(this.traceId).append(" tool=").append(str32).append(" model=");
                deltaBuilder.append(str33).append(" argumentsLength=").append(length2).append(" deltaLength=");
                deltaBuilder.append(length3);
                return deltaBuilder.toString();
            case 20:
                Thinking thinking = (Thinking) this.event;
                String str34 = thinking.getModelName();
                // The thinking content must be non-null, because only its length is taken.
                return new StringBuilder("completion event=thinking traceId=").append(this.traceId).append(" model=").append(str34 == null ? "" : str34).append(" contentLength=").append(thinking.getContent().length()).toString();
            default:
                // Reached for kind 21 and any other kind not handled above.
                MessageStartEvent messageStartEvent = (MessageStartEvent) this.event;
                String str35 = messageStartEvent.getMessageId();
                boolean b8 = !(str35 == null || kotlin.text.StringsKt.isBlank(str35));
                String str36 = messageStartEvent.getModelName();
                return ComposeHelpers.buildFlagged("completion event=message_start traceId=", this.traceId, " messageIdPresent=", b8, " model=").append(str36 != null ? str36 : "").toString();
        }
    }
}
