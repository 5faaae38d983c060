/*
 * Hosts a dialog that takes a pending purchase handed in as JSON, sends the user to an outside
 * browser for authorization, and then resumes or cancels the purchase when the browser calls back
 * or the user returns with nothing. Both onCreate and onNewIntent pass their intent to receive,
 * which loads the stored purchase off the main thread, checks it against the signed-in user and
 * picks a branch. The handoff phase goes from Idle to Launching in launchAuthorization and to Away
 * in onPause. A callback, cancel or failure sets it back to Idle. onResume cancels the purchase if
 * it finds Away. The busy, receiving and cancelling flags keep these paths from running over each
 * other.
 */
package com.bravador.ai.shopping

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.bravador.ai.ThemeColors
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.SessionTokenRefresher
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.shopping.`JdAuthorizationBrowserHandoff$Phase` as HandoffPhase
import dialogs.JdAuthorizationDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.util.concurrent.CancellationException

class JdPurchaseAuthorizationActivity : ComponentActivity() {
    internal val sessions by lazy { SessionStore(applicationContext) }
    /**
     * The lazy object is kept apart from api so that onDestroy can check isInitialized and avoid
     * creating a client only to close it.
     */
    private val apiDelegate = lazy { ProductSearchApi(SessionTokenRefresher(sessions, BravadorAuthApi())) }
    internal val api by apiDelegate
    internal val disk by lazy { PendingPurchaseStore(applicationContext) }
    // The browser handoff's phase (the tree's JdAuthorizationState).
    private val browserHandoff = JdAuthorizationState().apply { phase = HandoffPhase.Idle }
    /**
     * Set by resumePurchase so that a second tap cannot start another resume job.
     */
    internal var busy by mutableStateOf(false)
    private var message by mutableStateOf<String?>(null)
    private var canContinue by mutableStateOf(false)
    /**
     * The purchase this dialog acts on. show enables Continue only while it is set.
     */
    internal var pending: JdPendingPurchase? = null
    internal var callback: JdPurchaseCallback? = null
    private var purchaseJob: Job? = null
    /**
     * Never cleared, because cancelPurchase always ends by finishing the activity.
     */
    private var cancelling = false
    private var receiving = false
    /**
     * True between onResume and onPause. Dismissal checks it so that it only acts in the
     * foreground.
     */
    private var resumed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme(colorScheme = ThemeColors.buildColorScheme(isSystemInDarkTheme())) {
                JdAuthorizationDialog(
                    message = message,
                    busy = busy,
                    canContinue = canContinue,
                    onContinue = { resumePurchase() },
                    onCancel = { cancelPurchase() },
                )
            }
        }
        // The first intent goes through the same path as later ones.
        receive(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        receive(intent)
    }

    override fun onPause() {
        // Tracks foreground state for dismissIfReturnedWithoutCallback.
        resumed = false
        // Leaving while the browser is being launched means the user is now in the browser.
        if (browserHandoff.phase == HandoffPhase.Launching) {
            browserHandoff.phase = HandoffPhase.Away
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Covers the user coming back from the browser, for example with Back, when no callback
        // intent arrives.
        dismissIfReturnedWithoutCallback()
    }

    override fun onDestroy() {
        if (apiDelegate.isInitialized()) api.client.close()
        super.onDestroy()
    }

    private fun receive(intent: Intent) {
        // Reads the data and extra first, then replaces the stored intent so that later getIntent
        // calls see neither.
        val rawCallback = intent.dataString
        val begin = intent.getStringExtra(START)
        setIntent(Intent(this, JdPurchaseAuthorizationActivity::class.java))
        // An intent that arrives during a resume, receive or cancel is dropped. It was already
        // cleared above.
        if (busy || receiving || cancelling) return
        receiving = true
        lifecycleScope.launch {
            try {
                val saved = withContext(Dispatchers.IO) { loadReceived() }
                // Null when signed out, so isValidFor is checked against a missing owner.
                val session = sessions.snapshot()
                    .takeIf(SessionSnapshot::isLoggedIn)
                    ?.let { JdPurchaseOwner(it.userId, "https://web.acme.example") }
                when {
                    // The start extra takes priority over any callback data in the same intent.
                    begin != null -> {
                        browserHandoff.phase = HandoffPhase.Idle
                        // A malformed extra throws here and ends in the generic failure message in
                        // the catch block.
                        val selected = Json.decodeFromString(JdPendingPurchase.serializer(), begin)
                            .takeIf {
                                it.isValidFor(session, System.currentTimeMillis()) &&
                                    isJdAuthorizationStartUrl(it.authorization.url)
                            }
                            ?: run {
                                show("本次购买已过期或账号发生变化，请重新选择商品。")
                                return@launch
                            }
                        // A still-valid stored purchase blocks the new one. Making it pending lets
                        // the user continue or cancel it first.
                        if (saved != null && saved.isValidFor(session, System.currentTimeMillis())) {
                            pending = saved
                            show("请先完成或取消正在进行的京东授权。")
                            return@launch
                        }
                        pending = selected
                        // Saved before the browser opens, so the callback, even in a new instance,
                        // has something to match against.
                        withContext(Dispatchers.IO) {
                            saveReceived(selected)
                        }
                        launchAuthorization(selected.authorization.url)
                    }

                    // With no data and no start extra, the intent counts as a cancel. The stored
                    // purchase is cleaned up only if it is still valid.
                    rawCallback == null -> {
                        pending = saved?.takeIf { it.isValidFor(session, System.currentTimeMillis()) }
                        cancelPurchase()
                    }

                    saved == null -> finish()
                    !saved.isValidFor(session, System.currentTimeMillis()) -> {
                        browserHandoff.phase = HandoffPhase.Idle
                        withContext(Dispatchers.IO) { clearReceived() }
                        pending = null
                        show("本次购买已过期或账号发生变化，请重新选择商品。")
                    }

                    else -> {
                        val received = parseJdAuthorizationCallback(rawCallback, saved)
                            ?: run {
                                // An unparseable callback closes the activity only when nothing is
                                // pending. Otherwise the current dialog stays.
                                if (pending == null) finish()
                                return@launch
                            }
                        pending = saved
                        browserHandoff.phase = HandoffPhase.Idle
                        // A callback that has a state but no code is treated as a cancel and not
                        // resumed.
                        if ((received.state != null && received.code == null)) {
                            cancelPurchase()
                        } else {
                            callback = received
                            resumePurchase()
                        }
                    }
                }
            } catch (error: Exception) {
                // Coroutine cancellation is rethrown so it is not reported to the user.
                if (error is CancellationException) throw error
                show("未能完成京东授权，请重新点击商品购买。")
            } finally {
                receiving = false
                // onResume may have skipped dismissal while receiving was true, so the check runs
                // again here.
                dismissIfReturnedWithoutCallback()
            }
        }
    }

    internal fun cancelPurchase() {
        if (cancelling) return
        cancelling = true
        browserHandoff.phase = HandoffPhase.Idle
        // Stops a resume job already in flight before the purchase is cleared.
        purchaseJob?.cancel()
        message = null
        canContinue = false
        // Captured before pending is cleared so that the background cleanup still has the
        // purchase.
        val toCancel = pending
        pending = null
        lifecycleScope.launch {
            if (toCancel != null) withContext(Dispatchers.IO) { clearCancelledPurchase(toCancel) }
            finish()
        }
    }

    internal fun resumePurchase() {
        val active = pending ?: return
        // With no pending purchase, or while busy, the call does nothing.
        if (busy) return
        busy = true
        purchaseJob = lifecycleScope.launch { ResumePurchaseCoroutine(this@JdPurchaseAuthorizationActivity, active)(this) }
    }

    private fun dismissIfReturnedWithoutCallback() {
        // Acts only once the activity is resumed, idle, and the handoff reached Away. Example:
        // launch sets Launching, the browser covers the activity so onPause sets Away, and
        // returning without a callback lands here and cancels. A callback comes through
        // onNewIntent before onResume and sets receiving first, so that path skips this check.
        if (!resumed || receiving || busy || browserHandoff.phase != HandoffPhase.Away) return
        browserHandoff.phase = HandoffPhase.Idle
        cancelPurchase()
    }

    internal fun launchAuthorization(url: String) {
        message = null
        // Set before startActivity so that the pause it causes is recognised as the browser taking
        // over.
        browserHandoff.phase = HandoffPhase.Launching
        if (!openBrowser(url)) {
            // Reset so that the next resume does not read this as a return from the browser.
            browserHandoff.phase = HandoffPhase.Idle
            show("未能完成京东授权，请重新点击商品购买。")
        }
    }

    internal fun openBrowser(url: String): Boolean =
        try {
            // Only https URLs are opened. Anything else reports failure.
            if (!url.startsWith("https://")) return false
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
            // Lists the apps that can view the URL and leaves out this app itself, so the link
            // never loops back here.
            val browsers = packageManager.queryIntentActivities(intent, 0)
                .map { it.activityInfo.packageName }
                .filterNot { it == packageName }
            // Prefer Chrome, otherwise the first other browser.
            val packageName = browsers.firstOrNull { it == "com.android.chrome" } ?: browsers.firstOrNull() ?: return false
            // Pins the intent to the chosen package instead of showing a chooser.
            startActivity(intent.setPackage(packageName))
            true
        } catch (error: Throwable) {
            false
        }

    internal fun show(value: String) {
        message = value
        canContinue = pending != null
    }

    companion object {
        /**
         * The extra key that carries the JSON-encoded JdPendingPurchase.
         */
        private const val START = "jd_pending_purchase"
    }
}
