/*
 * Packs one of three click actions into a single function object. A private constructor keeps
 * eight untyped slots, and each of the three public constructors fixes the variant and puts its
 * arguments into those slots. On invoke, the slots are cast back to the types that variant's
 * constructor stored. Variants 0 and 1 finish a login through AppUiUtils. Variant 2 opens a link
 * in the browser or falls back to fixed text.
 */
package com.bravador.ai

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.AuthEvents
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.home.webbrowser.BrowserController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Shared click action; [variant] selects which of the three actions runs. */
class LoginFlowAction private constructor(
    private val variant: Int,
    private val flags: Boolean,
    private val arg1: Any,
    private val arg2: Any,
    private val arg3: Any,
    private val arg4: MutableState<*>,
    private val callback: Any,
    private val state1: MutableState<*>,
) : () -> Unit {

    /**
     * Slots: arg1 context, arg2 scope, arg3 session store, arg4 login state, callback activity,
     * state1 pending state.
     */
    constructor(
        context: Context,
        scope: CoroutineScope,
        sessionStore: SessionStore,
        flags: Boolean,
        loginState: MutableState<Boolean>,
        activity: Activity,
        pendingState: MutableState<*>,
    ) : this(0, flags, context, scope, sessionStore, loginState, activity, pendingState)

    /**
     * Same slot layout as variant 0, even though the parameters arrive in a different order.
     */
    constructor(
        loginState: MutableState<Boolean>,
        scope: CoroutineScope,
        sessionStore: SessionStore,
        context: Context,
        flags: Boolean,
        activity: Activity,
        pendingState: MutableState<*>,
    ) : this(1, flags, context, scope, sessionStore, loginState, activity, pendingState)

    /**
     * Slots: arg1 text, arg2 browser, arg3 fallback text, arg4 cleared state, callback onFallback,
     * state1 fallback state.
     */
    constructor(
        flags: Boolean,
        text: String,
        browser: BrowserController,
        fallbackText: String,
        onFallback: () -> Unit,
        clearedState: MutableState<*>,
        fallbackState: MutableState<String?>,
    ) : this(2, flags, text, browser, fallbackText, clearedState, onFallback, fallbackState)

    /**
     * The unchecked casts rely on each public constructor storing the types its variant reads
     * back. The primary constructor is private, so no other layout can be built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (variant) {
            0 -> {
                val context = arg1 as Context
                val scope = arg2 as CoroutineScope
                val sessionStore = arg3 as SessionStore
                val activity = callback as Activity
                // Clears every key in the wechat_login preferences. apply writes the change to
                // disk asynchronously.
                context.getSharedPreferences("wechat_login", Context.MODE_PRIVATE).edit().clear().apply()
                // Discard any auth events still queued in the channel.
                while (!AuthEvents.events.tryReceive().isFailure) {
                }
                // The login is completed inside a coroutine launched on the supplied scope, after
                // the preferences are cleared and the queue is drained.
                scope.launch {
                    AppUiUtils.completeLoginSuccess(
                        sessionStore,
                        flags,
                        arg4 as MutableState<Boolean>,
                        activity,
                        state1,
                    )
                }
            }
            1 -> {
                val scope = arg2 as CoroutineScope
                val sessionStore = arg3 as SessionStore
                val context = arg1 as Context
                val activity = callback as Activity
                // The login flag is set to false before handleLoginSuccess receives the remaining
                // state.
                AppUiUtils.setBooleanState(arg4 as MutableState<Boolean>, false)
                AppUiUtils.handleLoginSuccess(scope, sessionStore, context, flags, activity, state1)
            }
            else -> {
                val text = arg1 as String
                val browser = arg2 as BrowserController
                val fallbackText = arg3 as String
                val onFallback = callback as () -> Unit
                (arg4 as MutableState<Any?>).value = null
                // The else branch runs when flags is false or the text is blank. The cleared state
                // has already been reset to null in both cases.
                if (flags && text.isNotBlank()) {
                    browser.openUrl(text)
                } else {
                    (state1 as MutableState<String?>).value = fallbackText
                    // onFallback runs after the fallback text has been stored, so it can read the
                    // new value.
                    onFallback()
                }
            }
        }
    }
}
