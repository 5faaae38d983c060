package com.bravador.ai.chat;

import com.bravador.ai.ResourceIds;

public abstract class ChatPreviewDefaults {
    /**
     * Copies ResourceIds.tab_web_preview_maximize once, when the class initializes.
     */
    public static final int maximizeFlag = ResourceIds.tab_web_preview_maximize;
}
