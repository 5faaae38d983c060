/*
 * Builds a log text only when invoke is called; a tag set at construction chooses one of three
 * formats for two stored strings.
 */
package com.bravador.ai.chat;

import kotlin.jvm.functions.Function0;

/** Lazily builds a message from two strings; {@code $switch} selects the format. */
public final class LogMessageSupplier implements Function0 {
    public final int $switch;
    public final String $messageIdSuffix;
    public final String $conversationIdSuffix;

    /**
     * Fixes tag 1, the active-job format; only the two strings are kept.
     */
    public LogMessageSupplier(ChatController controller, String str, String str2) {
        this.$switch = 1;
        this.$messageIdSuffix = str;
        this.$conversationIdSuffix = str2;
    }

    /**
     * Tag from the caller. Any value other than 0 and 1 selects the skipped-task format.
     */
    public LogMessageSupplier(String str, String str2, int i) {
        this.$switch = i;
        this.$messageIdSuffix = str;
        this.$conversationIdSuffix = str2;
    }

    @Override
    public final Object invoke() {
        switch (this.$switch) {
            case 0:
                return ChatScreenKt$ChatScreen$startAgentArtifactDownload$2.buildMessage(this.$messageIdSuffix, this.$conversationIdSuffix);
            case 1:
                String str3 = this.$messageIdSuffix;
                // Both strings pass through ChatController.shortId before being concatenated.
                return "reason=active_job assistantMessageIdSuffix=" + ChatController.shortId(str3) + " taskIdSuffix=" + ChatController.shortId(this.$conversationIdSuffix);
            default:
                String str4 = this.$messageIdSuffix;
                String str5 = this.$conversationIdSuffix;
                // Uses the raw strings; Java concatenation writes a null field as "null".
                return "tts executor task skipped operation=" + str4 + " reason=" + str5;
        }
    }
}
