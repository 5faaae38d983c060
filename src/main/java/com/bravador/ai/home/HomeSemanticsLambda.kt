/*
 * Acts as a single callback whose behaviour is fixed by kind at construction, with text as the
 * shared value. Kinds 0 to 2 set the semantics content description to text, and kind 4 sets the
 * semantics text. Kind 3 tests whether a map entry's ChatTarget id equals text. Any other kind
 * parses a string body into a ReadyState, an Authorization or null.
 */
package com.bravador.ai.home

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import app.home.state.ChatTarget
import com.bravador.ai.shopping.Authorization
import com.bravador.ai.shopping.ReadyState
import com.bravador.ai.shopping.ShoppingListRenderer
import io.sentry.config.a_2
import navigation.ValueCallback2

internal class HomeSemanticsLambda(
    val text: String?,
    private val kind: Int,
) : ValueCallback2 {
    /**
     * Kinds 0, 1, 2 and 4 require non-null text, since text!! throws otherwise. Those branches
     * return Unit; kind 3 returns a Boolean.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            (value as SemanticsPropertyReceiver).contentDescription = text!!
            Unit
        }
        1 -> {
            (value as SemanticsPropertyReceiver).contentDescription = text!!
            Unit
        }
        2 -> {
            (value as SemanticsPropertyReceiver).contentDescription = text!!
            Unit
        }
        3 -> ((value as Map.Entry<*, *>).value as ChatTarget).id == text
        4 -> {
            (value as SemanticsPropertyReceiver).text = AnnotatedString(text!!)
            Unit
        }
        else -> parseShoppingListPayload(value as String)
    }

    // Reads a shopping action from a JSON body: either a plain URL to open or an authorization request.
    private fun parseShoppingListPayload(body: String): Any? = runCatching<Any?> {
        // runCatching turns any exception into null. A body that is not a kotlinx.serialization.json.JsonObject object also gives
        // null.
        val payload = ShoppingListRenderer.json.d(body) as? kotlinx.serialization.json.JsonObject ?: return null
        // A body without "action" is a plain open request. It is rejected if it carries any
        // authorization key. "open_url" wins over "url" when both are present.
        if (!payload.containsKey("action")) {
            if (listOf("authorize_url", "authorization_mode", "authorization_state").any { payload.containsKey(it) }) {
                return null
            }
            val url = ShoppingListRenderer.readString("open_url", payload)
                ?: ShoppingListRenderer.readString("url", payload)
                ?: return null
            // Only a non-null result from a_2.G becomes a ReadyState; a null result makes the
            // whole parse null.
            val normalizedUrl = a_2.G(url)
            return@runCatching if (normalizedUrl != null) ReadyState(normalizedUrl) else null
        }
        // An action body must say exactly "authorization_required" and must not also carry a URL
        // to open, so the two shapes never mix.
        if (ShoppingListRenderer.readString("action", payload) != "authorization_required" ||
            payload.containsKey("url") || payload.containsKey("open_url")
        ) {
            return null
        }
        val authorizeUrl = ShoppingListRenderer.readString("authorize_url", payload)
            ?.takeIf { ShoppingListRenderer.isValidUrl(it) }
            ?: return null
        // Only the exact value "app" selects app mode; an absent or different mode falls to the
        // else branch.
        val appMode = ShoppingListRenderer.readString("authorization_mode", payload) == "app"
        if (appMode) {
            val state = ShoppingListRenderer.readString("authorization_state", payload)
                ?.takeIf { ShoppingListRenderer.authorizationStatePattern.matches(it) }
                ?: return null
            // App mode needs both a state matching authorizationStatePattern and a non-null text,
            // which becomes the third Authorization field.
            if (text == null) {
                return null
            }
            Authorization(authorizeUrl, state, text)
        } else {
            // Outside app mode, text must be null and neither mode nor state may appear at all, so
            // {"authorization_mode":"web",...} is rejected. For example,
            // {"action":"authorization_required","authorize_url":<valid>} with null text yields
            // Authorization(url, null, null).
            if (text != null || payload.containsKey("authorization_mode") ||
                payload.containsKey("authorization_state")
            ) {
                return null
            }
            Authorization(authorizeUrl, null, null)
        }
    }.getOrNull()
}
