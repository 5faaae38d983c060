/*
 * Lets page JavaScript send JSON requests to a service and get the answers back in the same
 * WebView. The page calls postMessage, which reads an id from the message, handles the request on
 * the given scope, then calls window.__BRAVADOR_LLM_BRIDGE__.resolve on the main thread.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.JavascriptInterface
import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive

class AndroidHomeWebBrowserLLMBridge(
    private val scope: CoroutineScope,
    private val activeWebViewProvider: () -> WebView?,
    private val accessTokenProvider: () -> String?,
    private val service: AndroidHomeWebBrowserLLMBridgeApi,
) {
    /**
     * Android calls JavascriptInterface methods on a background thread, so the work is launched
     * and the reply is switched to Main.
     */
    @JavascriptInterface
    fun postMessage(messageJson: String) {
        // A message with no readable id is dropped and gets no reply, so the page's pending call
        // is never resolved.
        val extractedRequestId = LlmBridgeMessageParser.extractMessageId(messageJson) ?: return
        scope.launch {
            // A missing token is passed blank, which the service answers with AUTH_REQUIRED.
            val accessToken = accessTokenProvider().orEmpty()
            val response = service.handle(
                messageJson = messageJson,
                accessToken = accessToken,
            )
            // Fall back to the request id parsed from the incoming message when the response has none.
            val resolvedResponse =
                if (response.requestId.isBlank()) {
                    response.copy(requestId = extractedRequestId)
                } else {
                    response
                }
            // evaluateJavascript needs the UI thread, and immediate skips a redispatch if the code
            // is already on Main.
            withContext(Dispatchers.Main.immediate) {
                // The WebView is looked up when the reply is ready, so a reply is dropped if no
                // view is active by then.
                activeWebViewProvider()?.evaluateJavascript(
                    """
        (function(){
          var bridge = window.__BRAVADOR_LLM_BRIDGE__;
          if (bridge && typeof bridge.resolve === 'function') {
            bridge.resolve(
              ${JsonPrimitive(resolvedResponse.requestId)},
              ${resolvedResponse.isSuccess},
              ${JsonPrimitive(resolvedResponse.payloadJson)}
            );
          }
        })()
        """.trimIndent(),
                    null,
                )
            }
        }
    }
}
