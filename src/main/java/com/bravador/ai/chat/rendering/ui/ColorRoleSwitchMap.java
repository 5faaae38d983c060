/*
 * Builds a lookup from each ChatMarkdownColorRole ordinal to a switch case number: Primary 1,
 * Thought 2, BrowserStep 3, and any other ordinal 0.
 */
package com.bravador.ai.chat.rendering.ui;

import com.bravador.ai.chat.rendering.model.ChatMarkdownColorRole;

public abstract class ColorRoleSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$rendering$model$ChatMarkdownColorRole;

    static {
        int[] mapping = new int[ChatMarkdownColorRole.values().length];
        // A NoSuchFieldError is caught for each constant, so a role absent at run time leaves its
        // slot at 0 instead of failing class initialization.
        try {
            mapping[ChatMarkdownColorRole.Primary.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMarkdownColorRole.Thought.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMarkdownColorRole.BrowserStep.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$rendering$model$ChatMarkdownColorRole = mapping;
    }
}
