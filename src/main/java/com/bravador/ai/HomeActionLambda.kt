/*
 * Packs several no-argument home-screen actions into one function object, whose mode decides how
 * the five untyped constructor slots are cast. The primary constructor takes the slots in a fixed
 * order. The secondary constructor places settings arguments into them for mode 3, with the page
 * state in the first slot. Each invocation casts on demand, so a slot holding the wrong type fails
 * with ClassCastException only when the action is invoked, not when it is built.
 */
package com.bravador.ai

import android.app.Activity
import android.content.SharedPreferences
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.feedback.FeedbackEntryMode
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.settings.SettingsBackAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// mode 0：启动账号流程协程；1：切换到标签网格；2：重新加载当前页；3：设置页返回处理。
internal class HomeActionLambda(
    private val mode: Int,
    private val indexDraftWriter: State<*>,
    private val appContext: Any?,
    private val accountFallbackController: Any?,
    private val tabIdFactory: Any?,
    private val menuState: Any?,
) : () -> Unit {

    /**
     * Maps rootPage, onClose and the feedback and member-parent states into the appContext,
     * accountFallbackController, tabIdFactory and menuState slots.
     */
    constructor(
        rootPage: SettingsProfilePage,
        onClose: () -> Unit,
        pageState: MutableState<SettingsProfilePage>,
        feedbackState: MutableState<FeedbackEntryMode?>,
        memberParentState: MutableState<SettingsProfilePage?>,
    ) : this(3, pageState, rootPage, onClose, feedbackState, memberParentState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (mode) {
            0 -> {
                // Mode 0 runs the account step asynchronously in the given scope, so invoke
                // returns before that step finishes.
                val scope = appContext as CoroutineScope
                val prefs = accountFallbackController as SharedPreferences
                val session = tabIdFactory as SessionSnapshot
                val activity = menuState as Activity
                val state = indexDraftWriter as MutableState<Any?>
                scope.launch { bravadorAppStep(prefs, session, activity, state) }
            }
            // Mode 1 hands the slots straight to the grid transition, in a different order from
            // the field order.
            1 -> showGridWithTransition(
                appContext as String,
                accountFallbackController as WebView,
                tabIdFactory as State<*>,
                menuState as State<*>,
                indexDraftWriter,
            )
            2 -> {
                val tab = appContext as HomeWebBrowserTab?
                val cache = accountFallbackController as TabWebViewCache
                val webViews = tabIdFactory as SnapshotStateMap<String, WebView>
                val loadUrl = menuState as (WebView, String) -> Unit
                val menuVisible = indexDraftWriter as MutableState<Any?>
                AnalyzeTracker.trackEvent("reload_page", "current_page_menu")
                // A null tab skips reloading, but the menu is still dismissed. When
                // markLocalTabDiscarded returns true, the tab counts as handled and nothing is
                // loaded here.
                if (tab != null) {
                    val tabId = tab.id
                    if (!cache.markLocalTabDiscarded(tab)) {
                        // Prefers the live WebView's current URL over the tab's stored one, and
                        // with neither it falls back to reload. A tab with no cached WebView gets
                        // neither a load nor a reload.
                        val url = webViews[tabId]?.url ?: tab.url
                        if (url != null) {
                            webViews[tabId]?.let { loadUrl(it, url) }
                        } else {
                            webViews[tabId]?.reload()
                        }
                    }
                }
                MenuStates.dismiss(menuVisible)
            }
            else -> {
                val rootPage = appContext as SettingsProfilePage
                val onClose = accountFallbackController as () -> Unit
                val pageState = indexDraftWriter as MutableState<SettingsProfilePage>
                val feedbackState = tabIdFactory as MutableState<FeedbackEntryMode?>
                val memberParentState = menuState as MutableState<SettingsProfilePage?>
                val page = pageState.value
                val feedbackOpen = feedbackState.value != null
                val memberParent = memberParentState.value
                // Chooses the back action in priority order. Main always closes. Membership and
                // usage pages return to their recorded parent. An open complaint closes only the
                // feedback list. The root page closes, and any other page goes to Main. Example:
                // RemainingUsage with a null parent falls through, so it closes if it is the root
                // page and otherwise goes to Main.
                val action = when {
                    page == SettingsProfilePage.Main -> SettingsBackAction.Close
                    (page == SettingsProfilePage.MembershipPlan || page == SettingsProfilePage.RemainingUsage) &&
                        memberParent != null -> SettingsBackAction.MemberParent
                    page == SettingsProfilePage.FeedbackComplaint && feedbackOpen -> SettingsBackAction.FeedbackList
                    page == rootPage -> SettingsBackAction.Close
                    else -> SettingsBackAction.Main
                }
                when (action) {
                    SettingsBackAction.Close -> onClose()
                    SettingsBackAction.FeedbackList -> feedbackState.value = null
                    SettingsBackAction.MemberParent -> {
                        // Restores the recorded parent, then clears it so that a later back press
                        // follows the normal rules.
                        pageState.value = memberParentState.value ?: SettingsProfilePage.Main
                        memberParentState.value = null
                    }
                    SettingsBackAction.Main -> pageState.value = SettingsProfilePage.Main
                }
            }
        }
    }
}
