package com.bravador.ai.chat;

import com.bravador.ai.DrawableResources;

public abstract class ChatPreviewDefaults {
    /**
     * Copies DrawableResources.tab_web_preview_maximize once, when the class initializes.
     */
    public static final int maximizeFlag = DrawableResources.tab_web_preview_maximize;
}
