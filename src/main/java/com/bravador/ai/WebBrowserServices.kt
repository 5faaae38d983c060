/*
 * Bundles the stores and API clients that the web browser feature depends on into one value that
 * can be passed around as a unit, with every member a read-only reference fixed at construction.
 */
package com.bravador.ai

import android.content.SharedPreferences
import com.bravador.ai.chat.skills.ChatSkillsApi
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserScriptApi
import com.bravador.ai.home.webbrowser.DesktopSiteHostStore
import com.bravador.ai.home.webbrowser.HomeWebBrowserLlmBridgeApi
import com.bravador.ai.home.webbrowser.HomeWebBrowserPinchCoachMarkStore
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.home.webbrowser.WebPageTranslationClient

/**
 * sharedPreferences is the only nullable member, so code that reads it must handle its absence.
 */
internal class WebBrowserServices(
    val snapshotStore: HomeWebBrowserSnapshotStore,
    val settingsStore: HomeWebBrowserSettingsStore,
    val desktopSiteStore: DesktopSiteHostStore,
    val unifiedSkillsService: ChatSkillsApi,
    val scriptService: AndroidHomeWebBrowserScriptApi,
    val pinchCoachMarkStore: HomeWebBrowserPinchCoachMarkStore,
    val llmBridgeService: HomeWebBrowserLlmBridgeApi,
    val translationApi: WebPageTranslationClient,
    val sharedPreferences: SharedPreferences?
)
