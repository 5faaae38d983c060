/*
 * Holds stateless composer rules and the style constants that go with them. The rules decide which
 * primary action the send button shows, what each plus-sheet action leads to, and whether the
 * composer counts as having content; the constants are hex colors for light and dark themes. Every
 * function takes its inputs as arguments and keeps no state, so callers may invoke them in any
 * order. Every plus-sheet transition returns the same shared empty sheet state and differs only in
 * its outcome.
 */
package com.bravador.ai.chat

internal object ChatComposerHelper {
    val composerHeight = 74f
    val collapsedHeight = 66f
    val expandedHeight = 74f

    val modeSegments = listOf(ChatComposerModeSegment.Chat, ChatComposerModeSegment.Search)


    fun modeLabel(segment: ChatComposerModeSegment): String = when (segment) {
        ChatComposerModeSegment.Chat -> "对话"
        ChatComposerModeSegment.Search -> "网页"
    }

    fun resolvePrimaryAction(
        text: String,
        attachments: List<ChatAttachment>,
        isStreaming: Boolean,
    ): ChatComposerPrimaryAction {
        // Streaming overrides everything, so the button stays Stop even with empty input.
        if (isStreaming) return ChatComposerPrimaryAction.Stop
        val hasText = text.trim().isNotEmpty()
        val hasUploadedAttachment = attachments.any { it.status == ChatAttachmentStatus.Uploaded }
        val allAttachmentsReady = attachments.all { it.status == ChatAttachmentStatus.Uploaded }
        // Text needs at least one non-whitespace character, and every attachment must be Uploaded.
        // For example, "  " with one Uploaded attachment gives Send, while "hi" with one
        // attachment in any other status gives Disabled. With no attachments, any() is false and
        // all() is true, so the text alone decides.
        return if ((hasText || hasUploadedAttachment) && allAttachmentsReady) {
            ChatComposerPrimaryAction.Send
        } else {
            ChatComposerPrimaryAction.Disabled
        }
    }

    fun resolvePlusSheetTransition(
        current: ChatComposerPlusSheetState,
        action: ChatComposerPlusSheetAction,
        mode: ChatMode,
    ): ChatComposerPlusSheetResult {
        // Only Skills is rejected in MultiModel mode, and it is checked before the when; every
        // other action maps normally in that mode.
        if (action == ChatComposerPlusSheetAction.Skills && mode == ChatMode.MultiModel) {
            return ChatComposerPlusSheetResult(
                state = emptyPlusSheetState,
                outcome = ChatComposerPlusSheetOutcome.Unsupported,
            )
        }
        // The when is an expression without else, so a new action value will not compile until it
        // gets a branch here.
        return when (action) {
            ChatComposerPlusSheetAction.WebSearch -> result(
                current = current,
                outcome = ChatComposerPlusSheetOutcome.EnableWebSearchMode,
            )
            ChatComposerPlusSheetAction.Skills -> result(
                current = current,
                outcome = ChatComposerPlusSheetOutcome.OpenSkills,
            )
            // These three actions share the same outcome and all open the file picker.
            ChatComposerPlusSheetAction.File,
            ChatComposerPlusSheetAction.AddFile,
            ChatComposerPlusSheetAction.Translate -> result(
                current = current,
                outcome = ChatComposerPlusSheetOutcome.PickFile,
            )
            ChatComposerPlusSheetAction.CreateWebPage -> result(
                current = current,
                outcome = ChatComposerPlusSheetOutcome.EnableWebPageCreationMode,
            )
            ChatComposerPlusSheetAction.Camera -> result(
                current = current,
                outcome = ChatComposerPlusSheetOutcome.CapturePhoto,
            )
            ChatComposerPlusSheetAction.Photo -> result(
                current = current,
                outcome = ChatComposerPlusSheetOutcome.PickPhoto,
            )
            ChatComposerPlusSheetAction.CreateImage -> result(
                current = current,
                outcome = ChatComposerPlusSheetOutcome.ShowImageTemplatePanel,
            )
            ChatComposerPlusSheetAction.WechatFile -> result(
                current = current,
                outcome = ChatComposerPlusSheetOutcome.PickWechatFile,
            )
            ChatComposerPlusSheetAction.MeituanCoupon -> result(
                current = current,
                outcome = ChatComposerPlusSheetOutcome.SubmitMeituanCouponAssistant,
            )
        }
    }

    /**
     * Any single true flag makes the composer count as non-empty; streaming counts even when text,
     * draft, sheet and attachments are all empty.
     */
    fun hasComposerContent(
        hasText: Boolean,
        attachments: List<ChatAttachment>,
        hasDraft: Boolean,
        isStreaming: Boolean,
        hasSheetContent: Boolean,
    ): Boolean = isStreaming
        || hasText
        || hasDraft
        || hasSheetContent
        || attachments.isNotEmpty()

    /**
     * The branches are tried in order, so the dark checks win. For example, isDark=true with
     * isActive=false falls to the second branch and gives "#8D8D8D".
     */
    fun textColorFor(isDark: Boolean, isActive: Boolean): String = when {
        isDark && isActive -> "#FFFFFF"
        isDark -> "#8D8D8D"
        isActive -> "#202124"
        else -> "#8A90A0"
    }

    val defaultTheme = ChatBackToBottomButtonStyle()

    val primaryTextLight = "#FFFFFF"
    val primaryTextDark = "#252525"

    val inputBackgroundLight = "#FFFFFF"
    val inputBackgroundDark = "#252525"
    val inputBorderLight = "#E7E9ED"
    val inputBorderDark = "#3A3A3D"
    val inputTextLight = "#202124"
    val inputTextDark = "#FFFFFF"
    val placeholderLight = "#A3A7AF"
    val placeholderDark = "#969AA2"
    val iconLight = "#000000"
    val iconDark = "#FFFFFF"
    val secondaryIconLight = "#5F6673"
    val secondaryIconDark = "#5F6673"
    val segmentTrackLight = "#F5F6F8"
    val segmentThumbLight = "#FFFFFF"
    val dividerLight = "#DDE1EA"
    val dividerDark = "#474747"

    val panelLight = "#FFFFFF"
    val panelDark = "#252525"
    val panelBorderDark = "#3A3A3D"
    val panelSurfaceDark = "#292A2D"
    val panelBackgroundMuted = "#F1F1F3"
    /**
     * This is the one shared instance that every plus-sheet transition returns as its new state,
     * including the Unsupported case.
     */
    val emptyPlusSheetState = ChatComposerPlusSheetState()
    val defaultStyle = ChatComposerPlusSheetGlassStyle()

    private fun result(
        current: ChatComposerPlusSheetState,
        outcome: ChatComposerPlusSheetOutcome,
    ): ChatComposerPlusSheetResult {
        return ChatComposerPlusSheetResult(
            state = emptyPlusSheetState,
            outcome = outcome,
        )
    }
}
