package com.bravador.ai.upgrade

import android.os.Build
import com.bravador.ai.chat.share.ShareSupplier
import com.bravador.ai.home.marketing.MarketingHttpClientConfigurator
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import java.util.concurrent.CancellationException

internal class AppUpgradeApi(
  private val baseUrlProvider: () -> String = ShareSupplier(5),
) : AppUpgradeChecker {
  private val json = Json(builderAction = AppUpgradeJsonSetup(3))
  private val client = HttpClient(MarketingHttpClientConfigurator(Json(builderAction = AppUpgradeJsonSetup(3)), 10))

  override suspend fun check(
    buildNumber: Long,
    versionName: String,
    distributionChannel: String,
  ): ApiResult = try {
    val response =
      client.get("${baseUrlProvider().trim().trimEnd('/')}/api/v0/mobile/upgrade/check") {
        header("platform", "android")
        header("version_name", versionName)
        header("build_number", buildNumber)
        header("distribution_channel", distributionChannel)
        header("apk_update_supported", true)
        header("sdk_int", Build.VERSION.SDK_INT)
        // Sends an empty value when the device lists no ABI.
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
