/*
 * Builds and caches the home widget's usage snapshot for whichever account the credential provider
 * currently reports. Each entry point first switches the store to that account, then reads or
 * writes the snapshot under the store's lock. refresh fetches the summary and then the coupons,
 * and re-checks the credentials after each request. merge and mergeResetCoupons apply data fetched
 * elsewhere under the same credential checks.
 */
package com.bravador.ai.homewidget

import com.bravador.ai.member.MemberCouponListResponse
import com.bravador.ai.member.MemberCouponStatus
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.member.MemberResult
import com.bravador.ai.member.MemberSummary

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId

import java.util.Locale

class HomeWidgetUsageRefresher(
  private val store: HomeWidgetUsageStore,
  private val entryProvider: suspend () -> HomeWidgetCredentials?,
  private val fetchUsage: suspend (HomeWidgetCredentials) -> MemberResult<MemberSummary>,
  private val fetchCoupons: suspend (HomeWidgetCredentials) -> MemberResult<MemberCouponListResponse>,
  private val now: () -> Long = { System.currentTimeMillis() },
  private val zone: () -> ZoneId = { ZoneId.systemDefault() },
) {
  // Reads only the cached snapshot with no network call; if there is no snapshot for this user,
  // the status is Unavailable.
  suspend fun loadUsage(): HomeWidgetContent {
    val credentials = entryProvider()
    store.switchUser(credentials?.userId)
    if (credentials == null) return HomeWidgetContent.LOGGED_OUT

    val snapshot = readSnapshot(credentials.userId)
    return HomeWidgetContent(
      snapshot = snapshot,
      status = if (snapshot == null) HomeWidgetStatus.Unavailable else HomeWidgetStatus.Ready,
    )
  }

  suspend fun merge(
    credentials: HomeWidgetCredentials,
    summary: MemberSummary,
  ): Boolean {
    // Rejects a summary for another user or stale credentials, and carries over the cached coupon
    // count because buildWidgetData takes it separately.
    if (summary.userId != credentials.userId) return false
    if (entryProvider() != credentials) return false
    store.switchUser(credentials.userId)
    val snapshot = readSnapshot(credentials.userId)
    return writeSnapshot(
      userId = credentials.userId,
      snapshot = buildWidgetData(summary, snapshot?.resetCouponCount),
    )
  }

  suspend fun mergeResetCoupons(
    credentials: HomeWidgetCredentials,
    coupons: MemberCouponListResponse,
  ): Boolean {
    if (entryProvider() != credentials) return false
    store.switchUser(credentials.userId)
    // Without an existing snapshot there is nothing to attach the count to, so this returns false.
    val snapshot = readSnapshot(credentials.userId) ?: return false
    return writeSnapshot(
      userId = credentials.userId,
      snapshot = snapshot.copy(resetCouponCount = coupons.countUnused()),
    )
  }

  suspend fun refresh(): HomeWidgetContent {
    val credentials = entryProvider()
    store.switchUser(credentials?.userId)
    if (credentials == null) return HomeWidgetContent.LOGGED_OUT
    val snapshot = readSnapshot(credentials.userId)
    val result = fetchUsage(credentials)
    // The signed-in account may have changed while the request was running.
    if (entryProvider() != credentials) {
      return loadUsage()
    }
    // A 401 keeps the cached snapshot but flags that sign-in is needed, and coupons are not
    // fetched.
    if (result.statusCode == 401) {
      return HomeWidgetContent(
        snapshot = snapshot,
        status = HomeWidgetStatus.AuthenticationRequired,
      )
    }

    // A failed call, a missing body or a summary for another user all fall back to the cached
    // snapshot.
    val summary = result.value
      ?.takeIf { result.isSuccess && it.userId == credentials.userId }
    if (summary == null) {
      return HomeWidgetContent(
        snapshot = snapshot,
        status = if (snapshot == null) HomeWidgetStatus.Unavailable else HomeWidgetStatus.Ready,
      )
    }
    val couponResult = fetchCoupons(credentials)
    if (entryProvider() != credentials) {
      return loadUsage()
    }
    // A failed coupon request keeps the previous count instead of clearing it.
    val couponCount = couponResult.value?.takeIf { couponResult.isSuccess }?.countUnused()
      ?: snapshot?.resetCouponCount
    // The write result is ignored; loadUsage re-reads what was stored and re-checks the
    // credentials.
    writeSnapshot(credentials.userId, buildWidgetData(summary, couponCount))
    return loadUsage()
  }

  private fun buildWidgetData(summary: MemberSummary, resetCouponCount: Int?): HomeWidgetSnapshot {
    val now = this.now()
    val resetMinutes = summary.remainingResetMinutes.text()?.toDoubleOrNull()
    val resetHours = summary.remainingResetHours.text()?.toDoubleOrNull()
    // Minutes take precedence over hours; for example, hours "1.5" with no minutes gives 90
    // minutes, so at now = 1_000 the reset time is 1_000 + 5_400_000 = 5_401_000.
    val resetAt = (resetMinutes ?: resetHours?.let { it * 60 })
      ?.takeIf { it.isFinite() }
      ?.let { minutes ->
        val normalizedMinutes = if (minutes < 0) 0.0 else minutes
        val deltaMillis = normalizedMinutes * 60_000L
        // Negative durations are clamped to zero, and a reset time that would overflow Long is
        // dropped instead of wrapping.
        if (deltaMillis >= Long.MAX_VALUE - now) null else now + deltaMillis.toLong()
      }
    // The cycle-end date is used only when no reset time was computed.
    val fallbackText = resetAt?.let { "" }
      ?: summary.currentCycleEnd.asResetDateDisplayText(zone())?.let { "${it}重置" }
      .orEmpty()

    return HomeWidgetSnapshot(
      fetchedAtMillis = now,
      memberLevel = summary.effectiveMemberLevel,
      usedPercentage = summary.usagePercentage.text()?.toDoubleOrNull(),
      resetText = fallbackText,
      resetAtMillis = resetAt,
      resetCouponCount = resetCouponCount,
    )
  }

  // Strings and numbers yield their content; objects, arrays and JSON null yield null.
  private fun JsonElement?.text(): String? = (this as? JsonPrimitive)?.contentOrNull

  private fun MemberCouponListResponse.countUnused(): Int {
    return coupons.count { MemberHelper.toCouponStatus(it) == MemberCouponStatus.Unused }
  }

  // Shows the reset timestamp as a local date; text that is not a timestamp is shown as given.
  private fun String?.asResetDateDisplayText(zoneId: ZoneId): String? {
    val rawValue = this?.trim().orEmpty()
    if (rawValue.isEmpty()) return null

    // Converting to the local zone can shift the shown day from the one in the raw string.
    val parsed = runCatching { OffsetDateTime.parse(rawValue) }.getOrNull() ?: return rawValue
    return parsed
      .atZoneSameInstant(zoneId)
      .toLocalDate()
      .format()
  }

  private fun LocalDate.format(): String {
    // Locale.ROOT keeps the digits ASCII on any device locale.
    return "%04d-%02d-%02d".format(Locale.ROOT, year, monthValue, dayOfMonth)
  }

  private suspend fun readSnapshot(userId: String): HomeWidgetSnapshot? {
    // The loader yields null when the stored snapshot belongs to another user.
    return store.locked(HomeWidgetUsageLoader(store, userId)) as HomeWidgetSnapshot?
  }

  private suspend fun writeSnapshot(userId: String, snapshot: HomeWidgetSnapshot?): Boolean {
    return store.locked {
      store.write(
        UsageStoreState(
          userId = userId,
          snapshot = snapshot,
        ),
      )
    }
  }
}
