/*
 * A function object that passes its captured refs, optional callback and builder to
 * MergedBodyBuilder.begin; because the refs are shared, whatever begin writes is seen by the
 * creator.
 */
package com.bravador.ai.chat

import kotlin.jvm.internal.Ref

private class ChatSelectionTextVisitAction(
    private val started: Ref.BooleanRef,
    private val beforeContent: (() -> Unit)?,
    private val start: Ref.IntRef,
    private val owner: ChatSelectionText.MergedBodyBuilder,
) : () -> Unit {
    override fun invoke() {
        ChatSelectionText.MergedBodyBuilder.begin(started, beforeContent, start, owner)
    }
}
