package com.bravador.ai.chat

/** What picking a plus-sheet item leads to (ChatComposerHelper.resolvePlusSheetTransition). */
enum class ChatComposerPlusSheetOutcome {
    None,
    RequestPhotoLibraryAccess,
    PickPhoto,
    CapturePhoto,
    PickFile,
    PickWechatFile,
    ShowImageTemplatePanel,
    SubmitMeituanCouponAssistant,
    EnableWebSearchMode,
    EnableWebPageCreationMode,
    OpenSkills,
    Unsupported,
}
