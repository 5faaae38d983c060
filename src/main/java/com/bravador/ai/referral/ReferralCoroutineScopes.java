/*
 * Holds a single static coroutine scope, built once when the class loads and shared by every user
 * of backgroundScope.
 */
package com.bravador.ai.referral;

public abstract class ReferralCoroutineScopes {
    public static final kotlinx.coroutines.internal.ContextScope backgroundScope;

    static {
        kotlinx.coroutines.x1_2 job = kotlinx.coroutines.e0.e();
        backgroundScope = (kotlinx.coroutines.internal.ContextScope) kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(org.slf4j.helpers.h.i0(kotlinx.coroutines.internal.m_2.a.d, job));
    }
}
