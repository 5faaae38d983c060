/*
 * Builds a timing log line for one message's composition. The line holds a description from
 * ChatPerfStats, the composition value and the microseconds elapsed since startNanos, measured
 * when invoke runs rather than when the object was built.
 */
package com.bravador.ai.chat;

import java.util.Set;

import com.bravador.ai.user.UserProfile;

public final class CompositionTimingLogger implements kotlin.jvm.functions.Function0 {
    public final ChatMessageModel state;
    public final UserProfile session;
    public final int composition;
    public final long startNanos;

    public CompositionTimingLogger(final ChatMessageModel state, final UserProfile session, final int composition, final long startNanos) {
        this.state = state;
        this.session = session;
        this.composition = composition;
        this.startNanos = startNanos;
    }

    @Override
    public final Object invoke() {
        final Set browserToolNames = ChatPerfStats.BROWSER_TOOL_NAMES;
        // A blank or empty avatar URL is passed to describeMessage as no avatar.
        final boolean hasAvatar = !kotlin.text.StringsKt.isBlank(this.session.getAvatarUrl());
        final StringBuilder message = new StringBuilder();
        message.append(ChatPerfStats.describeMessage(this.state, hasAvatar));
        message.append(" composition=");
        message.append(this.composition);
        message.append(" durationUs=");
        // Nanoseconds are divided down to microseconds: a start of 1,000,000 and a current time of
        // 3,500,000 give 2500. A start later than the current time clamps to 0.
        long n = Math.max(0L, (System.nanoTime() - this.startNanos) / 1000L);
        message.append(n);
        return message.toString();
    }
}
