/*
 * Builds a log line from one chat service result, with mode choosing the wording. Modes 0 to 2
 * defer to other builders for unauthorized submit, credentials and history page failures, while
 * modes 3 to 5 format the result's status code and message here.
 */
package com.bravador.ai.chat;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class ChatCapabilityLogMessage implements Function0 {
    public final int mode;
    public final ChatServiceResult source;

    public ChatCapabilityLogMessage(ChatServiceResult chatServiceResult, int mode) {
        this.mode = mode;
        this.source = chatServiceResult;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ChatController$submit$streamJob$1.buildUnauthorizedLogMessage(this.source);
            case 1:
                return ChatScreenKt$ChatScreen$49$1.describeCredentialsResult(this.source);
            case 2:
                return SessionHistoryController$loadHistoryPage$1.pageFailureMessage(this.source);
            case 3:
                ChatServiceResult chatServiceResult = this.source;
                Integer status = chatServiceResult.getStatusCode();
                String message = chatServiceResult.getMessage();
                // Reports only whether the message has content, never its text: a null, empty or
                // whitespace-only message gives hasMessage=false, and a null status prints as
                // "null".
                return "capability runtimeSkills load failed status=" + status + " hasMessage=" + (!(message == null || StringsKt.isBlank(message)));
            case 4:
                ChatServiceResult chatServiceResult2 = this.source;
                Integer status2 = chatServiceResult2.getStatusCode();
                String message2 = chatServiceResult2.getMessage();
                // Logs the length instead of the text, and a null message counts as 0, so status
                // 401 with message "bad" gives "status=401 messageLength=3".
                return "voice recognizer credentials fetch failed status=" + status2 + " messageLength=" + (message2 != null ? message2.length() : 0);
            // Every mode above 4 ends here, using the same format as mode 4 under a tts prefix.
            default:
                ChatServiceResult chatServiceResult3 = this.source;
                Integer status3 = chatServiceResult3.getStatusCode();
                String message3 = chatServiceResult3.getMessage();
                return "tts credentials fetch failed status=" + status3 + " messageLength=" + (message3 != null ? message3.length() : 0);
        }
    }
}
