/*
 * Builds a lookup table from ChatBrowserUseExecutionStepKind ordinals to case numbers, Markdown to
 * 1 and ToolStatus to 2, for switching on the step kind.
 */
package com.bravador.ai.chat.rendering.ui;

import com.bravador.ai.chat.ChatBrowserUseExecutionStepKind;

public abstract class BrowserUseExecutionStepKindWhenMappings {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatBrowserUseExecutionStepKind;

    static {
        // Slots for unnamed constants stay 0. A constant missing at run time is skipped by its
        // catch rather than failing the static initialiser.
        int[] is = new int[ChatBrowserUseExecutionStepKind.values().length];
        try {
            is[ChatBrowserUseExecutionStepKind.Markdown.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ChatBrowserUseExecutionStepKind.ToolStatus.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatBrowserUseExecutionStepKind = is;
    }
}
