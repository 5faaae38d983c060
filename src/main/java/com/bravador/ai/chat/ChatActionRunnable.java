/*
 * Bundles four deferred actions into one Runnable: kind picks the branch that run takes, and first
 * and second carry that branch's two objects. Kind 0 sends a cancel command for an active chat run
 * over HTTP and logs the outcome. Kind 1 takes a scheduled handoff for a container out of a view
 * pool and asks the pool to load it. Kind 2 passes an error message to a speech synthesizer's
 * callback, and any other kind starts voice recording when the controller is locked but idle. Each
 * branch casts first and second to the types that kind expects, so a mismatched pair makes run
 * throw ClassCastException.
 */
package com.bravador.ai.chat;

import android.widget.FrameLayout;

import com.bravador.ai.logging.AppLogLevel;

import java.util.UUID;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;
import com.bravador.ai.logging.AppLogger;

// Runs one of several deferred chat actions, selected by kind.
public final class ChatActionRunnable implements Runnable {
    /**
     * Chooses the branch in run: 0, 1 and 2 are explicit cases, and every other value falls to the
     * voice-recording branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ChatActionRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ChatApi api = (ChatApi) this.first;
                ActiveRequest params = (ActiveRequest) this.second;
                // One UUID serves as the request id for the HTTP call, the request_id body field
                // and every log line, so all of them can be matched up; client_command_id gets a
                // separate UUID.
                String requestId = UUID.randomUUID().toString();
                // Fills the room and run placeholders with encoded ids, giving paths of the form
                // /api/v3/chat/rooms/<room>/runs/<run>/commands.
                String path = StringsKt.replace(StringsKt.replace("/api/v3/chat/rooms/{room_id}/runs/{run_id}/commands", "{room_id}", ChatApi.encodePathSegment(params.roomId), false), "{run_id}", ChatApi.encodePathSegment(params.runId), false);
                JsonObjectBuilder builder = new JsonObjectBuilder();
                JsonElementBuildersKt.put(builder, "client_command_id", UUID.randomUUID().toString());
                JsonElementBuildersKt.put(builder, "command_type", "cancel");
                JsonObjectBuilder payload = new JsonObjectBuilder();
                JsonElementBuildersKt.put(payload, "reason", "user_stop");
                // The body ends up as {client_command_id, command_type "cancel", payload {reason
                // "user_stop"}, trace_id, request_id}; the nested payload is built separately and
                // then attached.
                builder.put("payload", payload.build());
                JsonElementBuildersKt.put(builder, "trace_id", params.traceId);
                JsonElementBuildersKt.put(builder, "request_id", requestId);
                String bodyText = builder.build().toString();
                AppLogger.info("ChatV3", new ChatLambda2(requestId, params, api, path));
                Object result;
                // Any Throwable from execute is wrapped as a Result failure, so thrown errors and
                // returned responses are told apart by one check below.
                try {
                    result = (Object) (api.execute("chatV3RunCommand", path, "POST", params.authToken,
                            "application/json", requestId, bodyText, api.requestHeaders(params.roomId), null));
                } catch (Throwable e) {
                    result = (Object) (ResultKt.createFailure(e));
                }
                // A non-null error means the call threw; in that case no response exists and the
                // code skips straight to the warning log.
                Throwable error = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                if (error == null) {
                    HttpResponse response = (HttpResponse) result;
                    // The response body is recorded under the label run_command_cancel whatever
                    // its status code.
                    ChatApi.recordResponse(api, "run_command_cancel", "json", path, params.roomId, params.runId, null, response.body, 32);
                    int i = response.statusCode;
                    // Only statuses 200 to 299 count as success. For example, 204 logs at info
                    // with flag 0, while 404 or 500 logs at warn with flag 1.
                    if (200 > i || i >= 300) {
                        AppLogger.warn("ChatV3", new ChatCancelCommandLog(requestId, response, api, params, 1));
                        return;
                    } else {
                        AppLogger.info("ChatV3", new ChatCancelCommandLog(requestId, response, api, params, 0));
                        return;
                    }
                }
                AppLogLevel level = AppLogger.level;
                ChatLambda2 message = new ChatLambda2(requestId, api, params, error, 10);
                // The exception itself goes into the log entry at WARNING level, next to the
                // message built from the request id and parameters.
                AppLogger.log(AppLogLevel.WARNING, "ChatV3", error, message);
                return;
            case 1:
                MermaidWebViewPool pool = (MermaidWebViewPool) this.first;
                FrameLayout container = (FrameLayout) this.second;
                // Removing the entry means each scheduled handoff for a container runs at most
                // once; if nothing is scheduled, which includes a second run of this task, the
                // branch does nothing.
                ChatHandoff handoff = (ChatHandoff) pool.scheduledTasks.remove(container);
                if (handoff != null) {
                    DisplayRequest displayRequest = handoff.request;
                    // When the pool refuses the load, the request's onGone callback runs instead.
                    if (!pool.requestLoad(container, displayRequest)) {
                        displayRequest.onGone.invoke();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                TencentTtsSpeechSynthesizer synthesizer = (TencentTtsSpeechSynthesizer) this.first;
                String errorMessage = (String) this.second;
                AlertCallback alertCallback = synthesizer.callback;
                // With no callback attached, the error message is dropped.
                if (alertCallback != null) {
                    alertCallback.onError.invoke(errorMessage);
                    return;
                }
                return;
            default:
                VoiceRecordController controller = (VoiceRecordController) this.first;
                HoldDragHandlers handlers = (HoldDragHandlers) this.second;
                // Recording starts only in the locked, not-yet-recording state, so running this
                // again while recording does not start a second recording.
                if (controller.locked && !controller.recording) {
                    controller.startRecording(handlers);
                    return;
                }
                return;
        }
    }
}
