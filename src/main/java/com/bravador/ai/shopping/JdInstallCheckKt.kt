@file:JvmName("JdInstallCheckKt")

package com.bravador.ai.shopping

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Drops a stored JD purchase that no longer belongs to [owner] (null when logged out) or has expired. */
suspend fun invalidatePending(context: Context, owner: JdPurchaseOwner?) {
    withContext(Dispatchers.IO) {
        context.invalidatePending(owner)
    }
}

/**
 * Any exception, not only a missing package, reports the app as not installed.
 */
fun isJdInstalled(context: Context): Boolean = runCatching {
    context.packageManager.getPackageInfo("com.jingdong.app.mall", 0)
    true
}.getOrElse { false }
