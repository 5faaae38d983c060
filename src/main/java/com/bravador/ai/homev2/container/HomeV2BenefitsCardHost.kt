package com.bravador.ai.homev2.container

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.home.HomeDrawerBenefitIcon
import com.bravador.ai.home.HomeDrawerBenefitRow
import com.bravador.ai.home.DrawerFeaturedSavings
import androidx.compose.ui.Modifier
import com.bravador.ai.member.MemberApi
import com.bravador.ai.referral.CouponReferralApi
import com.bravador.ai.referral.DeviceRiskChecker
import com.bravador.ai.settings.DailySignInSettingsPhase
import com.bravador.ai.settings.DailySignInSettingsState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * The member rows of the drawer's benefits card (HomeDrawerBenefitRow) with its coupon-referral entry, as
 * the drawer's presentation and actions wire them (HomeV2DrawerPresentation, RefreshDrawerMemberAction,
 * HomeV2ReferralEntryActions, ReferralEntryOpenAction; they wait with the drawer, and the card's other
 * rows with the drawer's routes):
 * - the plan badge comes from a fresh member-level lookup kept only for the account that asked;
 * - "邀请有礼" shows only while the referral activity is visible to this account (CouponReferralApi.loadAccess);
 *   a tap re-reads the stored session and opens <web>/activity/coupon-referral/app only while it is
 *   still the same user and token;
 * - "会员计划" opens the membership site (MembershipCallbackAction) in the home's web tab;
 * both pages open through [openWeb], the home's HomeBrowserActions.openWebPreview;
 * - "AI省钱助手" (the drawer's featured savings row) opens the savings hub, told whether the plan is a paid one;
 * - "每日签到" shows [dailySignIn] (HomeV2AccountActions' row state; hidden while the activity is closed or no one is
 *   signed in) as HomeDrawerBenefitsCard draws it: only Available and Error can be tapped ([onDailySignIn]).
 */
@Composable
internal fun HomeV2BenefitsCardHost(
    userId: String,
    accessToken: String,
    openWeb: (String) -> Unit,
    onOpenSavings: (Boolean) -> Unit,
    dailySignIn: DailySignInSettingsState = DailySignInSettingsState(DailySignInSettingsPhase.Hidden, 0),
    onDailySignIn: () -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val planKey = remember(userId, accessToken) { mutableStateOf("free") }
    val referralVisible = remember(userId, accessToken) { mutableStateOf(false) }
    val opening = remember { mutableStateOf(false) }
    val currentToken = rememberUpdatedState(accessToken)
    val webOrigin = "https://web.app.example"
    LaunchedEffect(userId, accessToken) {
        if (userId.isBlank() || accessToken.isBlank()) return@LaunchedEffect
        val level = MemberApi().fetchMemberLevel(accessToken, userId)
        // A lookup that finishes after the account changed is dropped.
        if (currentToken.value == accessToken) level.value?.let { planKey.value = it.memberLevel }
        val access = try {
            CouponReferralApi(deviceReportProvider = DeviceRiskChecker(context.applicationContext)::assess).loadAccess(accessToken, userId)
        } catch (cause: CancellationException) {
            throw cause
        } catch (_: Exception) {
            null
        }
        referralVisible.value = access?.visible == true && currentToken.value == accessToken
    }

    androidx.compose.foundation.layout.Column {
        DrawerFeaturedSavings({ onOpenSavings(planKey.value.trim().lowercase() != "free") }, Modifier)
        if (referralVisible.value) {
            HomeDrawerBenefitRow("邀请有礼", HomeDrawerBenefitIcon.CouponReferral, {
                // Taps while an earlier one still re-reads the session are ignored.
                if (!opening.value) {
                    opening.value = true
                    scope.launch {
                        try {
                            val session = SessionStore(context.applicationContext).snapshot()
                            if (session.isLoggedIn && session.userId == userId && session.getAccessToken() == accessToken) {
                                openWeb("$webOrigin/activity/coupon-referral/app")
                            }
                        } finally {
                            opening.value = false
                        }
                    }
                }
            })
        }
        // "pro" shows its badge, as the drawer's card does.
        val badge = if (planKey.value.trim().lowercase() == "pro") "Pro" else null
        HomeDrawerBenefitRow("会员计划", HomeDrawerBenefitIcon.Membership, { openWeb("https://www.app.example") }, badge = badge)
        val phase = dailySignIn.phase
        if (phase != DailySignInSettingsPhase.Hidden) {
            HomeDrawerBenefitRow(
                title = "每日签到",
                icon = HomeDrawerBenefitIcon.DailySignIn,
                onClick = onDailySignIn,
                subtitle = if (phase == DailySignInSettingsPhase.Available) null else dailySignIn.statusText(),
                enabled = phase == DailySignInSettingsPhase.Available || phase == DailySignInSettingsPhase.Error,
            )
        }
    }
}
