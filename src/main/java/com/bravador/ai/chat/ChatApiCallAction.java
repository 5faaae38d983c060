/*
 * A zero-argument function object that holds a label, a ChatApi, a start time and an exception
 * until invoke runs. invoke then passes all four to one static helper, chosen by index, and
 * returns that helper's result unchanged.
 */
package com.bravador.ai.chat;

public final class ChatApiCallAction implements kotlin.jvm.functions.Function0 {
    /**
     * Chooses the helper in invoke. Values 0 to 8 select the first nine cases; any other value,
     * negative ones included, reaches the upload-attachment helper.
     */
    public final int index;
    public final String label;
    public final ChatApi api;
    public final long startTime;
    public final Exception exception;

    public ChatApiCallAction(String label, ChatApi api, long startTime, Exception exception, int index) {
        this.index = index;
        this.label = label;
        this.api = api;
        this.startTime = startTime;
        this.exception = exception;
    }

    @Override
    public final Object invoke() {
        // Every branch gets the same four captured values, so index is the only thing that changes
        // which helper runs.
        switch (this.index) {
            case 0:
                return ChatApi$createRoomV3$2.logCreateRoomException(this.label, this.api, this.startTime, this.exception);
            case 1:
                return ChatApi$deleteSession$2.buildExceptionLogMessage(this.label, this.api, this.startTime, this.exception);
            case 2:
                return ChatApi$fetchBrowserTaskMessages$2.buildExceptionLogMessage(this.label, this.api, this.startTime, this.exception);
            case 3:
                return ChatApi$fetchHistory$2.exceptionMessage(this.label, this.api, this.startTime, this.exception);
            case 4:
                return ChatApi$fetchPresignedDownloadUrl$2.exceptionLogMessage(this.label, this.api, this.startTime, this.exception);
            case 5:
                return ChatApi$fetchSessionMessages$2.exceptionLogMessage(this.label, this.api, this.startTime, this.exception);
            case 6:
                return ChatApi$selectParallelContext$2.describeSelectParallelError(this.label, this.api, this.startTime, this.exception);
            case 7:
                return ChatApi$updateSessionPin$2.buildExceptionLogMessage(this.label, this.api, this.startTime, this.exception);
            case 8:
                return ChatApi$updateSessionTitle$2.exceptionMessage(this.label, this.api, this.startTime, this.exception);
            default:
                return ChatApi$uploadAttachment$2.exceptionMessage(this.label, this.api, this.startTime, this.exception);
        }
    }
}
