/*
 * Builds composable lambdas for the chat screen. One renders a single thinking-mode option row
 * inside a model group and wires its callbacks to the shared selection state and the selection
 * controller. The other lays out a thought-process step: the message text first, then its tool
 * group, stacked in one column. Both return lambdas rather than drawing directly, so the caller
 * decides where and when they are composed.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.themedSpecColor

/**
 * The returned lambda captures the option and the state, and re-reads nothing until it is invoked.
 */
fun chatModelSelectionOptionContent(
    group: ChatModelGroup,
    option: ThinkingOption,
    selectedOption: MutableState<ThinkingOption?>,
    controller: ChatModelSelectionController,
    thinkingEnabled: Boolean,
    onOptionChange: (ThinkingMode, Boolean) -> Unit
): @Composable () -> Unit = {
    key(group.id, option) {
        // The row receives three callbacks: one records this option as selected, one only
        // dismisses, and one dismisses and then reports the chosen mode.
        ThinkingOptionRow(
            option.mode,
            option.title,
            { selectedOption.value = option },
            controller::dismiss,
            { mode: ThinkingMode ->
                controller.dismiss()
                // Dismissal runs before the change is reported; the current thinkingEnabled flag
                // is forwarded unchanged with the mode.
                onOptionChange(mode, thinkingEnabled)
            },
            null
        )
    }
}

fun chatThoughtProcessStepBody(
    message: ChatUiMessage,
    generating: Boolean,
    onOpenLink: (String) -> Unit,
    linkPreviewsByUrl: Map<String, ChatLinkPreviewUiState>,
    onOpenSearchResult: (ChatSearchResult, Int) -> Unit,
    onToolClick: (String) -> Unit
): @Composable () -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A null content skips the text block entirely and leaves only the tool group, if there is
        // one.
        message.content?.let { content ->
            if (ChatPlainTextDetector.isPlainText(content)) {
                // When the detector reports plain text, the markdown renderer is bypassed and the
                // generating flag is passed on.
                plainTextBlock(content, generating)
            } else {
                // Markdown gets a themed colour pair plus the link callback.
                markdownText(
                    content,
                    themedSpecColor("#5F6673", "#CFCFCF"),
                    15,
                    350,
                    onOpenLink
                )
            }
        }
        // A null tool group renders nothing, so a message may show text, tools, both or neither.
        message.toolGroup?.let { group ->
            toolMessageGroup(
                group,
                onOpenLink,
                linkPreviewsByUrl,
                onOpenSearchResult,
                onToolClick
            )
        }
    }
}
