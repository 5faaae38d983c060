/*
 * Acts as a function reference bound to a HomeV2CreditWebActions receiver, passing each string to
 * its showHomeToast.
 */
package com.bravador.ai.homev2.container.actions

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RequestMultiChatShowNoticeReference(
    toastActions: HomeV2CreditWebActions,
) : FunctionReferenceImpl(1, toastActions, HomeV2CreditWebActions::class.java, "showHomeToast", "showHomeToast(Ljava/lang/String;)V", 0),
    (String) -> Unit {
    override fun invoke(p0: String) {
        (receiver as HomeV2CreditWebActions).showHomeToast(p0)
    }
}
