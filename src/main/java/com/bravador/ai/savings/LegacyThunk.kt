package com.bravador.ai.savings

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a shopping app's own page (the price-protection shortcuts' app links). */
class LegacyThunk(context: Context) {
    private val appContext = context.applicationContext

    /**
     * Opens [url] in the app [packageName]; false when that app is not installed or does not take
     * the link.
     */
    fun openApp(url: String, packageName: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .setPackage(packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(appContext.packageManager) == null) return false
        appContext.startActivity(intent)
        return true
    }
}
