/*
 * Wraps AppDispatchers.openTranslationOptions as a no-argument function value. It carries the tab,
 * its WebViews, the translation state map, the auth data, the API client, the coroutine scope, the
 * preferences and two MutableState<String?> holders. The only change made on the way is turning a
 * null access token into an empty string.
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

/** 网页内容语言选项入口。 */
private class TranslationOptionsAction(
    private val selectedTab: HomeWebBrowserTab,
    private val webViews: SnapshotStateMap<String, WebView>,
    private val onShowNotice: (String) -> Unit,
    private val translations: SnapshotStateMap<String, WebBrowserTranslationState>,
    private val isAuthenticated: Boolean,
    private val accessToken: String?,
    private val onSkillAuthRequired: () -> Unit,
    private val translationApi: WebPageTranslationApi,
    private val coroutineScope: CoroutineScope,
    private val translationPreferences: SharedPreferences,
    private val translationLoginTab: MutableState<String?>,
    private val translationOptionsTab: MutableState<String?>,
) : () -> Unit {
    /**
     * selectedTab, isAuthenticated and accessToken are plain values fixed when the instance is
     * built. If authentication changes, an instance built earlier still forwards the old flag and
     * token; the maps, states and preferences are read live.
     */
    override fun invoke() {
        AppDispatchers.openTranslationOptions(
            selectedTab = selectedTab,
            webViews = webViews,
            onShowNotice = onShowNotice,
            translations = translations,
            isAuthenticated = isAuthenticated,
            accessToken = accessToken.orEmpty(),
            onSkillAuthRequired = onSkillAuthRequired,
            translationApi = translationApi,
            coroutineScope = coroutineScope,
            translationPreferences = translationPreferences,
            translationLoginTab = translationLoginTab,
            translationOptionsTab = translationOptionsTab,
        )
    }
}
