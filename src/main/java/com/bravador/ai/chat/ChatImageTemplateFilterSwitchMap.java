/*
 * Gives each ChatImageTemplateFilter constant a 1-based case number, from All as 1 through Other
 * as 8, in a table indexed by ordinal(). The number does not depend on the ordinal: if Other had
 * ordinal 2, mapping[2] would hold 8.
 */
package com.bravador.ai.chat;

public abstract class ChatImageTemplateFilterSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatImageTemplateFilter;

    static {
        // Each assignment is wrapped separately, so a constant missing at run time leaves only its
        // own slot at 0 while the rest are still filled. Reading the slot of any unlisted constant
        // also yields 0.
        int[] mapping = new int[ChatImageTemplateFilter.values().length];
        try {
            mapping[ChatImageTemplateFilter.All.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChatImageTemplateFilter.ImageToImage.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChatImageTemplateFilter.Portrait.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChatImageTemplateFilter.Photography.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChatImageTemplateFilter.ThreeDimensional.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChatImageTemplateFilter.Design.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChatImageTemplateFilter.Illustration.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChatImageTemplateFilter.Other.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$bravador$ai$chat$ChatImageTemplateFilter = mapping;
    }
}
