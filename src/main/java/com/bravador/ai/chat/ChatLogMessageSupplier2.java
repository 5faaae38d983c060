/*
 * Builds a log message from one string lazily: the text is formatted only when invoke is called,
 * and kind chooses the template. Kinds 0 to 2 delegate to helper methods, 3 to 5 and 9 to 13
 * append the raw value, and 6 to 8 append ChatController.shortId of it. Kind 14 records only
 * whether the value is non-blank, and any other value reports a late terminal event.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class ChatLogMessageSupplier2 implements ActionCallback {
    public final int kind;
    public final String value;

    public ChatLogMessageSupplier2(ChatController chatController, String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    public ChatLogMessageSupplier2(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatApi$createRoomV3$2.logCreateRoomStart(this.value);
            case 1:
                return ChatScreenKt$ChatScreen$startAgentArtifactDownload$2.buildEnqueuedMessage(this.value);
            case 2:
                return SqliteChatHistoryCacheStore$saveAccount$2.saveFailureMessage(this.value);
            case 3:
                // Java string concatenation turns a null value into the text null here and in the
                // other cases that use +.
                return "completion event=compress_start traceId=" + this.value;
            case 4:
                return "completion event=compress_end traceId=" + this.value;
            case 5:
                return "completion event=close source=server_sse_close traceId=" + this.value;
            case 6:
                // Only the shortened form returned by ChatController.shortId is logged, not the
                // full id.
                return "controller retryAttachment attachmentIdSuffix=".concat(ChatController.shortId(this.value));
            case 7:
                return "controller room subscribe release reason=background_run_settled sessionIdSuffix=".concat(ChatController.shortId(this.value));
            case 8:
                return "controller removeAttachment attachmentIdSuffix=".concat(ChatController.shortId(this.value));
            case 9:
                return "capability selectModel model=" + this.value;
            case 10:
                return "host lifecycle destroy hostId=" + this.value;
            case 11:
                return "host lifecycle reuse hostId=" + this.value;
            case 12:
                return "host lifecycle create hostId=" + this.value;
            case 13:
                return "state=" + this.value;
            case 14:
                // Records whether recognized text is present, never the text itself. isBlank
                // treats whitespace-only text as absent, so a value of three spaces gives
                // hasText=false.
                return "voice recognizer result success hasText=" + !kotlin.text.StringsKt.isBlank(this.value);
            default:
                // Kind 15 and any value outside 0 to 14 end up here.
                return "ignored late sdk terminal event after synthesis end source=" + this.value;
        }
    }
}
