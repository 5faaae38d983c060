package com.bravador.ai.chat.share

import android.content.Context
import android.widget.Toast
import java.util.concurrent.atomic.AtomicBoolean

// The share image's render and destination handler show their messages through this helper. It
// is the one that ChatShareSelectionDialog.kt also declares: that dialog is another version of the
// share screen (it takes ChatShareDelegateAction and ChatShareActionState as enum and named
// arguments that the tree's classes do not have) and stays out, so the helper stands here once.

/**
 * A toast appears only while the dialog is still active.
 */
fun showToastIfAllowed(active: AtomicBoolean, context: Context, message: String) {
    if (active.get()) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
