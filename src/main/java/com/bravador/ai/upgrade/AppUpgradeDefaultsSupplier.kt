/*
 * Maps an integer code to a default value: list serializers for codes 0 and 3, the device SDK
 * level or ABI list for 1 and 2, an exception for 4, and Unit otherwise.
 */
package com.bravador.ai.upgrade

import android.os.Build
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

internal class AppUpgradeDefaultsSupplier(private val type: Int) : () -> Any? 
{
  override fun invoke(): Any? {
    return when (type) {
      0 -> ListSerializer(String.serializer())
      1 -> Build.VERSION.SDK_INT
      2 -> Build.SUPPORTED_ABIS.toList()
      3 -> ListSerializer(AppUpgradeReleaseNote.serializer())
      4 -> throw IllegalStateException("AppUpgradeController was not provided")
      else -> {
        LocalAppUpgrade
        Unit
      }
    }
  }
}
