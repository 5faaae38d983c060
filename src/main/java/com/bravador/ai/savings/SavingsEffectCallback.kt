/*
 * Cancels any showing toast, then tries hashCopy.openApp with the platform's URL and package; a
 * false result or any exception shows the platform's failureMessage in that same toast.
 */
package com.bravador.ai.savings

import android.widget.Toast

class SavingsEffectCallback(private val toast: Toast, private val hashCopy: LegacyThunk) :
    Function1<SavingsPriceProtectionPlatform, Unit> {
    override fun invoke(p1: SavingsPriceProtectionPlatform) {
        toast.cancel()
        val copied = runCatching { hashCopy.openApp(p1.appUrl, p1.packageName) }.getOrDefault(false)
        val message = p1.failureMessage.takeUnless { copied }
        if (message != null) {
            toast.setText(message)
            toast.show()
        }
    }
}
