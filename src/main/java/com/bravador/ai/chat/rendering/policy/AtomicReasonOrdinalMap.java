/*
 * Lookup table from each ChatMarkdownAtomicReason ordinal to a case number from 1 to 7, filled
 * once in the static initializer and read through the public array.
 */
package com.bravador.ai.chat.rendering.policy;

import com.bravador.ai.chat.rendering.model.ChatMarkdownAtomicReason;

public abstract class AtomicReasonOrdinalMap {

    public static final int[] $SwitchMap$com$bravador$ai$chat$rendering$model$ChatMarkdownAtomicReason;

    static {

        // Sized from values() so every ordinal indexes in range; every slot starts at 0.
        int[] mapping = new int[ChatMarkdownAtomicReason.values().length];
        try {
            // Each assignment has its own try so a constant missing from the enum at run time
            // skips only its slot instead of failing class initialization.
            mapping[ChatMarkdownAtomicReason.OrderedList.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMarkdownAtomicReason.UnorderedList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMarkdownAtomicReason.BlockQuote.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMarkdownAtomicReason.Table.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMarkdownAtomicReason.FencedCode.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMarkdownAtomicReason.IndentedCode.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMarkdownAtomicReason.ImageParagraph.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // Html has no assignment, so its slot stays 0, outside the 1 to 7 range; the array is
        // published only after every slot is set.
        $SwitchMap$com$bravador$ai$chat$rendering$model$ChatMarkdownAtomicReason = mapping;
    }
}
