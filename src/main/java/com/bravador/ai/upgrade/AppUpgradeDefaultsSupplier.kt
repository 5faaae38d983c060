package com.bravador.ai.upgrade

import android.os.Build
import j5.d_2
import j5.q1_2

internal class AppUpgradeDefaultsSupplier(private val type: Int) : () -> Any? 
{
  override fun invoke(): Any? {
    return when (type) {
      0 -> d_2(q1_2.a, 0)
      1 -> Build.VERSION.SDK_INT
      2 -> Build.SUPPORTED_ABIS.toList()
      3 -> d_2(AppUpgradeReleaseNoteSerializer.a, 0)
      // Reading this default without a provided AppUpgradeController throws instead of silently
      // continuing.
      4 -> throw IllegalStateException("AppUpgradeController was not provided")
      else -> {
        AppUpgradeLocals.LocalAppUpgrade
        Unit
      }
    }
  }
}
