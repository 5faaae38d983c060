/*
 * Sends build, channel and device details as headers to the upgrade-check endpoint and turns the
 * reply into a result. The base URL is read from the provider on each call, and non-success
 * statuses, network errors and undecodable bodies all become AppUpgradeCheckFailure.
 */
package com.bravador.ai.upgrade

import android.os.Build
import com.bravador.ai.home.marketing.MarketingHttpClientConfigurator
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import java.util.concurrent.CancellationException

internal interface AppUpgradeChecker {
  suspend fun check(
    buildNumber: Long,
    versionName: String,
    distributionChannel: String,
  ): AppUpgradeCheckResult
}

internal class AppUpgradeApi(
  private val baseUrlProvider: () -> String = { BASE_URL },
) : AppUpgradeChecker {
  // Unknown keys are skipped, and an invalid or null value for a non-null field that has a default
  // falls back to that default instead of failing.
  private val json = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
    coerceInputValues = true
  }
  private val client = HttpClient(MarketingHttpClientConfigurator(json))

  companion object {
    const val BASE_URL = "https://web.example"
  }

  override suspend fun check(
    buildNumber: Long,
    versionName: String,
    distributionChannel: String,
  ): AppUpgradeCheckResult = try {
    val response =
      client.get("${baseUrlProvider().trim().trimEnd('/')}/api/v0/mobile/upgrade/check") {
        header("platform", "android")
        header("version_name", versionName)
        header("build_number", buildNumber)
        header("distribution_channel", distributionChannel)
        header("apk_update_supported", true)
        header("sdk_int", Build.VERSION.SDK_INT)
        header("abi", Build.SUPPORTED_ABIS.firstOrNull().orEmpty())
      }
    if (!response.status.isSuccess()) {
      // The body is still read before reporting the failure.
      response.bodyAsText()
      AppUpgradeCheckFailure
    } else {
      val body = response.bodyAsText()
      AppUpgradeCheckSuccess(json.decodeFromString(AppUpgradeCheckResponse.serializer(), body))
    }
  } catch (error: CancellationException) {
    throw error
  } catch (_: Exception) {
    AppUpgradeCheckFailure
  }
}
