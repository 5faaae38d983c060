package com.bravador.ai

import android.content.Context
import com.bravador.ai.deeplink.ExternalDeepLinkCoordinator
import com.bravador.ai.deeplink.ExternalDeepLinkEnvelope
import com.bravador.ai.referral.ReferralTracker
import kotlinx.coroutines.flow.Flow

/**
 * As at start-up, each envelope's referral is recorded, and every one but the coupon referral share link goes to the
 * coordinator.
 */
internal suspend fun externalDeepLinkEvents(externalDeepLinkRequests: Flow<ExternalDeepLinkEnvelope>, context: Context, externalDeepLinkCoordinator: ExternalDeepLinkCoordinator) { externalDeepLinkRequests.collect { envelope -> ReferralTracker.recordReferral(context, envelope.url); if (envelope.url != "app://www.app.example/mobile/v1/home/open?mode=chat&entry_key=coupon_referral&action=share") externalDeepLinkCoordinator.receive(envelope) } }
