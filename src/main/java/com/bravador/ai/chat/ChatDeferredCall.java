/*
 * Defers building a log message until invoke runs. Kinds 0 and 1 hold a session key, an index, a
 * ChatApi, a time value and an HttpResponse, and hand them to helper methods of
 * ChatApi$deleteSession$2 and ChatApi$updateSessionTitle$2. Kind 2 describes a ChatMessage
 * together with the pixel size of its layout.
 */
package com.bravador.ai.chat;

import androidx.compose.ui.layout.LayoutCoordinates;

import com.bravador.ai.user.UserProfile;

import java.util.Set;

import navigation.ActionCallback;

public final class ChatDeferredCall implements ActionCallback {
    public final int kind;
    public final Object subject;
    public final Object user;
    public final int index;
    public final Object layout;
    public final long elapsedMs;

    /**
     * Kind 2 constructor: message, profile, change count, coordinates and start time are stored in
     * subject, user, index, layout and elapsedMs.
     */
    public ChatDeferredCall(ChatMessage message, UserProfile profile, int changeCount, LayoutCoordinates coordinates, long startedAt) {
        this.kind = 2;
        this.subject = message;
        this.user = profile;
        this.index = changeCount;
        this.layout = coordinates;
        this.elapsedMs = startedAt;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object layout = this.layout;
        Object user = this.user;
        Object subject = this.subject;
        switch (kind) {
            case 0:
                {
                    String sessionKey = (String) subject;
                    ChatApi chatApi = (ChatApi) user;
                    long elapsedMs = this.elapsedMs;
                    HttpResponse response = (HttpResponse) layout;
                    return ChatApi$deleteSession$2.buildSuccessLogMessage(sessionKey, this.index, chatApi, elapsedMs, response);
                }
            case 1:
                {
                    String sessionKey = (String) subject;
                    ChatApi chatApi = (ChatApi) user;
                    long elapsedMs = this.elapsedMs;
                    HttpResponse response = (HttpResponse) layout;
                    return ChatApi$updateSessionTitle$2.responseMessage(sessionKey, this.index, chatApi, elapsedMs, response);
                }
            default:
                {
                    ChatMessage chatMessage = (ChatMessage) subject;
                    UserProfile profile = (UserProfile) user;
                    LayoutCoordinates coordinates = (LayoutCoordinates) layout;
                    Set browserToolNames = ChatPerfTracker.BROWSER_TOOL_NAMES;
                    // The second argument is true when the profile has a non-blank avatar URL.
                    String summary = ChatPerfTracker.describeMessage(chatMessage, !kotlin.text.StringsKt.isBlank(profile.getAvatarUrl()));
                    // The packed size holds the width in the high 32 bits and the height in the low 32 bits.
                    int widthPx = (int) (coordinates.getSize_YbymL2g() >> 32);
                    // Masking keeps the low 32 bits: a packed size of 0x0000043800000960 yields a
                    // width of 1080 and a height of 2400.
                    int heightPx = (int) (coordinates.getSize_YbymL2g() & 0xffffffffL);
                    // In this branch the stored value is passed through
                    // ChatPerfTracker.elapsedMillis before logging, while kinds 0 and 1 forward it
                    // unchanged.
                    long elapsed = ChatPerfTracker.elapsedMillis(this.elapsedMs);
                    return summary + " layoutChange=" + this.index + " widthPx=" + widthPx + " heightPx=" + heightPx + " elapsedMs=" + elapsed;
                }
        }
    }

    /**
     * Constructor for kinds 0 and 1. The caller supplies kind, and invoke sends 0 to the
     * deleteSession helper and 1 to the updateSessionTitle helper.
     */
    public ChatDeferredCall(String sessionKey, int index, ChatApi chatApi, long elapsedMs, HttpResponse response, int kind) {
        this.kind = kind;
        this.subject = sessionKey;
        this.index = index;
        this.user = chatApi;
        this.elapsedMs = elapsedMs;
        this.layout = response;
    }
}
