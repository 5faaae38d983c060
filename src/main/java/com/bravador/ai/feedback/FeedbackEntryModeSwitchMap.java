/*
 * Translates FeedbackEntryMode ordinals into case numbers, 1 for Wish, 2 for Suggestion and 3 for
 * Report. Any other constant, or one absent at run time, keeps slot 0.
 */
package com.bravador.ai.feedback;

public abstract class FeedbackEntryModeSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$feedback$FeedbackEntryMode;

    static {
        int[] map = new int[FeedbackEntryMode.values().length];
        try {
            map[FeedbackEntryMode.Wish.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[FeedbackEntryMode.Suggestion.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[FeedbackEntryMode.Report.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$feedback$FeedbackEntryMode = map;
    }
}
