/*
 * Answers WebView HTTP authentication challenges with a username and password dialog, and cleans
 * up a WebView whose renderer process is gone. A page start or a renderer loss calls
 * setActive(true) on the shared authState. A shown dialog calls setActive(false) and records the
 * challenge key, so a later challenge with the same key is queued instead of opening a second
 * dialog. A request that cannot be prompted for is cancelled at once. A runnable checks every 250
 * ms while the dialog exists and dismisses it once prompting is no longer allowed or the view
 * leaves the screen.
 */
package com.bravador.ai.webview

import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.Uri
import android.text.InputType
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.bravador.ai.logging.AppLogger
import com.bravador.ai.logging.AppLogLevel

/**
 * renderGoneHandler receives the view and whether its renderer crashed.
 */
open class AuthWebViewClient(
    val renderGoneHandler: (WebView, Boolean) -> Unit
) : WebViewClient() {

    /**
     * Holds the URL from the latest onPageStarted and is read before view.url when the challenge
     * origin is built.
     */
    var currentUrl: String? = null

    val authState = DialogStateHolder(0)

    /**
     * The no-argument form uses a renderer-gone handler that ignores both arguments.
     */
    constructor() : this({ _, _ -> })

    // Subclasses opt in to the built-in HTTP auth dialog.
    open fun shouldShowAuthDialog(view: WebView): Boolean {
        return false
    }

    open fun showRefreshHint(view: WebView) {
        Toast.makeText(view.context, "未完成网站认证，请刷新页面重试。", Toast.LENGTH_LONG).show()
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        authState.setActive(true)
        currentUrl = url
        super.onPageStarted(view, url, favicon)
    }

    final override fun onReceivedHttpAuthRequest(
        view: WebView,
        handler: HttpAuthHandler,
        host: String,
        realm: String
    ) {
        // Falls back to the WebView's own URL when no page start has been seen. If both are null,
        // the origin is parsed from an empty string.
        val authUrl = currentUrl ?: view.url
        val canPrompt = WebViewAction(this, view, 0)
        val onCancel = WebViewAction(this, view, 1)
        val state = authState
        val pendingHandlers = state.pendingHandlers
        val request = PendingShare()
        // A null pair cancels the request; otherwise both parts are passed on as given.
        request.callback = { credentials -> (credentials as Pair<*, *>?)?.let { handler.proceed(it.first as String?, it.second as String?) } ?: handler.cancel() }
        // canPrompt is invoked as a function and its result is cast to Boolean. The dialog opens
        // only when that result is true and the view is both attached and shown.
        val promptAllowed = canPrompt() as Boolean
        val attached = view.isAttachedToWindow
        val shown = view.isShown
        if (promptAllowed && attached && shown) {
            val uri = Uri.parse(authUrl ?: "")
            // Identifies the challenge by origin, host and realm.
            val auth = "${uri.scheme}://${uri.authority}|$host|$realm"
            // A repeated challenge with the recorded key opens no second dialog. Its request only
            // waits in pendingHandlers.
            if (state.lastKey == auth) {
                pendingHandlers.add(request)
                return
            }
            // Marks a dialog as open and stores this challenge's key for the duplicate check
            // above.
            state.setActive(false)
            state.lastKey = auth
            pendingHandlers.add(request)

            val usernameView = EditText(view.context).apply {
                hint = "用户名"
                inputType = InputType.TYPE_CLASS_TEXT
                setSingleLine(true)
            }
            val passwordView = EditText(view.context).apply {
                hint = "密码"
                // Single line first: set after the input type, it would replace the password masking.
                setSingleLine(true)
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            val content = LinearLayout(view.context).apply {
                orientation = LinearLayout.VERTICAL
                addView(usernameView)
                addView(passwordView)
            }
            val message = listOfNotNull(
                if (uri.host == host && uri.scheme != null) "${uri.scheme}://${uri.authority}" else host,
                if (realm.isBlank()) null else realm,
                if (state.lastError == auth) "用户名或密码错误，请重试" else null
            ).joinToString("\n")
            val dialog = AlertDialog.Builder(view.context)
                .setTitle("网站需要登录")
                .setMessage(message)
                .setView(content)
                .setNegativeButton("取消", DialogConfirmListener(state, onCancel))
                .setPositiveButton(
                    "登录",
                    ShareDialogSubmitListener(canPrompt, state, usernameView, passwordView, auth)
                )
                .create()
            state.dialog = dialog
            // Back-press cancellation and any dismissal are routed to state listeners, in addition
            // to the two buttons.
            dialog.setOnCancelListener(DialogCancelListener(state, onCancel))
            dialog.setOnDismissListener(DialogDismissListener(state))
            dialog.show()

            // Re-checks the prompt shortly after it is shown.
            val runnable = object : Runnable {
                override fun run() {
                    // Keeps checking while the dialog is open; a page that may no longer prompt, or
                    // a view that left the screen, dismisses it.
                    if (canPrompt() as Boolean && view.isAttachedToWindow && view.isShown && view.windowVisibility == android.view.View.VISIBLE) {
                        if (state.dialog != null) state.handler.postDelayed(this, 250L)
                    } else {
                        state.dismiss(true)
                    }
                }
            }
            // The runnable is stored in state next to the dialog, and its first check runs 250 ms
            // after show.
            state.pendingRunnable = runnable
            state.handler.postDelayed(runnable, 250L)
            return
        }
        // Without a dialog the request is answered at once with no credentials.
        val callback = request.callback ?: return
        request.callback = null
        callback.invoke(null)
    }

    /**
     * Each view is handled once, because it is marked in destroyedViews before any other step and
     * a repeat call skips everything. Each step runs in its own runCatching, so a failing handler
     * still lets the view be detached and destroyed. Returning true tells WebView the loss was
     * handled, so the app process is not killed.
     */
    final override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        val crashed = detail.didCrash()
        if (!WebViewCleanup.isDestroyed(view)) {
            WebViewCleanup.destroyedViews[view] = true
            AppLogger.warn("WebView") { "WebView renderer gone (crashed=$crashed)" }
            runCatching {
                authState.setActive(true)
                renderGoneHandler.invoke(view, crashed)
            }.exceptionOrNull()?.let {
                AppLogger.log(AppLogLevel.ERROR, "WebView", it) { "Renderer-gone handler failed" }
            }
            runCatching {
                (view.parent as? ViewGroup)?.removeView(view)
            }
            runCatching { view.destroy() }.exceptionOrNull()?.let {
                AppLogger.log(AppLogLevel.ERROR, "WebView", it) { "Destroying the WebView failed" }
            }
        }
        return true
    }
}
