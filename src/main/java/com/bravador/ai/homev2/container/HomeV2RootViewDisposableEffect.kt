/*
 * Supplies the root view's DisposableEffect body: each run returns a new HomeV2RootViewOnDispose
 * built from the captured context, controller, chat port and coroutine scope, which Compose calls
 * when the effect leaves composition.
 */
package com.bravador.ai.homev2.container

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.controller.HomeV2Controller
import kotlinx.coroutines.CoroutineScope

/** DisposableEffect callback of HomeV2RootView; hands back its onDispose handler. */
internal class HomeV2RootViewDisposableEffect(
    val context: Context,
    val controller: HomeV2Controller,
    val adapter: HomeV2LiveChatPort,
    val scope: CoroutineScope,
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * The effect scope is unused; the handler takes everything from the constructor.
     */
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult =
        HomeV2RootViewOnDispose(context, controller, adapter, scope)
}
