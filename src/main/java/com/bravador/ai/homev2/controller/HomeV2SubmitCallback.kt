/*
 * Wraps a shared submitted flag and result holder in a no-argument function that passes both to
 * markReadyAndRun.
 */
package com.bravador.ai.homev2.controller

import kotlin.jvm.internal.Ref

internal class HomeV2SubmitCallback(
    private val submittedFlag: Ref.BooleanRef,
    private val resultRef: Ref.ObjectRef<HomeV2SubmitResult?>,
) : () -> Any? {
    override fun invoke(): Any? {
        return markReadyAndRun(submittedFlag, resultRef)
    }
}
