/*
 * Static aliases for image display scale modes. defaultScaleMode is set to the same CenterCrop
 * value as centerCrop, while centerInside holds CenterInside.
 */
package com.bravador.ai.chat;

public abstract class ChatImageScaleModes {

    public static final ChatImageDisplayScaleMode centerCrop;

    public static final ChatImageDisplayScaleMode centerInside;

    public static final ChatImageDisplayScaleMode defaultScaleMode;

    static {
        ChatImageDisplayScaleMode chatImageDisplayScaleMode = ChatImageDisplayScaleMode.CenterCrop;
        centerCrop = chatImageDisplayScaleMode;
        centerInside = ChatImageDisplayScaleMode.CenterInside;
        defaultScaleMode = chatImageDisplayScaleMode;
    }
}
