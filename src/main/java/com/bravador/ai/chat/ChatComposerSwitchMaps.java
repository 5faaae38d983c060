/*
 * Lookup tables that turn the constants of three chat composer enums into fixed case numbers for
 * switch statements. Each table is indexed by a constant's ordinal and holds a 1-based case
 * number. It is filled once, in the static initializer, when the class first loads. Because of
 * this, the case numbers stay the same even if the enum constants are reordered.
 */
package com.bravador.ai.chat;

public abstract class ChatComposerSwitchMaps {
    /**
     * Chat maps to 1 and Search to 2.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatComposerModeSegment;
    /**
     * Maps the eleven listed attachment-sheet actions to 1 through 11.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatComposerPlusSheetAction;
    /**
     * Maps the seven listed dismiss reasons to 1 through 7.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatComposerKeyboardDismissReason;

    static {
        // The array is sized from values(), so every ordinal is a valid index. A constant that is
        // not listed keeps the default 0.
        int[] modeSegments = new int[ChatComposerModeSegment.values().length];
        // If a listed constant no longer exists at runtime, NoSuchFieldError is caught and only
        // that entry is left unset. The remaining entries are still filled. For example, if Search
        // has ordinal 1, entry 1 holds 2.
        try {
            modeSegments[ChatComposerModeSegment.Chat.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeSegments[ChatComposerModeSegment.Search.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatComposerModeSegment = modeSegments;
        // Same pattern as above. For example, if Camera has ordinal 0, plusSheetActions[0] becomes
        // 2.
        int[] plusSheetActions = new int[ChatComposerPlusSheetAction.values().length];
        try {
            plusSheetActions[ChatComposerPlusSheetAction.WechatFile.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            plusSheetActions[ChatComposerPlusSheetAction.Camera.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            plusSheetActions[ChatComposerPlusSheetAction.Photo.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            plusSheetActions[ChatComposerPlusSheetAction.CreateImage.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            plusSheetActions[ChatComposerPlusSheetAction.MeituanCoupon.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            plusSheetActions[ChatComposerPlusSheetAction.File.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            plusSheetActions[ChatComposerPlusSheetAction.AddFile.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            plusSheetActions[ChatComposerPlusSheetAction.Translate.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            plusSheetActions[ChatComposerPlusSheetAction.CreateWebPage.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            plusSheetActions[ChatComposerPlusSheetAction.WebSearch.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            plusSheetActions[ChatComposerPlusSheetAction.Skills.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatComposerPlusSheetAction = plusSheetActions;
        // Same pattern for the keyboard dismiss reasons. A reason that is not listed reads as 0.
        int[] dismissReasons = new int[ChatComposerKeyboardDismissReason.values().length];
        try {
            dismissReasons[ChatComposerKeyboardDismissReason.BackgroundTap.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dismissReasons[ChatComposerKeyboardDismissReason.InactivePage.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            dismissReasons[ChatComposerKeyboardDismissReason.Submit.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            dismissReasons[ChatComposerKeyboardDismissReason.StateSelection.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            dismissReasons[ChatComposerKeyboardDismissReason.AttachmentMenu.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            dismissReasons[ChatComposerKeyboardDismissReason.PagerNavigation.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            dismissReasons[ChatComposerKeyboardDismissReason.HorizontalNavigation.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatComposerKeyboardDismissReason = dismissReasons;
    }
}
