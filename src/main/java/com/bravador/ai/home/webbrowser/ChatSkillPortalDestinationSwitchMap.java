/*
 * Builds a lookup from each ChatSkillPortalDestination ordinal to a fixed case number (Script→1,
 * Chat→2). A switch on these numbers keeps working even if the enum's constant order changes.
 */
package com.bravador.ai.home.webbrowser;

import com.bravador.ai.chat.skills.ChatSkillPortalDestination;

public abstract class ChatSkillPortalDestinationSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$skills$ChatSkillPortalDestination;

    static {
        int[] destinationMap = new int[ChatSkillPortalDestination.values().length];
        try {
            // If a constant is missing at runtime, the NoSuchFieldError is swallowed and that slot
            // stays 0, which matches no case.
            destinationMap[ChatSkillPortalDestination.Script.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            destinationMap[ChatSkillPortalDestination.Chat.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$skills$ChatSkillPortalDestination = destinationMap;
    }
}
