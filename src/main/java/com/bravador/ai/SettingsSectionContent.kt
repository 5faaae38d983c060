/*
 * A composable lambda body whose p2 is the Composer and p3 the change bits. Case 0 draws the
 * settings section card. Its content is a remembered copy of this class with caseIndex 1. That
 * copy emits one entry item per section entry, passing along every field unchanged. Both cases
 * skip their work when the composer allows it, and they wrap it in trace events only while tracing
 * is on.
 */
package com.bravador.ai

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.bravador.ai.home.AppIconOption
import com.bravador.ai.home.AppearanceMode

/** Case 0 renders the settings section card; the other case renders each entry inside that card. */
class SettingsSectionContent(
    val settings: com.bravador.ai.settings.SettingsMainSection,
    val userInfo: com.bravador.ai.user.UserInfo?,
    val appearanceMode: AppearanceMode,
    val appIconOption: AppIconOption,
    val title: String,
    val subtitle: String,
    val footer: String,
    val settingsState: com.bravador.ai.settings.SettingsState,
    val isLoggedIn: Boolean,
    val isPremium: Boolean,
    val onOpenAccount: Function0<Any?>,
    val onOpenAppearance: Function0<Any?>,
    val onOpenPrivacy: Function0<Any?>,
    val onOpenSync: Function0<Any?>,
    val onOpenLanguage: Function0<Any?>,
    val onOpenNotifications: Function0<Any?>,
    val onOpenDownloads: Function0<Any?>,
    val onOpenHistory: Function0<Any?>,
    val onOpenBookmarks: Function0<Any?>,
    val onOpenExtensions: Function0<Any?>,
    val onOpenAbout: Function0<Any?>,
    val onOpenHelp: Function0<Any?>,
    val onOpenFeedback: Function0<Any?>,
    val onOpenDeveloper: Function0<Any?>,
    val onSignOut: Function0<Any?>,
    val onToggleTheme: Function0<Any?>,
    val onToggleSync: Function0<Any?>,
    val onToggleAds: Function0<Any?>,
    val onToggleBeta: Function0<Any?>,
    val versionLabel: String,
    val caseIndex: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                // The first flag is false only when the masked bits equal exactly 16. For example,
                // changed 17 gives 17 ≠ 16, which forces execution, while changed 16 gives 16 and
                // leaves the choice to the composer.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        // This key and the source label only tag the trace section.
                        // traceEventStart and traceEventEnd must stay paired within this branch.
                        traceEventStart(
                            -2091701834, changed, -1,
                            "com.bravador.ai.SettingsMainContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:13199)"
                        )
                    }
                    // The nested lambda's key matches the trace key in the other case. It copies
                    // every field of this instance and changes only caseIndex to 1, so any new
                    // field must be passed both here and to the entry item call below.
                    SettingsSectionCard(
                        settings,
                        rememberComposableLambda(
                            -1499014880, true,
                            SettingsSectionContent(
                                settings,
                                userInfo,
                                appearanceMode,
                                appIconOption,
                                title,
                                subtitle,
                                footer,
                                settingsState,
                                isLoggedIn,
                                isPremium,
                                onOpenAccount,
                                onOpenAppearance,
                                onOpenPrivacy,
                                onOpenSync,
                                onOpenLanguage,
                                onOpenNotifications,
                                onOpenDownloads,
                                onOpenHistory,
                                onOpenBookmarks,
                                onOpenExtensions,
                                onOpenAbout,
                                onOpenHelp,
                                onOpenFeedback,
                                onOpenDeveloper,
                                onSignOut,
                                onToggleTheme,
                                onToggleSync,
                                onToggleAds,
                                onToggleBeta,
                                versionLabel,
                                1
                            ),
                            composer, 54
                        ),
                        composer, 48
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // When skipping, nothing is emitted, and the composer jumps past this group's
                    // previous content.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1499014880, changed, -1,
                            "com.bravador.ai.SettingsMainContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:13200)"
                        )
                    }
                    // The boolean is true for every entry except the last. For example, three
                    // entries get true, true, false, and a single entry gets false. With no
                    // entries nothing is emitted, though tracing still starts and ends.
                    settings.entries.forEachIndexed { index, entry ->
                        SettingsMainEntryItem(
                            entry,
                            userInfo,
                            appearanceMode,
                            appIconOption,
                            title,
                            subtitle,
                            footer,
                            settingsState,
                            isLoggedIn,
                            isPremium,
                            index < settings.entries.lastIndex,
                            onOpenAccount,
                            onOpenAppearance,
                            onOpenPrivacy,
                            onOpenSync,
                            onOpenLanguage,
                            onOpenNotifications,
                            onOpenDownloads,
                            onOpenHistory,
                            onOpenBookmarks,
                            onOpenExtensions,
                            onOpenAbout,
                            onOpenHelp,
                            onOpenFeedback,
                            onOpenDeveloper,
                            onSignOut,
                            onToggleTheme,
                            onToggleSync,
                            onToggleAds,
                            onToggleBeta,
                            versionLabel,
                            composer,
                            0,
                            0,
                            0,
                            0
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
