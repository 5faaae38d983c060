/*
 * Defers building one of two browser-use steps log entries until invoke is called, holding the
 * arguments for either call in one Function0. The constructor used fixes variant. The one taking a
 * List extra sets 0, and invoke passes everything to buildFailureLog. The one taking a
 * ChatRenderPerfMeasurement extra sets 1, and invoke calls buildSuccessLog. The single extra field
 * holds either type, so its cast in invoke holds only because variant always matches the
 * constructor that filled it.
 */
package com.bravador.ai.chat;

import java.util.List;

public final class BrowserUseStepsTask implements kotlin.jvm.functions.Function0 {
    /**
     * Only the constructors set this, to 0 or 1; any value other than 0 would reach the
     * buildSuccessLog branch.
     */
    public final int variant;
    public final ChatController owner;
    public final String sessionId;
    public final String assistantMessageId;
    public final String taskId;
    public final ChatServiceResult browserTask;
    public final List steps;
    public final long timestamp;
    public final ChatRenderPerfMeasurement onResult;
    /**
     * Holds a List for variant 0 or a ChatRenderPerfMeasurement for variant 1; it is declared as
     * Object so both constructors can share it.
     */
    public final Object extra;
    public final long sequence;

    public BrowserUseStepsTask(ChatController owner, String sessionId, String assistantMessageId, String taskId, ChatServiceResult browserTask, List steps, long timestamp, ChatRenderPerfMeasurement onResult, ChatRenderPerfMeasurement extra, long sequence) {
        this.variant = 1;
        this.owner = owner;
        this.sessionId = sessionId;
        this.assistantMessageId = assistantMessageId;
        this.taskId = taskId;
        this.browserTask = browserTask;
        this.steps = steps;
        this.timestamp = timestamp;
        this.onResult = onResult;
        this.extra = extra;
        this.sequence = sequence;
    }

    public BrowserUseStepsTask(ChatController owner, String sessionId, String assistantMessageId, String taskId, ChatServiceResult browserTask, List steps, List extra, long timestamp, ChatRenderPerfMeasurement onResult, long sequence) {
        this.variant = 0;
        this.owner = owner;
        this.sessionId = sessionId;
        this.assistantMessageId = assistantMessageId;
        this.taskId = taskId;
        this.browserTask = browserTask;
        this.steps = steps;
        this.extra = extra;
        this.timestamp = timestamp;
        this.onResult = onResult;
        this.sequence = sequence;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The two targets take their arguments in different orders: here the List comes
                // right after steps, while in the branch below the measurement follows onResult.
                return ChatController$loadBrowserUseSteps$6.buildFailureLog(this.owner, this.sessionId, this.assistantMessageId, this.taskId, this.browserTask, this.steps, (List) this.extra, this.timestamp, this.onResult, this.sequence);
            default:
                return ChatController$loadBrowserUseSteps$6.buildSuccessLog(this.owner, this.sessionId, this.assistantMessageId, this.taskId, this.browserTask, this.steps, this.timestamp, this.onResult, (ChatRenderPerfMeasurement) this.extra, this.sequence);
        }
    }
}
