package com.bravador.ai

import android.content.Context
import android.content.SharedPreferences
import android.webkit.WebView
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.SessionTokenRefresher
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.WebBrowserTranslationState
import com.bravador.ai.home.webbrowser.WebPageTranslationApi
import com.bravador.ai.home.webbrowser.WebPageTranslationBar
import com.bravador.ai.home.webbrowser.WebPageTranslationClient
import com.bravador.ai.home.webbrowser.WebPageTranslationLanguageDialog
import kotlinx.coroutines.CoroutineScope

/**
 * The page menu's 翻译 (OpenTranslationOptionsCallback, TranslationOptionsAction), written from their calls: the
 * selected tab's page gets the language options ([translationOptionsTab]); signed out, the tab waits for the login
 * ([translationLoginTab], which TranslationLoginSync turns into the options) and the sign-in is asked for. A tab
 * already translated keeps its translation, with the current token.
 */
internal fun AppDispatchers.openTranslationOptions(
    selectedTab: HomeWebBrowserTab?,
    webViews: SnapshotStateMap<String, WebView>,
    onShowNotice: (String) -> Unit,
    translations: SnapshotStateMap<String, WebBrowserTranslationState>,
    isAuthenticated: Boolean,
    accessToken: String,
    onSkillAuthRequired: () -> Unit,
    translationApi: WebPageTranslationApi,
    coroutineScope: CoroutineScope,
    translationPreferences: SharedPreferences,
    translationLoginTab: MutableState<String?>,
    translationOptionsTab: MutableState<String?>,
) {
    val tab = selectedTab?.takeIf { webViews[it.id] != null } ?: return
    if (!isAuthenticated || accessToken.isBlank()) {
        translationLoginTab.value = tab.id
        onSkillAuthRequired()
        return
    }
    translations[tab.id]?.accessToken = accessToken
    translationOptionsTab.value = tab.id
}

/**
 * The home browser's page translations: each tab's (by tab id), the app's translation client, the last language
 * chosen, and the tabs waiting for the login or showing the language options.
 */
internal class HomeWebBrowserTranslations(context: Context) {
    val translations = mutableStateMapOf<String, WebBrowserTranslationState>()
    val client: WebPageTranslationApi = WebPageTranslationClient(SessionTokenRefresher(SessionStore(context), BravadorAuthApi()))
    val preferences: SharedPreferences = context.getSharedPreferences("bravador_home_web_browser_settings", Context.MODE_PRIVATE)
    val loginTab = mutableStateOf<String?>(null)
    val optionsTab = mutableStateOf<String?>(null)

    /** The page menu's 翻译 for [tab]; signed out, [onShowNotice] asks for the sign-in. */
    fun openOptions(
        tab: HomeWebBrowserTab,
        webViews: SnapshotStateMap<String, WebView>,
        accessToken: String,
        scope: CoroutineScope,
        onShowNotice: (String) -> Unit,
    ): () -> Unit = OpenTranslationOptionsCallback(
        tab, webViews, onShowNotice, translations, accessToken.isNotBlank(), accessToken, { onShowNotice("登录后翻译") },
        client, scope, preferences, loginTab, optionsTab,
    )
}

/**
 * The selected tab's language options (翻译为, 开始翻译 starts the page's translation in the chosen language) and its
 * translation bar at the bottom: the language, stop / go on / sign in, and 原文, which takes the translation off.
 */
@Composable
internal fun BoxScope.HomeWebBrowserTranslationOverlay(
    state: HomeWebBrowserTranslations,
    tab: HomeWebBrowserTab,
    webViews: SnapshotStateMap<String, WebView>,
    accessToken: String,
    scope: CoroutineScope,
    onShowNotice: (String) -> Unit,
) {
    val translation = state.translations[tab.id]
    if (state.optionsTab.value == tab.id) {
        val chosen = remember(tab.id) {
            mutableStateOf(translation?.language ?: state.preferences.getInt(TRANSLATION_LANGUAGE_KEY, 0))
        }
        WebPageTranslationLanguageDialog(
            onSelect = { chosen.value = it as Int },
            onStart = {
                state.optionsTab.value = null
                state.preferences.edit().putInt(TRANSLATION_LANGUAGE_KEY, chosen.value).apply()
                webViews[tab.id]?.let { view ->
                    state.translations.remove(tab.id)?.dispose()
                    state.translations[tab.id] =
                        WebBrowserTranslationState(view, state.client, scope, accessToken, chosen.value).apply { start() }
                }
            },
            onDismiss = { state.optionsTab.value = null },
            // The start button is hidden while the page is being translated into the chosen language.
            showButton = translation != null && translation.language == chosen.value && translation.uiState.running,
            index = chosen.value,
        )
    }
    translation?.let {
        WebPageTranslationBar(
            it.uiState,
            onLanguage = { state.optionsTab.value = tab.id },
            onToggle = {
                when {
                    it.uiState.requiresLogin -> {
                        state.loginTab.value = tab.id
                        onShowNotice("登录后翻译")
                    }
                    it.uiState.running -> it.pause(false)
                    else -> it.resume()
                }
            },
            onRestore = { state.translations.remove(tab.id)?.dispose() },
            Modifier.align(Alignment.BottomCenter),
        )
    }
}

private const val TRANSLATION_LANGUAGE_KEY = "home_web_browser_translation_language"
