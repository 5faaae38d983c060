package com.bravador.ai.shopping

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun invalidatePending(context: Context, mapper: ContractMapper) {
    withContext(Dispatchers.IO) {
        invalidatePendingAction(context, mapper)
    }
}

/**
 * Any exception, not only a missing package, reports the app as not installed.
 */
fun isJdInstalled(context: Context): Boolean = runCatching {
    context.packageManager.getPackageInfo("com.jingdong.app.mall", 0)
    true
}.getOrElse { false }
