package com.bravador.ai.chat

// Enums the chat files switch over (order as in their *SwitchMap* classes).

enum class ChatComposerPlusSheetAction { WechatFile, Camera, Photo, CreateImage, MeituanCoupon, File, AddFile, Translate, CreateWebPage, WebSearch, Skills }

enum class ChatComposerKeyboardDismissReason { BackgroundTap, InactivePage, Submit, StateSelection, AttachmentMenu, PagerNavigation, HorizontalNavigation }

enum class ChatTtsPlaybackInterruptionReason { Regeneration, VoiceRecognition, ExternalAudio }

enum class ChatPromptSkillKind { Prompt, ImageGeneration, WebSearch, WebPageCreation, MeituanCouponRuntime }

enum class ChatReferencePreviewKind { WebUrl, Image, Document, FolderBookmark, ContextMention, Hidden }

enum class ChatMessageBodyTone { Primary, Secondary, Error, Tool, Status }

/** A message being read aloud: null when idle, Playing once its audio starts. */
enum class ChatReadAloudPhase { Preparing, Playing }

enum class ChatAsyncContentHeightChangeAction { Ignore, Apply, Defer }

enum class ChatGenerationHapticEvent { Started, Finished }

enum class ChatAssistantActionIconSlot { ActionButton, Menu }

enum class ChatCodeHighlightKind { Comment, Keyword, StringLiteral, Number, Property, Function }

enum class ChatComposerPlusSheetPage { Main, PhotoPicker }

enum class ChatImageDisplayScaleMode { CenterInside, CenterCrop }

enum class ChatMarkdownMermaidMode { Diagram, Code }

enum class ChatReadAloudAction { Start, Stop }

enum class ChatThoughtProcessStepKind { Reasoning, Search, Page, File, Archive, Tool }

enum class ChatVoicePermissionResultAction { ReturnToIdle, ShowPermissionDenied }
