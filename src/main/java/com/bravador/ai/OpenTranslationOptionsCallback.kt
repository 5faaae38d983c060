/*
 * Wraps the translation-options dispatch into a no-argument callback, so the UI can trigger it
 * without holding all of its dependencies.
 */
package com.bravador.ai

import android.content.SharedPreferences
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.WebBrowserTranslationState
import com.bravador.ai.home.webbrowser.WebPageTranslationApi
import kotlinx.coroutines.CoroutineScope

/**
 * The selected tab, isAuthenticated and accessToken are plain values fixed when this object is
 * built. A callback kept across recompositions therefore sees stale login data. The WebView map,
 * translation map and MutableState holders are shared live objects, so changes to them are visible
 * at call time.
 */
internal class OpenTranslationOptionsCallback(
    private val selectedTab: HomeWebBrowserTab?,
    private val webViews: SnapshotStateMap<String, WebView>,
    private val onShowNotice: (String) -> Unit,
    private val translations: SnapshotStateMap<String, WebBrowserTranslationState>,
    private val isAuthenticated: Boolean,
    private val accessToken: String,
    private val onSkillAuthRequired: () -> Unit,
    private val translationApi: WebPageTranslationApi,
    private val coroutineScope: CoroutineScope,
    private val translationPreferences: SharedPreferences,
    private val translationLoginTab: MutableState<String?>,
    private val translationOptionsTab: MutableState<String?>,
) : () -> Unit {
    /**
     * Every constructor argument goes through unchanged to AppDispatchers.openTranslationOptions,
     * which decides on login, the options sheet and API use.
     */
    override fun invoke() {
        AppDispatchers.openTranslationOptions(
            selectedTab = selectedTab,
            webViews = webViews,
            onShowNotice = onShowNotice,
            translations = translations,
            isAuthenticated = isAuthenticated,
            accessToken = accessToken,
            onSkillAuthRequired = onSkillAuthRequired,
            translationApi = translationApi,
            coroutineScope = coroutineScope,
            translationPreferences = translationPreferences,
            translationLoginTab = translationLoginTab,
            translationOptionsTab = translationOptionsTab,
        )
    }
}
