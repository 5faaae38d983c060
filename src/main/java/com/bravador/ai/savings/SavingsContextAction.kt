/*
 * Maps an action id to one context-based effect or lookup. Ids 0 and 2 show short toasts, 1 copies
 * fixed plain text to the clipboard, 3 to 6 return version, variant or package data, and any other
 * id returns the secure Android ID.
 */
package com.bravador.ai.savings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.provider.Settings
import android.widget.Toast
import com.bravador.ai.AppVersionInfo
import app.variant.BuildVariant

class SavingsContextAction(private val context: Context?, private val actionId: Int) : () -> Any? {
    /**
     * Toasts accept a null context. Every other id needs a non-null context and throws when it is
     * missing.
     */
    override fun invoke(): Any? = when (actionId) {
        0 -> Toast.makeText(context, "未能打开对应应用", Toast.LENGTH_SHORT).show()
        1 -> (context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("PC自动价保", "https://www.app.example/"))
        2 -> Toast.makeText(context, "文件预览失败，请重试", Toast.LENGTH_SHORT).show()
        3 -> AppVersionInfo.getVersionName(requireNotNull(context))
        4 -> AppVersionInfo.getVersionCode(requireNotNull(context))
        5 -> BuildVariant.getBuildVariant(requireNotNull(context))
        6 -> requireNotNull(context).packageName
        else -> Settings.Secure.getString(context!!.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
