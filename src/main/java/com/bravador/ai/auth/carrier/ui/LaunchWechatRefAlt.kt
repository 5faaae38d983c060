/*
 * Forwards a () -> Unit call to launchWechat with the same arguments in the same order as
 * LaunchWechatRef.
 */
package com.bravador.ai.auth.carrier.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.BravadorAuthApi
import kotlinx.coroutines.CoroutineScope

private class LaunchWechatRefAlt(
  private val scope: CoroutineScope,
  private val startingWechatLogin: MutableState<Boolean>,
  private val finishingWechatLogin: MutableState<Boolean>,
  private val miniPhoneSession: MutableState<String?>,
  private val miniPhoneTicket: MutableState<String?>,
  private val miniPhoneOrigin: MutableState<String?>,
  private val context: Context,
  private val sessionStore: SessionStore,
  private val authApi: BravadorAuthApi,
) : () -> Unit {
  /**
   * Because both forwarders share the starting and finishing flags, a second start from either one
   * is ignored while a launch or finish is in progress.
   */
  override operator fun invoke() {
    launchWechat(
      scope,
      startingWechatLogin,
      finishingWechatLogin,
      miniPhoneSession,
      miniPhoneTicket,
      miniPhoneOrigin,
      context,
      sessionStore,
      authApi,
    )
  }
}
