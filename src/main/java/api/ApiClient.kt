package api

import android.content.Context
import java.util.concurrent.atomic.AtomicReference

/**
 * Process-wide holder of the application context for the API layer. MainActivity sets the context
 * and drops the cached client on every start, so a client is built again from the new context.
 */
object ApiClient {
    val appContext = AtomicReference<Context?>(null)
    val cachedInstance = AtomicReference<Any?>(null)
}
