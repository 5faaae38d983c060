/*
 * Produces one log message string when invoked, with $classId choosing the format and the three
 * strings filling it in. Ids 0 and 1 delegate to the fetchModels and uploadAttachment response-log
 * helpers. Ids 2 and 3 format browser-task messages from id suffixes, and any other id formats the
 * deferred-finish message.
 */
package com.bravador.ai.chat;

import kotlin.jvm.functions.Function0;

public final class ChatTaskLogAction implements Function0 {
    public final int $classId;
    public final String first;
    public final String second;
    public final String third;

    /**
     * Always selects the default branch, through id 4.
     */
    public ChatTaskLogAction(ChatController chatController, String first, String second, String third) {
        this.$classId = 4;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (this.$classId) {
            case 0:
                return ChatApi$fetchModels$3.invoke$responseLogMessage(this.first, this.second, this.third);
            case 1:
                return ChatApi$uploadAttachment$2.invoke$responseLogMessage(this.first, this.second, this.third);
            case 2:
                // Each of the three ids is passed through ChatController.idSuffix before it is
                // appended.
                return "controller browserTaskSteps skipped reason=already_loaded sessionIdSuffix=" + ChatController.idSuffix(this.first) + " taskIdSuffix=" + ChatController.idSuffix(this.second) + " assistantMessageIdSuffix=" + ChatController.idSuffix(this.third);
            case 3:
                return "controller browserTask finalNarration marked sessionIdSuffix=" + ChatController.idSuffix(this.first) + " assistantMessageIdSuffix=" + ChatController.idSuffix(this.second) + " agentAssistantMessageIdSuffix=" + ChatController.idSuffix(this.third);
            default:
                // A null second string is written as an empty terminalType rather than the text
                // null. first is appended as given, and third goes through idSuffix.
                return "controller browserTaskWebSocket finishDeferred source=" + this.first + " terminalType=" + ((this.second == null ? 1 : 0) != 0 ? "" : this.second) + " sessionIdSuffix=" + ChatController.idSuffix(this.third) + " shouldRemainGenerating=true";
        }
    }

    /**
     * These two constructors take the id from the caller and differ only in the leading
     * ChatController parameter.
     */
    public ChatTaskLogAction(ChatController chatController, String first, String second, String third, int classId) {
        this.$classId = classId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public ChatTaskLogAction(String first, String second, String third, int classId) {
        this.$classId = classId;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
