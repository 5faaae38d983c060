/*
 * Glue functions that the home screen calls to route UI events to the action objects, presenter
 * and preference stores passed in as parameters. Each function receives the state holders it
 * changes as MutableState arguments and writes them directly, so Compose observers react to the
 * new values. The two marketing popup functions follow one pattern: read the currently resolved
 * popup, persist a flag and a handled timestamp, emit a tracking event, then clear the popup
 * state. The coupon guide and mobile promotion reward functions likewise hide their prompt by
 * setting a Boolean state to false, before starting any follow-up flow or instead of one.
 */
package com.bravador.ai.homev2.container

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.constants.AppConstants
import util.reportPopupActionResult
import com.bravador.ai.SettingsProfilePage
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.SkillIdResolver
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.home.marketing.MarketingPopupPersistence
import com.bravador.ai.home.webbrowser.HomeWebBrowserMagicRunSelection
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.container.actions.HomeV2WebNavigationActions
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions
import com.bravador.ai.homev2.container.actions.HomeV2SettingsActions
import com.bravador.ai.homev2.input.HomeV2ComposerRuntime
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import com.bravador.ai.ui.screens.member.MemberUsageHubTab
import com.bravador.ai.upgrade.AppUpgradeController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 浏览器端有待打开的地址时，转给网页预览后清空。
internal fun syncWebPreviewUrl(
    browserPort: HomeV2LiveBrowserPort,
    webPreviewUrl: MutableState<String>
) {
    // Nothing happens when no value is pending, so repeated calls leave webPreviewUrl unchanged.
    browserPort.pendingDiagnosticId.value?.let { diagnosticId ->
        webPreviewUrl.value = diagnosticId
        // Clearing the value after copying it makes the hand-off one-shot, so a later call will
        // not push the same value again.
        browserPort.pendingDiagnosticId.value = null
    }
}

// 这里只转调 Skill Portal。

internal fun runSkillPortal(
    actions: HomeV2WebNavigationActions,
    selection: HomeWebBrowserMagicRunSelection
) {
    actions.runSkillPortalInHomeWebBrowser(selection)
}

// 直接转调首页 Toast 提示。

internal fun showHomeToast(
    actions: HomeV2NoticeActions,
    message: String
) {
    actions.showHomeToast(message)
}

// 领取时先记录引导状态、收起引导并上报，再交给输入组件发起领券。

internal fun claimDailyMeituanCoupon(
    inputComponent: HomeV2LiveInputComponent,
    accessToken: String,
    onRequestLogin: () -> Unit,
    store: com.bravador.ai.home.MeituanCouponGuidePrefs,
    showDailyMeituanCouponGuide: MutableState<Boolean>
) {
    // The guide is marked as shown before the coupon flow starts, so it counts as shown even if
    // the flow stops at onRequestLogin.
    store.markCouponGuideShown()
    showDailyMeituanCouponGuide.value = false
    AnalyzeTracker.instance.trackMeituanCouponClicked("daily_home_guide")
    // The "daily_home_guide" source string marks this click as coming from the guide; the
    // marketing popup path calls startCouponFlow without this tracker call.
    inputComponent.presenter.startCouponFlow(
        accessToken = accessToken,
        onAuthRequired = onRequestLogin
    )
}

// 关闭时记录引导状态并收起引导。

internal fun dismissDailyMeituanCouponGuide(
    store: com.bravador.ai.home.MeituanCouponGuidePrefs,
    showDailyMeituanCouponGuide: MutableState<Boolean>
) {
    store.markCouponGuideShown()
    showDailyMeituanCouponGuide.value = false
}

// 营销弹窗先标记 dismissed 并上报，再清空当前展示目标。

internal fun dismissMarketingPopup(
    coordinator: com.bravador.ai.home.marketing.MarketingPopupCoordinator,
    resolvedMarketingPopup: MutableState<com.bravador.ai.home.marketing.ResolvedMarketingPopup?>
) {
    // With no popup resolved the call does nothing, so a second dismissal after the state is
    // cleared writes nothing.
    val current = resolvedMarketingPopup.value ?: return
    // The dismissed flag key includes both the payload version and the popupId, while the handled
    // timestamp key uses only the popupId; apply() queues the write without blocking the caller.
    coordinator.persistence.preferences.edit()
        .putBoolean(
            MarketingPopupPersistence.keyPrefix(current.payload.version, current.payload.popupId) + ".dismissed",
            true
        )
        .putLong(MarketingPopupPersistence.handledKey(current.payload.popupId), System.currentTimeMillis())
        .apply()
    coordinator.eventTracker("marketing_popup_dismissed", current)
    resolvedMarketingPopup.value = null
}

// 营销 CTA 先记录 clicked 并上报，再按动作类型分发，最后上报执行结果。

