/*
 * Builds one log line for a message when the logger calls invoke. Mode 0 reports success with a
 * data source, and any other mode reports an error. Both include the shortened id and an elapsed
 * time derived from timing.durationMs.
 */
package com.bravador.ai.chat.multichat;

import com.bravador.ai.chat.ChatPerfStats;

import navigation.ActionCallback;

public final class MessageLogSupplier implements ActionCallback {
    public final int mode;
    public final String messageId;
    /**
     * In error mode this string is written out as errorType rather than as a data source.
     */
    public final String dataSource;
    public final MessageTimingInfo timing;

    public MessageLogSupplier(String messageId, String dataSource, MessageTimingInfo timing, int mode) {
        this.mode = mode;
        this.messageId = messageId;
        this.dataSource = dataSource;
        this.timing = timing;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                String shortId = ChatPerfStats.shortId(this.messageId);
                // timing is mutable and is read only at invoke time, so the line reflects
                // durationMs as it stands when the log is built.
                return "messageIdSuffix=" + shortId + " state=success dataSource=" + this.dataSource + " durationMs=" + ChatPerfStats.elapsedMillis(this.timing.durationMs);
            }
            default: {
                String shortId = ChatPerfStats.shortId(this.messageId);
                return "messageIdSuffix=" + shortId + " state=error errorType=" + this.dataSource + " durationMs=" + ChatPerfStats.elapsedMillis(this.timing.durationMs);
            }
        }
    }
}
