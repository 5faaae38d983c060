/*
 * Builds composable slot lambdas for the chat composer. One wraps the input bar in a horizontally
 * scrollable row, and the other hosts a lazily built suggestion list. Both functions return
 * `@Composable () -> Unit` instead of being composables, so callers can hand them to layouts as
 * content slots. Busy state turns off both horizontal scrolling and the primary action. The
 * suggestion list caches its item builder and rebuilds it only when an input changes.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.bravador.ai.homev2.input.BoundedHeightLayout
import com.bravador.ai.homev2.input.HomeV2HistoryLazyContent
import com.bravador.ai.homev2.input.HomeV2SearchFaviconCache

/** Horizontally scrollable row hosting the composer input bar; scrolling is off while [busy]. */
internal fun chatComposerRowContent(
    scrollState: ScrollState,
    busy: Boolean,
    flags: ChatComposerFlags,
    actionEnabled: Boolean,
    inputText: String,
    hintText: String,
    presentation: ChatComposerHostPresentation,
    onAttachClick: () -> Unit,
    onToolsClick: () -> Unit,
    onModelClick: () -> Unit,
    onSendClick: () -> Unit,
    onStopClick: () -> Unit,
    executionMode: ChatExecutionMode
): @Composable () -> Unit = {
    Row(
        modifier = Modifier
            .horizontalScroll(scrollState, enabled = !busy)
            .padding(bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Arguments are positional, so their order must match the parameters of
        // ChatComposerInputBar. The action flag is actionEnabled && !busy, so actionEnabled=true
        // with busy=true gives false.
        ChatComposerInputBar(
            inputText,
            flags.attachEnabled,
            flags.toolsEnabled,
            flags.modelPickerEnabled,
            hintText,
            flags.sendEnabled,
            actionEnabled && !busy,
            presentation,
            onAttachClick,
            onToolsClick,
            onModelClick,
            onSendClick,
            onStopClick,
            executionMode = executionMode
        )
    }
}

/** Suggestion list shown below the browser search field. */
internal fun homeV2BrowserSuggestionContent(
    modifier: Modifier,
    reversed: Boolean,
    showDeleteAction: Boolean,
    creativeImageLabel: String,
    selectedSkills: List<ChatSkill>,
    onPlusClick: (Any?, Any?, Any?) -> Unit,
    hapticFeedback: HapticFeedback,
    keyboardController: SoftwareKeyboardController?,
    onSkillSelected: (Any?) -> Unit,
    onSkillRemoved: (Any?) -> Unit,
    chatFaviconCache: HomeV2SearchFaviconCache,
    sharedUris: List<String>,
    sharedTexts: List<String>
): @Composable () -> Unit = {
    Box(modifier = modifier.fillMaxWidth()) {
        // Remembered so the scroll position survives recomposition, even when the content lambda
        // below is rebuilt.
        val listState = rememberLazyListState()
        // The item builder is rebuilt only when one of these twelve keys stops being equal to its
        // previous value. A caller that passes a new lambda instance on each recomposition
        // therefore forces a rebuild every time.
        val content = remember(
            creativeImageLabel,
            selectedSkills,
            onPlusClick,
            showDeleteAction,
            hapticFeedback,
            keyboardController,
            onSkillSelected,
            onSkillRemoved,
            chatFaviconCache,
            reversed,
            sharedUris,
            sharedTexts
        ) {
            // Argument order differs from the key order above: sharedUris and sharedTexts come
            // third and fourth here.
            HomeV2HistoryLazyContent(
                creativeImageLabel,
                selectedSkills,
                sharedUris,
                sharedTexts,
                onPlusClick,
                showDeleteAction,
                hapticFeedback,
                keyboardController,
                onSkillSelected,
                onSkillRemoved,
                chatFaviconCache,
                reversed
            )
        }
        // The user can scroll only when reversed is true and no delete action is shown. For
        // example, reversed=true with showDeleteAction=true leaves the list fixed.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .layout(BoundedHeightLayout(1))
                .testTag("homeV2.browserSuggestions"),
            state = listState,
            contentPadding = PaddingValues(start = 20.dp, top = 6.dp, end = 16.dp, bottom = 8.dp),
            userScrollEnabled = reversed && !showDeleteAction,
            content = content
        )
    }
}
