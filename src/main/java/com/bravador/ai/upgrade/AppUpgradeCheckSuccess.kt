package com.bravador.ai.upgrade

/** What an upgrade check gives: the server's answer, or a failure. */
internal sealed interface AppUpgradeCheckResult

internal object AppUpgradeCheckFailure : AppUpgradeCheckResult

internal data class AppUpgradeCheckSuccess(
  val response: AppUpgradeCheckResponse,
) : AppUpgradeCheckResult {
  /**
   * Prints as "Success(...)" instead of the data class's default "AppUpgradeCheckSuccess(...)".
   */
  override fun toString(): String = "Success(response=$response)"
}
