/*
 * Keeps each tab's page translation in step with the selected tab, tab editing, the translate
 * switch, app foreground state and the signed-in user. A lifecycle observer copies "at least
 * RESUMED" into a remembered flag. That flag is a key of the main effect, so moving to the
 * background or returning reruns it. The main effect either resets every tab's translation state
 * or reapplies cached translations and then calls translateCurrentPage for the selected web tab.
 * Two smaller effects bump the cache version when the user id changes and retry translation when
 * the access token changes.
 */
package com.bravador.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.bravador.ai.home.HomeWebBrowserState

@Composable
internal fun HomeWebBrowserTranslationEffects(
    state: HomeWebBrowserState,
    translateEnabled: Boolean,
    authCookieUserId: String,
    accessToken: String,
    tabCache: TabWebViewCache,
    translationState: TranslationDialogState
) {
    val tab = state.selectedTab()
    val titles = tabCache.titles
    val visible = translationState.visible
    val language = translationState.language
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The flag starts from the current lifecycle state, so it is right on the first composition
    // before any event arrives.
    val resumed = remember {
        mutableStateOf(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
    }
    DisposableEffect(lifecycle) {
        // The observer ignores which event fired and re-reads currentState, so any transition
        // updates the flag.
        val observer = LifecycleEventObserver { _, _ ->
            resumed.value = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        }
        lifecycle.addObserver(observer)
        // The observer is removed on dispose or when the lifecycle object changes, so no stale
        // owner keeps writing to the flag.
        onDispose { lifecycle.removeObserver(observer) }
    }
    LaunchedEffect(
        tab?.id,
        state.managingTabs,
        translateEnabled,
        resumed.value,
        state.tabs.map { it.id }
    ) {
        if (state.managingTabs || !translateEnabled) { // 编辑态或未开启翻译时清空所有页面译文
            state.tabs.forEach { it.translationState.value = WebPageTranslationState() }
            return@LaunchedEffect
        }

        // 后台时只清空译文态，不把当前页标成检测失败；回前台会按同一条件重新检测。
        if (!resumed.value) {
            state.tabs.forEach {
                // Tabs without an entry in the title cache are skipped by the safe call, but their
                // translation state is still reset.
                titles[it.id]?.translationDetectedLanguage = ""
                it.translationState.value = WebPageTranslationState()
            }
            return@LaunchedEffect
        }

        state.tabs.forEach { tabHolder ->
            titles[tabHolder.id]?.let(::applyCachedTranslation)
        }
        // Home tabs and tabs whose webViewKey is null are never translated. Their cached state is
        // still reapplied above.
        if (tab != null && !state.managingTabs && !tab.isHome && tab.webViewKey != null) {
            translateCurrentPage(tab, titles, visible)
        }
    }

    LaunchedEffect(authCookieUserId) {
        // Every cached title's metadataVersion goes up by one each time the user id changes,
        // including on the first composition.
        titles.values.forEach { cache ->
            cache.metadataVersion++
        }
    }

    // This effect is keyed only by the token. The switch, edit mode and resumed flag are read as
    // they stood in the composition that launched it, and changes to them alone do not rerun it.
    LaunchedEffect(accessToken) {
        if (accessToken.isBlank() || !translateEnabled || state.managingTabs || !resumed.value) return@LaunchedEffect
        if (tab != null && !tab.isHome && tab.webViewKey != null) {
            translateCurrentPage(tab, titles, visible, language)
        }
    }
}