internal fun executeMarketingPopupAction(
    coordinator: com.bravador.ai.home.marketing.MarketingPopupCoordinator,
    noticeActions: HomeV2NoticeActions,
    webNavigationActions: HomeV2WebNavigationActions,
    inputComponent: HomeV2LiveInputComponent,
    accessToken: String,
    onRequestLogin: () -> Unit,
    scope: CoroutineScope,
    resolvedMarketingPopup: MutableState<com.bravador.ai.home.marketing.ResolvedMarketingPopup?>,
    uiState: MutableState<HomeUiState>,
    context: Context,
    appUpgradeController: AppUpgradeController
) {
    // As in dismissMarketingPopup, a null popup ends the call before any write or tracking.
    val current = resolvedMarketingPopup.value ?: return
    val action = current.payload.action
    coordinator.persistence.preferences.edit()
        .putBoolean(
            MarketingPopupPersistence.keyPrefix(current.payload.version, current.payload.popupId) + ".clicked",
            true
        )
        .putLong(MarketingPopupPersistence.handledKey(current.payload.popupId), System.currentTimeMillis())
        .apply()
    coordinator.eventTracker("marketing_popup_clicked", current)
    // The popup is cleared before dispatch, so it closes even when the action turns out to be
    // unsupported.
    resolvedMarketingPopup.value = null
    // Types outside AppConstants.toolNames exit early with the upgrade toast and an "unsupported"
    // result, which skips the UI reset below.
    if (action.type !in AppConstants.toolNames) {
        noticeActions.showHomeToast("当前版本暂不支持，请升级后重试")
        reportPopupActionResult(
            operation = "marketing_popup_action_result",
            popup = current,
            result = "unsupported"
        )
        return
    }
    // This line is reached only for types in toolNames, so the home UI returns to its initial
    // state before the chosen action runs.
    uiState.value = HomeUiState.createInitial()
    val handled = when (action.type) {
        "upgrade_app" -> {
            // The upgrade runs in a coroutine, so handled becomes true as soon as it is launched,
            // not when the upgrade finishes.
            scope.launch {
                executeUpgradeApp(appUpgradeController = appUpgradeController)
            }
            true
        }
        "meituan_coupon" -> {
            inputComponent.presenter.startCouponFlow(
                accessToken = accessToken,
                onAuthRequired = onRequestLogin
            )
            true
        }
        "image_generation" -> {
            inputComponent.presenter.startImageGeneration(
                accessToken = accessToken,
                onRequestLogin = onRequestLogin
            )
            true
        }
        "open_web" -> {
            // A missing url becomes an empty string rather than skipping the call.
            webNavigationActions.openWebPreview(action.url.orEmpty())
            true
        }
        "runtime_skill" -> {
            HomeV2ComposerRuntime.selectRuntimeTaskShortcut(
                presenter = inputComponent.presenter,
                accessToken = accessToken,
                skillId = action.skillId.orEmpty(),
                onRequestLogin = onRequestLogin
            )
            true
        }
        "finance_skill" -> {
            // finance_skill ignores action.skillId and uses the default id from SkillIdResolver.
            HomeV2ComposerRuntime.selectRuntimeTaskShortcut(
                presenter = inputComponent.presenter,
                accessToken = accessToken,
                skillId = SkillIdResolver.getDefaultSkillId(),
                onRequestLogin = onRequestLogin
            )
            true
        }
        "open_deep_link" -> {
            // handled is false if startActivity throws, for example when no activity matches the
            // parsed Uri; a type listed in toolNames but not matched here also yields false.
            runCatching {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url.orEmpty())))
            }.isSuccess
        }
        else -> false
    }
    // Types that pass the toolNames check but are not handled get the same toast as the early
    // exit.
    if (!handled) {
        noticeActions.showHomeToast("当前版本暂不支持，请升级后重试")
    }
    // One result is reported per call, with "dispatched" or "unsupported" matching handled.
    reportPopupActionResult(
        operation = "marketing_popup_action_result",
        popup = current,
        result = if (handled) "dispatched" else "unsupported"
    )
}

// 查看移动端推广奖励时收起弹窗，并切到剩余用量的优惠券页。

internal fun viewMobilePromotionReward(
    settingsActions: HomeV2SettingsActions,
    showMobilePromotionReward: MutableState<Boolean>
) {
    // Both outcomes of this prompt only change the Boolean and open pages; neither function writes
    // preferences or tracking events, unlike the coupon guide and marketing popup paths.
    showMobilePromotionReward.value = false
    settingsActions.openSettings(
        SettingsProfilePage.RemainingUsage,
        MemberUsageHubTab.Coupons
    )
}

// 稍后关闭不写业务事实，只收起当前窗口。

internal fun dismissMobilePromotionReward(showMobilePromotionReward: MutableState<Boolean>) {
    showMobilePromotionReward.value = false
}
