/*
 * Fills a lazy settings list with one item per section, followed by a logout item and an AI notice
 * item. Every section item gets the same user, appearance and preference values and the full set
 * of navigation callbacks, and SettingsMainSectionContent chooses what to show from its section.
 * The order of sections at invocation is the on-screen order.
 */
package com.bravador.ai

import androidx.compose.foundation.lazy.LazyListScope
import com.bravador.ai.home.AppIconOption
import com.bravador.ai.home.AppearanceMode
import com.bravador.ai.settings.DailySignInSettingsState
import com.bravador.ai.settings.SettingsMainSection
import com.bravador.ai.user.UserProfile

class SettingsMainLazyBuilder(
    val sections: ArrayList<SettingsMainSection>,
    val user: UserProfile,
    val appearanceMode: AppearanceMode,
    val appIcon: AppIconOption,
    val email: String,
    val nickname: String,
    val avatarUrl: String,
    val settings: DailySignInSettingsState,
    val showBadge: Boolean,
    val useDynamicColor: Boolean,
    val onOpenAccount: () -> Unit,
    val onOpenAppearance: () -> Unit,
    val onOpenAppIcon: () -> Unit,
    val onOpenLanguage: () -> Unit,
    val onOpenPrivacy: () -> Unit,
    val onOpenAbout: () -> Unit,
    val onOpenHelp: () -> Unit,
    val onOpenFeedback: () -> Unit,
    val onOpenNotifications: () -> Unit,
    val onOpenPrivacyPolicy: () -> Unit,
    val onOpenSync: () -> Unit,
    val onOpenDownloads: () -> Unit,
    val onOpenSearchEngine: () -> Unit,
    val onOpenExtensions: () -> Unit,
    val onOpenSkills: () -> Unit,
    val onOpenModels: () -> Unit,
    val onOpenDataSettings: () -> Unit,
    val onOpenReset: () -> Unit,
    val onOpenDebug: () -> Unit,
    val version: String,
    val onLogout: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Keys come from a section's position, so the third section is settings-main-section-2;
        // after a reorder a key follows the index, not the section.
        sections.forEachIndexed { i, section ->
            scope.item(key = "settings-main-section-$i") {
                SettingsMainSectionContent(
                    section,
                    user,
                    appearanceMode,
                    appIcon,
                    email,
                    nickname,
                    avatarUrl,
                    settings,
                    showBadge,
                    useDynamicColor,
                    onOpenAccount,
                    onOpenAppearance,
                    onOpenAppIcon,
                    onOpenLanguage,
                    onOpenPrivacy,
                    onOpenAbout,
                    onOpenHelp,
                    onOpenFeedback,
                    onOpenNotifications,
                    onOpenPrivacyPolicy,
                    onOpenSync,
                    onOpenDownloads,
                    onOpenSearchEngine,
                    onOpenExtensions,
                    onOpenSkills,
                    onOpenModels,
                    onOpenDataSettings,
                    onOpenReset,
                    onOpenDebug,
                    version
                )
            }
        }
        // The fixed keys never match the settings-main-section- prefix, which keeps every key in
        // this list unique, as LazyListScope requires.
        scope.item(key = "settings-main-logout") {
            SettingsLogoutContent(onLogout)
        }
        scope.item(key = "settings-main-ai-notice") {
            SettingsAiNoticeContent()
        }
    }
}
