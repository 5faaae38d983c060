/*
 * Switches the launcher icon by enabling one activity alias and disabling the other selectable
 * ones, then records the change. The instance is a function of the chosen option. It reads and
 * writes the shared appIcon state, which changes only if every component call succeeds; a failure
 * leaves it as it was and shows a toast.
 */
package com.bravador.ai

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.AppIconOption
import java.util.Locale

internal class ChangeAppIcon(
    private val context: Context,
    private val appIcon: MutableState<AppIconOption>,
) : (AppIconOption) -> Unit {
    override fun invoke(p1: AppIconOption) {
        // Choosing the option already held touches no alias and tracks nothing.
        if (p1 == appIcon.value) return
        val switched = runCatching {
            val packageManager = context.packageManager
            val packageName = context.packageName
            // Enable the chosen launcher alias last, disabling every other selectable alias.
            val options = AppIconOption.selectableIcons.filter { it != p1 } + listOf(p1)
            // Options A, B and C with B chosen run in the order A, C, B.
            for (option in options) {
                val enabledState = if (option == p1) {
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                } else {
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                }
                // The alias name is the package name followed by the option's aliasSuffix.
                packageManager.setComponentEnabledSetting(
                    ComponentName(packageName, packageName + option.aliasSuffix),
                    enabledState,
                    PackageManager.DONT_KILL_APP,
                )
            }
        }.isSuccess
        if (switched) {
            // This runs before the assignment below, so oldValue still names the previous option.
            AnalyzeTracker.trackAppSettingChanged(
                settingId = "app_icon",
                oldValue = appIcon.value.name.lowercase(Locale.ROOT),
                newValue = p1.name.lowercase(Locale.ROOT),
            )
            appIcon.value = p1
        } else {
            Toast.makeText(context, "切换图标失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }
}
