package com.bravador.ai

import android.content.Context
import com.bravador.ai.deeplink.ExternalDeepLinkCoordinator
import com.bravador.ai.deeplink.ExternalDeepLinkEnvelope
import com.bravador.ai.referral.ReferralTracker

// The coupon referral share link is only recorded, not forwarded to the coordinator.
internal suspend fun externalDeepLinkInit(externalDeepLinkCoordinator: ExternalDeepLinkCoordinator, initialExternalDeepLink: ExternalDeepLinkEnvelope?, context: Context) { externalDeepLinkCoordinator.initialize(); initialExternalDeepLink?.let { envelope -> ReferralTracker.recordReferral(context, envelope.url); if (envelope.url != "app://www.app.example/mobile/v1/home/open?mode=chat&entry_key=coupon_referral&action=share") externalDeepLinkCoordinator.receive(envelope) } }
