/*
 * Builds one int table per chat enum, 26 in all, filled once when the class is first initialized.
 * Each table is indexed by a constant's ordinal() and holds a small case number, 1 to n, in the
 * order the constants are listed here. Slots for constants not listed stay 0. Each block follows
 * the same sequence: size the array from the enum's runtime values(), write each numbered slot
 * inside its own try, then publish the finished array to its final field. The class is abstract
 * and holds only static state, so callers read the fields directly and never create an instance.
 */
package com.bravador.ai.chat;

/**
 * Ordinal lookup tables for switch statements over the chat enums.
 * Constants missing at runtime are skipped, leaving their slot at 0.
 */
public abstract class ChatEnumSwitchMaps {

    /**
     * Read as table[constant.ordinal()]. Here ReturnToIdle yields 1 and ShowPermissionDenied
     * yields 2. Any other constant the enum has at runtime yields 0, a value this table never
     * assigns. The same indexing rule holds for every field below.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatVoicePermissionResultAction;

    /**
     * Three case numbers: OpenInlinePicker 1, RequestSystemPermission 2, OpenSystemSettingsPrompt
     * 3.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatPhotoPermissionAction;

    /**
     * Numbers follow the listing order here, not the enum's declaration order. Recording is 1,
     * Idle is 2 and Recognizing is 3, whatever their ordinals are.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatVoiceRecognitionPhase;

    /**
     * Two numbers. Stop is listed first and gets 1, and Start gets 2.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatReadAloudAction;

    /**
     * Twelve case numbers, from None at 1 to Unsupported at 12. None still gets a nonzero number,
     * so it is distinct from an unlisted slot.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatComposerPlusSheetOutcome;

    /**
     * Three numbers: Activate 1, PickReferenceImage 2, RequestLogin 3.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatImageTemplateSelectionAction;

    /**
     * Four numbers. Activate is also 1 here, but this array is separate from the selection-action
     * table. A lookup must use the field that matches the enum type, or the index and the number
     * will not line up.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatImageTemplateIntentAction;

    /**
     * Three numbers: PremiumModel 1, QuotaUpgrade 2, QuotaUsage 3.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatEntitlementDialogType;

    /**
     * Three numbers: Markdown 1, PlainText 2, System 3.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatAgentArtifactViewerKind;

    /**
     * Two numbers. PhotoPicker is 1 and Main is 2, following the listing order.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatComposerPlusSheetPage;

    /**
     * Eleven numbers, from AddFile at 1 to Translate at 11.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatComposerPlusSheetAction;

    /**
     * The largest table, with fourteen numbers from 1 to 14. Names repeated from other enums, such
     * as Camera or Skills, get numbers unrelated to those in the other tables.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatPlusToolIconKind;

    /**
     * Three numbers: Standard 1, WebContextSuggestions 2, Hidden 3.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatEmptyStartPresentation;

    /**
     * Two numbers: OpenWeb 1, DownloadGeneratedImage 2.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatMessageLinkAction;

    /**
     * Two numbers: ActionButton 1, Menu 2.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatAssistantActionIconSlot;

    /**
     * Six numbers, from Reasoning at 1 through Tool at 6.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatThoughtProcessStepKind;

    /**
     * Three numbers. Failed is listed first and gets 1, Placeholder gets 2 and Images gets 3.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatImageGenerationContentState;

    /**
     * Two numbers: Markdown 1, ToolStatus 2.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatBrowserUseExecutionStepKind;

    /**
     * Five numbers: Primary 1, Secondary 2, Tool 3, Error 4, Status 5.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatMessageBodyTone;

    /**
     * Two numbers: Diagram 1, Code 2.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatMarkdownMermaidMode;

    /**
     * Six numbers: Comment 1, Keyword 2, StringLiteral 3, Number 4, Property 5, Function 6.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatCodeHighlightKind;

    /**
     * Two numbers: CenterInside 1, CenterCrop 2.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatImageDisplayScaleMode;

    /**
     * Six numbers, from WebUrl at 1 to Hidden at 6.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatReferencePreviewKind;

    /**
     * Two numbers: Chat 1, Search 2.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatComposerModeSegment;

    /**
     * Three numbers: Uploading 1, Uploaded 2, Failed 3.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatAttachmentStatus;

    /**
     * Two numbers: Image 1, Document 2.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatAttachmentKind;

    static {
        // The length comes from values() at runtime, so the array has exactly one slot per
        // constant the enum has when this runs. If the enum has three constants, the array has
        // length 3 and ordinals 0 to 2 are all in range. New int arrays start at 0, which is why
        // unlisted constants read 0.
        int[] voicePermissionResultActionMap = new int[ChatVoicePermissionResultAction.values().length];
        // Each write has its own try. A constant named here but absent from the enum at runtime
        // throws NoSuchFieldError when the reference is resolved. Catching it per constant lets
        // the remaining writes run, so one absent name does not leave the rest of the table empty.
        try {
            // Worked example: if ReturnToIdle has ordinal 1, this sets slot 1 to 1. The case
            // number depends on the position in this list, not on the ordinal.
            voicePermissionResultActionMap[ChatVoicePermissionResultAction.ReturnToIdle.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        // If ReturnToIdle were absent, only its write would be skipped. ShowPermissionDenied would
        // still get 2, because the numbers are literals and do not shift.
        try {
            voicePermissionResultActionMap[ChatVoicePermissionResultAction.ShowPermissionDenied.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // The field is assigned only after every slot is written. Each final static field must be
        // assigned exactly once in this block. Class initialization finishes before other threads
        // can read these fields, so readers never see a half-filled table.
        $SwitchMap$com$bravador$ai$chat$ChatVoicePermissionResultAction = voicePermissionResultActionMap;
        // Each block builds a fresh local array and assigns it only to its own field, so tables
        // for different enums never share storage.
        int[] photoPermissionActionMap = new int[ChatPhotoPermissionAction.values().length];
        try {
            photoPermissionActionMap[ChatPhotoPermissionAction.OpenInlinePicker.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            photoPermissionActionMap[ChatPhotoPermissionAction.RequestSystemPermission.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            photoPermissionActionMap[ChatPhotoPermissionAction.OpenSystemSettingsPrompt.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatPhotoPermissionAction = photoPermissionActionMap;
        // Here Idle sits between Recording and Recognizing in the numbering. A switch that reads
        // this table must use 2 for Idle, whatever Idle's ordinal is.
        int[] voiceRecognitionPhaseMap = new int[ChatVoiceRecognitionPhase.values().length];
        try {
            voiceRecognitionPhaseMap[ChatVoiceRecognitionPhase.Recording.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            voiceRecognitionPhaseMap[ChatVoiceRecognitionPhase.Idle.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            voiceRecognitionPhaseMap[ChatVoiceRecognitionPhase.Recognizing.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatVoiceRecognitionPhase = voiceRecognitionPhaseMap;
        // Stop comes before Start, so Stop maps to 1 and Start to 2.
        int[] readAloudActionMap = new int[ChatReadAloudAction.values().length];
        try {
            readAloudActionMap[ChatReadAloudAction.Stop.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            readAloudActionMap[ChatReadAloudAction.Start.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatReadAloudAction = readAloudActionMap;
        // This is the longest numbered run in one try-per-constant sequence. If PickPhoto were
        // absent, the array would be one slot shorter and PickPhoto's number 3 would simply go
        // unused. CapturePhoto would still read 4 through its own ordinal, because lookups always
        // go through the current ordinal.
        int[] composerPlusSheetOutcomeMap = new int[ChatComposerPlusSheetOutcome.values().length];
        try {
            // None gets a real case number, 1, so it can be told apart from a 0 slot left by an
            // unlisted constant.
            composerPlusSheetOutcomeMap[ChatComposerPlusSheetOutcome.None.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetOutcomeMap[ChatComposerPlusSheetOutcome.RequestPhotoLibraryAccess.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetOutcomeMap[ChatComposerPlusSheetOutcome.PickPhoto.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetOutcomeMap[ChatComposerPlusSheetOutcome.CapturePhoto.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetOutcomeMap[ChatComposerPlusSheetOutcome.PickFile.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetOutcomeMap[ChatComposerPlusSheetOutcome.PickWechatFile.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetOutcomeMap[ChatComposerPlusSheetOutcome.ShowImageTemplatePanel.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetOutcomeMap[ChatComposerPlusSheetOutcome.SubmitMeituanCouponAssistant.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetOutcomeMap[ChatComposerPlusSheetOutcome.EnableWebSearchMode.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetOutcomeMap[ChatComposerPlusSheetOutcome.EnableWebPageCreationMode.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetOutcomeMap[ChatComposerPlusSheetOutcome.OpenSkills.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Unsupported is the last entry at 12. A constant added to this enum later would read
            // 0 until a numbered write is added here.
            composerPlusSheetOutcomeMap[ChatComposerPlusSheetOutcome.Unsupported.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatComposerPlusSheetOutcome = composerPlusSheetOutcomeMap;
        // The selection and intent enums both have a constant named Activate, and both map it to
        // 1. They remain separate arrays with separate ordinals.
        int[] imageTemplateSelectionActionMap = new int[ChatImageTemplateSelectionAction.values().length];
        try {
            imageTemplateSelectionActionMap[ChatImageTemplateSelectionAction.Activate.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            imageTemplateSelectionActionMap[ChatImageTemplateSelectionAction.PickReferenceImage.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            imageTemplateSelectionActionMap[ChatImageTemplateSelectionAction.RequestLogin.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatImageTemplateSelectionAction = imageTemplateSelectionActionMap;
        // SelectReferencePhoto, ReplaceReferencePhoto and CaptureReferencePhoto take 2, 3 and 4
        // after Activate.
        int[] imageTemplateIntentActionMap = new int[ChatImageTemplateIntentAction.values().length];
        try {
            imageTemplateIntentActionMap[ChatImageTemplateIntentAction.Activate.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            imageTemplateIntentActionMap[ChatImageTemplateIntentAction.SelectReferencePhoto.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            imageTemplateIntentActionMap[ChatImageTemplateIntentAction.ReplaceReferencePhoto.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            imageTemplateIntentActionMap[ChatImageTemplateIntentAction.CaptureReferencePhoto.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatImageTemplateIntentAction = imageTemplateIntentActionMap;
        // Entitlement dialogs get three numbers. Any dialog type not listed keeps 0.
        int[] entitlementDialogTypeMap = new int[ChatEntitlementDialogType.values().length];
        try {
            entitlementDialogTypeMap[ChatEntitlementDialogType.PremiumModel.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            entitlementDialogTypeMap[ChatEntitlementDialogType.QuotaUpgrade.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            entitlementDialogTypeMap[ChatEntitlementDialogType.QuotaUsage.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatEntitlementDialogType = entitlementDialogTypeMap;
        // System is 3 here. This number belongs to this table alone.
        int[] agentArtifactViewerKindMap = new int[ChatAgentArtifactViewerKind.values().length];
        try {
            agentArtifactViewerKindMap[ChatAgentArtifactViewerKind.Markdown.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            agentArtifactViewerKindMap[ChatAgentArtifactViewerKind.PlainText.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            agentArtifactViewerKindMap[ChatAgentArtifactViewerKind.System.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatAgentArtifactViewerKind = agentArtifactViewerKindMap;
        // PhotoPicker is numbered before Main, so lookups read PhotoPicker as 1 and Main as 2.
        int[] composerPlusSheetPageMap = new int[ChatComposerPlusSheetPage.values().length];
        try {
            composerPlusSheetPageMap[ChatComposerPlusSheetPage.PhotoPicker.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetPageMap[ChatComposerPlusSheetPage.Main.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatComposerPlusSheetPage = composerPlusSheetPageMap;
        // Camera is 7 in this table, but the icon-kind table below gives its own Camera 5. The two
        // are separate arrays, each indexed by its own enum's ordinals.
        int[] composerPlusSheetActionMap = new int[ChatComposerPlusSheetAction.values().length];
        try {
            // AddFile is listed first at 1, and File is near the end at 10. These are separate
            // constants with separate slots.
            composerPlusSheetActionMap[ChatComposerPlusSheetAction.AddFile.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetActionMap[ChatComposerPlusSheetAction.CreateImage.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetActionMap[ChatComposerPlusSheetAction.MeituanCoupon.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetActionMap[ChatComposerPlusSheetAction.Skills.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetActionMap[ChatComposerPlusSheetAction.CreateWebPage.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetActionMap[ChatComposerPlusSheetAction.WebSearch.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetActionMap[ChatComposerPlusSheetAction.Camera.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetActionMap[ChatComposerPlusSheetAction.WechatFile.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetActionMap[ChatComposerPlusSheetAction.Photo.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetActionMap[ChatComposerPlusSheetAction.File.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerPlusSheetActionMap[ChatComposerPlusSheetAction.Translate.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatComposerPlusSheetAction = composerPlusSheetActionMap;
        // Fourteen constants, each with its own try, so an absent icon name costs only its own
        // slot.
        int[] plusToolIconKindMap = new int[ChatPlusToolIconKind.values().length];
        try {
            plusToolIconKindMap[ChatPlusToolIconKind.Wechat.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            plusToolIconKindMap[ChatPlusToolIconKind.Wave.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            plusToolIconKindMap[ChatPlusToolIconKind.Web.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            plusToolIconKindMap[ChatPlusToolIconKind.Coupon.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            plusToolIconKindMap[ChatPlusToolIconKind.Camera.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            plusToolIconKindMap[ChatPlusToolIconKind.Image.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            plusToolIconKindMap[ChatPlusToolIconKind.File.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            plusToolIconKindMap[ChatPlusToolIconKind.FolderPlus.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // CreateImage is 9 here but 2 in the composer-action table. The name is the same, but
            // the enum and the number differ.
            plusToolIconKindMap[ChatPlusToolIconKind.CreateImage.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            plusToolIconKindMap[ChatPlusToolIconKind.DeepSearch.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            plusToolIconKindMap[ChatPlusToolIconKind.Chat.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            plusToolIconKindMap[ChatPlusToolIconKind.Bot.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            plusToolIconKindMap[ChatPlusToolIconKind.Skills.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            plusToolIconKindMap[ChatPlusToolIconKind.CreateWebPage.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatPlusToolIconKind = plusToolIconKindMap;
        // Hidden takes 3 here. The reference-preview table gives its own Hidden 6.
        int[] emptyStartPresentationMap = new int[ChatEmptyStartPresentation.values().length];
        try {
            emptyStartPresentationMap[ChatEmptyStartPresentation.Standard.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            emptyStartPresentationMap[ChatEmptyStartPresentation.WebContextSuggestions.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            emptyStartPresentationMap[ChatEmptyStartPresentation.Hidden.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatEmptyStartPresentation = emptyStartPresentationMap;
        // Two link actions, with OpenWeb listed first.
        int[] messageLinkActionMap = new int[ChatMessageLinkAction.values().length];
        try {
            messageLinkActionMap[ChatMessageLinkAction.OpenWeb.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            messageLinkActionMap[ChatMessageLinkAction.DownloadGeneratedImage.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatMessageLinkAction = messageLinkActionMap;
        // ActionButton and Menu fill slots 1 and 2. Any other slot value in this enum reads 0.
        int[] assistantActionIconSlotMap = new int[ChatAssistantActionIconSlot.values().length];
        try {
            assistantActionIconSlotMap[ChatAssistantActionIconSlot.ActionButton.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            assistantActionIconSlotMap[ChatAssistantActionIconSlot.Menu.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatAssistantActionIconSlot = assistantActionIconSlotMap;
        // Six step kinds. File is 4 here and has no link to any other table's File.
        int[] thoughtProcessStepKindMap = new int[ChatThoughtProcessStepKind.values().length];
        try {
            thoughtProcessStepKindMap[ChatThoughtProcessStepKind.Reasoning.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            thoughtProcessStepKindMap[ChatThoughtProcessStepKind.Search.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            thoughtProcessStepKindMap[ChatThoughtProcessStepKind.Page.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            thoughtProcessStepKindMap[ChatThoughtProcessStepKind.File.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            thoughtProcessStepKindMap[ChatThoughtProcessStepKind.Archive.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            thoughtProcessStepKindMap[ChatThoughtProcessStepKind.Tool.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatThoughtProcessStepKind = thoughtProcessStepKindMap;
        // Failed is 1 here but 3 in the attachment-status table. Each table numbers its own enum
        // from 1.
        int[] imageGenerationContentStateMap = new int[ChatImageGenerationContentState.values().length];
        try {
            imageGenerationContentStateMap[ChatImageGenerationContentState.Failed.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            imageGenerationContentStateMap[ChatImageGenerationContentState.Placeholder.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            imageGenerationContentStateMap[ChatImageGenerationContentState.Images.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatImageGenerationContentState = imageGenerationContentStateMap;
        // Only two kinds are numbered. Any third constant in this enum would read 0.
        int[] browserUseExecutionStepKindMap = new int[ChatBrowserUseExecutionStepKind.values().length];
        try {
            browserUseExecutionStepKindMap[ChatBrowserUseExecutionStepKind.Markdown.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            browserUseExecutionStepKindMap[ChatBrowserUseExecutionStepKind.ToolStatus.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatBrowserUseExecutionStepKind = browserUseExecutionStepKindMap;
        // Five tones numbered 1 to 5. Error is 4 because of its place in this list.
        int[] messageBodyToneMap = new int[ChatMessageBodyTone.values().length];
        try {
            messageBodyToneMap[ChatMessageBodyTone.Primary.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            messageBodyToneMap[ChatMessageBodyTone.Secondary.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            messageBodyToneMap[ChatMessageBodyTone.Tool.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            messageBodyToneMap[ChatMessageBodyTone.Error.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            messageBodyToneMap[ChatMessageBodyTone.Status.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatMessageBodyTone = messageBodyToneMap;
        // Diagram is listed before Code, so Diagram maps to 1.
        int[] markdownMermaidModeMap = new int[ChatMarkdownMermaidMode.values().length];
        try {
            markdownMermaidModeMap[ChatMarkdownMermaidMode.Diagram.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            markdownMermaidModeMap[ChatMarkdownMermaidMode.Code.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatMarkdownMermaidMode = markdownMermaidModeMap;
        // Six highlight kinds. The table's length still follows values(), so extra kinds get slots
        // that read 0.
        int[] codeHighlightKindMap = new int[ChatCodeHighlightKind.values().length];
        try {
            codeHighlightKindMap[ChatCodeHighlightKind.Comment.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codeHighlightKindMap[ChatCodeHighlightKind.Keyword.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codeHighlightKindMap[ChatCodeHighlightKind.StringLiteral.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codeHighlightKindMap[ChatCodeHighlightKind.Number.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codeHighlightKindMap[ChatCodeHighlightKind.Property.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codeHighlightKindMap[ChatCodeHighlightKind.Function.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatCodeHighlightKind = codeHighlightKindMap;
        // CenterInside is 1 and CenterCrop is 2, following the listing order.
        int[] imageDisplayScaleModeMap = new int[ChatImageDisplayScaleMode.values().length];
        try {
            imageDisplayScaleModeMap[ChatImageDisplayScaleMode.CenterInside.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            imageDisplayScaleModeMap[ChatImageDisplayScaleMode.CenterCrop.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatImageDisplayScaleMode = imageDisplayScaleModeMap;
        // Six preview kinds. Hidden is last, at 6.
        int[] referencePreviewKindMap = new int[ChatReferencePreviewKind.values().length];
        try {
            referencePreviewKindMap[ChatReferencePreviewKind.WebUrl.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            referencePreviewKindMap[ChatReferencePreviewKind.Image.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            referencePreviewKindMap[ChatReferencePreviewKind.Document.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            referencePreviewKindMap[ChatReferencePreviewKind.FolderBookmark.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            referencePreviewKindMap[ChatReferencePreviewKind.ContextMention.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            referencePreviewKindMap[ChatReferencePreviewKind.Hidden.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatReferencePreviewKind = referencePreviewKindMap;
        // Chat is 1 and Search is 2. A third segment, if present, would read 0.
        int[] composerModeSegmentMap = new int[ChatComposerModeSegment.values().length];
        try {
            composerModeSegmentMap[ChatComposerModeSegment.Chat.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            composerModeSegmentMap[ChatComposerModeSegment.Search.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatComposerModeSegment = composerModeSegmentMap;
        // Uploading, Uploaded and Failed are numbered 1 to 3 in listing order.
        int[] attachmentStatusMap = new int[ChatAttachmentStatus.values().length];
        try {
            attachmentStatusMap[ChatAttachmentStatus.Uploading.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            attachmentStatusMap[ChatAttachmentStatus.Uploaded.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            attachmentStatusMap[ChatAttachmentStatus.Failed.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatAttachmentStatus = attachmentStatusMap;
        // This is the last table built. Once it is assigned, all 26 fields hold their arrays.
        int[] attachmentKindMap = new int[ChatAttachmentKind.values().length];
        try {
            attachmentKindMap[ChatAttachmentKind.Image.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            attachmentKindMap[ChatAttachmentKind.Document.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // This assignment completes the static block. Any read of a field before this point would
        // come only from inside this class's own initialization.
        $SwitchMap$com$bravador$ai$chat$ChatAttachmentKind = attachmentKindMap;
    }
}
