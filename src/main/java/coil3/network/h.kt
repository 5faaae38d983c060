/*
 * Builds a SourceFetcher only for Uri data whose c value is "http" or "https" and returns null for
 * anything else. Each fetcher gets the lazy config and defaults held by the factory and a new lazy
 * built from the loader for each call. It also gets one ConnectivityChecker, which is created the
 * first time a request passes this check and reused after that.
 */
package coil3.network

import android.content.Context
import androidx.window.embedding.u
import coil3.ImageLoader
import coil3.Uri
import fetching.SourceFetcher
import fetching.SourceFetcherFactory

class h(config: u) : SourceFetcherFactory {
    val lazyConfig = lazy(config)
    val lazyDefaults = lazy(u(6))

    // Holds the connectivity checker factory until the first request supplies a context
    val checkerLazy = io.sentry.internal.debugmeta.c_2(4, false).apply {
        b = { context: Context -> ConnectivityChecker(context) }
        c = coil3.network.internal.b_2.a
    }

    override fun fetch(data: Any, options: coil3.request.Options, loader: ImageLoader): SourceFetcher? {
        // Data of any type other than Uri makes this cast throw ClassCastException.
        val target = data as Uri
        if (target.c != "http" && target.c != "https") return null
        val url = target.a
        val clientLazy = lazy(androidx.camera.core.featuregroup.a_2(loader, 17))
        val context = options.a
        val uninitialized = coil3.network.internal.b_2.a
        var value = checkerLazy.c
        if (value === uninitialized) {
            synchronized(checkerLazy) {
                value = checkerLazy.c
                // The value is read a second time under the lock, so only one thread runs the
                // initializer while the others reuse what it stored.
                if (value === uninitialized) {
                    @Suppress("UNCHECKED_CAST")
                    val initializer = checkerLazy.b as ((Context) -> Any?)?
                    value = initializer!!(context)
                    checkerLazy.c = value
                    // Once c holds a value it no longer matches the sentinel, so the cleared
                    // initializer is never read again.
                    checkerLazy.b = null
                }
            }
        }
        val checker = value as ConnectivityChecker
        return i(url, options, lazyConfig, clientLazy, lazyDefaults, checker)
    }
}
