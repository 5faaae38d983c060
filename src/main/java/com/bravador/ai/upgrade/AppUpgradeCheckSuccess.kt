package com.bravador.ai.upgrade

internal data class AppUpgradeCheckSuccess(
  val response: AppUpgradeCheckResponse,
) : AppUpgradeCheckResult {
  /**
   * Prints as "Success(...)" instead of the data class's default "AppUpgradeCheckSuccess(...)".
   */
  override fun toString(): String = "Success(response=$response)"
}
