/*
 * Builds a log text for a chat message on demand. It is the ChatPerfStats description of the
 * message, given whether the user's avatar URL is non-blank, followed by lifetimeMs and the
 * elapsed milliseconds computed from the stored value.
 */
package com.bravador.ai.chat;

import com.bravador.ai.user.UserProfile;

import java.util.Set;

public final class SessionLifetimeLabel implements kotlin.jvm.functions.Function0 {
    public final ChatMessage state;
    public final UserProfile user;
    public final long lifetimeMs;

    public SessionLifetimeLabel(ChatMessage message, UserProfile profile, long lifetimeMs) {
        this.state = message;
        this.user = profile;
        this.lifetimeMs = lifetimeMs;
    }

    @Override
    public final Object invoke() {
        Set toolNames = ChatPerfStats.BROWSER_TOOL_NAMES;
        // isBlank counts an empty or whitespace-only URL as no avatar, so only a URL with visible
        // characters sets hasAvatar.
        boolean hasAvatar = !kotlin.text.StringsKt.isBlank(this.user.getAvatarUrl());
        return ChatPerfStats.describeMessage(this.state, hasAvatar) + " lifetimeMs=" + ChatPerfStats.elapsedMillis(this.lifetimeMs);
    }
}
