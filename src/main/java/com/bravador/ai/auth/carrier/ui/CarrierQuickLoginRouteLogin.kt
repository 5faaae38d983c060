/*
 * Runs one carrier quick-login attempt: a carrier token from the coordinator's provider is
 * exchanged for a credential, whose session token fetches the session user, and both are saved. On
 * failure it either hands off to SMS login, or shows a toast, resets the coordinator and
 * prefetches again so the screen can be retried.
 */
package com.bravador.ai.auth.carrier.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.PhoneNumberHolder
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.carrier.CarrierFailure
import com.bravador.ai.auth.carrier.CarrierFailureKind
import com.bravador.ai.auth.carrier.CarrierLoginCoordinator
import com.bravador.ai.auth.carrier.CarrierSuccess

internal suspend fun CarrierQuickLoginRouteLogin(
    coordinator: CarrierLoginCoordinator,
    onUseSmsLogin: () -> Unit,
    authApi: BravadorAuthApi,
    sessionStore: SessionStore,
    onLoginSuccess: () -> Unit,
    isLoggingIn: MutableState<Boolean>,
    context: Context,
    uiState: MutableState<CarrierQuickLoginUiState>,
) {
    // Set first so CarrierQuickLoginRouteLoginAction drops further taps while this attempt runs.
    isLoggingIn.value=true
    // The labeled run lets the success path leave with return@run and still reach the reset of
    // isLoggingIn below.
    run{
        // Without a configured provider the attempt counts as a service failure
        val provider=coordinator.provider
        val t=if(provider==null){
            CarrierFailure(CarrierFailureKind.Service, null)
        }else{
            provider.authorize()
        }
        when(t){
            is CarrierFailure->{
                // Kinds that rule out quick login switch to SMS with no toast; the rest show a
                // toast and leave uiState untouched, so the user can tap again.
                when(t.kind){
                    CarrierFailureKind.UnsupportedCarrier,
                    CarrierFailureKind.NotConfigured,
                    ->{
                        onUseSmsLogin()
                    }
                    CarrierFailureKind.Timeout,
                    CarrierFailureKind.Network,
                    CarrierFailureKind.Service,
                    ->{
                        // Only Timeout, Network and Service reach this toast: the first two share
                        // the network message.
                        context.showToast(
                            when(t.kind){
                                CarrierFailureKind.Timeout,
                                CarrierFailureKind.Network,
                                ->{
                                    "网络连接失败"
                                }
                                CarrierFailureKind.UnsupportedCarrier,
                                CarrierFailureKind.NotConfigured,
                                ->{
                                    "当前网络暂不支持一键登录，请使用短信登录"
                                }
                                CarrierFailureKind.Service->{
                                    "一键登录失败，请重试"
                                }
                            },
                        )
                    }
                }
            }
            is CarrierSuccess->{
                // Sends the stored phone number along with the carrier token.
                val carrierCredentialResult=authApi
                .loginWithCarrierToken(credential=t.token, storedPhoneNumber=sessionStore.readStoredPhone())
                val carrierCredential=carrierCredentialResult.data
                when{
                    carrierCredentialResult.success&&carrierCredential!=null->{
                        // Trimming and orEmpty turn a null or whitespace-only token such as "  "
                        // into a blank string, which takes the network-failure branch.
                        val sessionToken=carrierCredential.token?.trim().orEmpty()
                        if(sessionToken.isNotBlank()){
                            val phoneNumberResult=authApi
                            .fetchPhoneNumber(sessionToken, PhoneNumberHolder())
                            if(phoneNumberResult.success){
                                val sessionUser=phoneNumberResult.data
                                if(sessionUser!=null){
                                    val saved=sessionStore.saveSession(credential=carrierCredential, sessionUser=sessionUser)
                                    // Only a saved session resets the coordinator and calls
                                    // onLoginSuccess.
                                    if(saved){
                                        coordinator.reset()
                                        context.showToast("登录成功")
                                        onLoginSuccess()
                                        return@run
                                    }
                                }
                            }
                            // Reached when the phone fetch fails, returns no user, or saving
                            // fails; the server message is preferred when present.
                            context.showToast(phoneNumberResult.message ?: "网络连接失败")
                            coordinator.reset()
                            // A fresh prefetch moves the stage through Checking back to Ready or
                            // to SMS fallback, so a retry starts from new prefetch state.
                            CarrierQuickLoginRoutePrefetch(coordinator=coordinator, onUseSmsLogin=onUseSmsLogin, uiState=uiState)
                        }else{
                            context.showToast("网络连接失败")
                            coordinator.reset()
                            CarrierQuickLoginRoutePrefetch(coordinator=coordinator, onUseSmsLogin=onUseSmsLogin, uiState=uiState)
                        }
                    }
                    else->{
                        context.showToast(carrierCredentialResult.message ?: "一键登录失败，请重试")
                        coordinator.reset()
                        CarrierQuickLoginRoutePrefetch(coordinator=coordinator, onUseSmsLogin=onUseSmsLogin, uiState=uiState)
                    }
                }
            }
        }
    }
    // Reached after every branch, including the success exit.
    isLoggingIn.value=false
}
