/*
 * Draws two full-size overlays on top of the web browser box at z-index 37: the skills sheet and,
 * when a URL is selected, the Magic sheet. Visibility of the skills sheet, the pending request and
 * the selected URL all come from homeBannerState. The callbacks built here write back into that
 * state. Prompt and task callbacks hide the skills sheet before forwarding to the host. Closing
 * the Magic sheet clears the selected URL, which removes it on the next composition.
 */
package com.bravador.ai

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import com.bravador.ai.chat.skills.ChatSkillFilter
import com.bravador.ai.chat.skills.ChatSkillsApi
import com.bravador.ai.chat.skills.ChatSkillsSheetHost
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserScriptApi
import com.bravador.ai.home.webbrowser.MagicRunSelection
import com.bravador.ai.home.webbrowser.MagicSheet

/**
 * 网页浏览器上层的技能面板与 Magic 面板浮层。
 */
@Composable
internal fun BoxScope.HomeWebBrowserSkillOverlays(
    homeBannerState: HomeBannerState,
    unifiedSkillsService: ChatSkillsApi,
    scriptApi: AndroidHomeWebBrowserScriptApi,
    accessToken: String,
    onSkillPrompt: (String) -> Unit,
    onSkillTask: (String, String) -> Unit,
    onSkillAuthRequired: () -> Unit,
    handleMagicRunSelection: (String) -> Unit,
) {
    val magicSender = homeBannerState.isShown
    val skillsConfig = homeBannerState.pendingSource
    val createdAt = homeBannerState.pendingRequest
    val selectedUrl = homeBannerState.selectedUrl
    // Read once per composition and passed to the sheet host as its visibility flag.
    val booleanValue = magicSender.value
    // 网页脚本场景只展示网页脚本类技能
    val filter = if (skillsConfig.value is WebScriptSkillsConfig) ChatSkillFilter.WebScript else ChatSkillFilter.All
    val modifier = Modifier
        .fillMaxSize()
        .zIndex(37f)

    // Keyed on the state holders so the same lambda instance is reused until a holder changes.
    // Dismiss clears the pending request first, then hides the sheet.
    val onDismiss = remember(createdAt, magicSender) {
        {
            createdAt.value = null
            magicSender.value = false
        }
    }
    // Hiding comes before the host's prompt handler runs, so the sheet is already marked hidden
    // whatever the handler does.
    val onPrompt = remember(onSkillPrompt, magicSender) {
        { prompt: String ->
            magicSender.value = false
            onSkillPrompt(prompt)
        }
    }
    val onTask = remember(magicSender, onSkillTask) {
        { first: String, second: String ->
            magicSender.value = false
            onSkillTask(first, second)
        }
    }
    // Arguments are positional, so their order must match the ChatSkillsSheetHost parameter list.
    ChatSkillsSheetHost(
        booleanValue,
        unifiedSkillsService,
        accessToken,
        onDismiss,
        onPrompt,
        onTask,
        onSkillAuthRequired,
        modifier,
        filter,
        handleMagicRunSelection,
    )
    val selected = selectedUrl.value
    // The Magic sheet is composed only while a URL is selected. A null value removes it.
    if (selected != null) {
        val onClose = remember(selectedUrl) { { selectedUrl.value = null } }
        // A script's run goes to the host's runner; expand and collapse do nothing here.
        val onRun = remember(handleMagicRunSelection) { { selection: MagicRunSelection -> handleMagicRunSelection(selection.script.id) } }
        val onExpand = remember { {} }
        val onCollapse = remember { {} }
        // The URL captured in selected is passed, not the holder, so this sheet works on the value
        // read in this composition.
        MagicSheet(
            accessToken,
            scriptApi,
            selected,
            null,
            onClose,
            onRun,
            false,
            onExpand,
            onCollapse,
            Modifier.fillMaxSize().zIndex(37f),
        )
    }
}
