/*
 * Turns a reported size and flag for chat content into one of three outcomes. It stores the flag,
 * normalises the size, compares it with the size held in sizeState, and then either passes
 * everything to ChatLatexRenderer, clears resultState (optionally caching the size), or writes the
 * new size into resultState. The constructor used fixes kind, and kind picks the normalising and
 * comparing rule. The states, cache, key and callback are fixed at construction and only read or
 * forwarded by invoke.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlin.NoWhenBranchMatchedException

/**
 * Implements Function3 so an instance can be passed directly wherever an (Int, Int, Boolean)
 * callback is expected.
 */
class ChatContentHeightChangeHandler : Function3<Int, Int, Boolean, Unit> {
    // 0：只比较高度变化；其他：比较完整尺寸
    val kind: Int
    val deferUpdates: Boolean
    val valueState: MutableState<Boolean>
    /**
     * Star-projected because the two kinds keep different types here: kind 0 casts the value to
     * Number and kind 1 casts it to LatexSize, so any other content throws ClassCastException in
     * invoke.
     */
    val sizeState: MutableState<*>
    val resultState: MutableState<LatexSize?>
    val cache: ChatSourceCache?
    val cacheKey: String?
    val callback: () -> Unit

    /**
     * Builds the full-size comparing variant (kind 1); it differs from the kind 0 constructor only
     * in parameter order, so swapping the argument order silently changes the rule.
     */
    constructor(
        deferUpdates: Boolean,
        valueState: MutableState<Boolean>,
        sizeState: MutableState<*>,
        resultState: MutableState<LatexSize?>,
        cache: ChatSourceCache?,
        cacheKey: String?,
        callback: () -> Unit
    ) {
        kind = 1
        this.deferUpdates = deferUpdates
        this.valueState = valueState
        this.sizeState = sizeState
        this.resultState = resultState
        this.cache = cache
        this.cacheKey = cacheKey
        this.callback = callback
    }

    override fun invoke(result: Int, result2: Int, z: Boolean) {
        // The flag is written before any size check, so it updates even when the size change is
        // ignored.
        valueState.value = z
        val kind = this.kind
        val obj = this.resultState
        val obj2 = this.sizeState
        val cacheControl = this.cache
        val str = this.cacheKey
        val actionCallback = this.callback
        val chatAsyncContentHeightChangeAction: ChatAsyncContentHeightChangeAction
        when (kind) {
            0 -> {
                // Pads the height by 2 and clamps it to 48..620: 10 gives 48, 100 gives 102, 700
                // gives 620; the width passes through unclamped.
                val minOf = Math.min(Math.max(result2 + 2, 48), 620)
                val latexSize = LatexSize(result, minOf)
                val tmp = (obj2.value as Number).toInt()
                chatAsyncContentHeightChangeAction =
                    if (Math.abs(tmp - minOf) >= 3) {
                        if (deferUpdates) {
                            ChatAsyncContentHeightChangeAction.Defer
                        } else {
                            ChatAsyncContentHeightChangeAction.Apply
                        }
                    } else {
                        ChatAsyncContentHeightChangeAction.Ignore
                    }

                // Dispatches on the enum ordinal, not on the constant, so these branches depend on
                // the declaration order of ChatAsyncContentHeightChangeAction.
                when (chatAsyncContentHeightChangeAction.ordinal) {
                    1 -> {
                        ChatLatexRenderer.onFormulaSizeChanged(
                            cacheControl,
                            str,
                            actionCallback,
                            obj2,
                            obj,
                            latexSize
                        )
                    }

                    0 -> {
                        // Ordinal 0 clears the result and, only when a cache is present, stores
                        // the new size under cacheKey.
                        obj.value = null
                        cacheControl?.store(str, latexSize)
                    }

                    2 -> {
                        obj.value = latexSize
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            else -> {
                // Width is clamped to 1..320 and height only raised to at least 1: (0, 0) becomes
                // (1, 1) and (500, 40) becomes (320, 40).
                val minOf2 = Math.min(Math.max(result, 1), 320)
                val minOf3 = if (result2 < 1) 1 else result2
                val latexSize2 = LatexSize(minOf2, minOf3)
                val tmp2 = obj2.value as LatexSize
                chatAsyncContentHeightChangeAction =
                    if (tmp2 == latexSize2) {
                        ChatAsyncContentHeightChangeAction.Ignore
                    } else if (deferUpdates) {
                        ChatAsyncContentHeightChangeAction.Defer
                    } else {
                        ChatAsyncContentHeightChangeAction.Apply
                    }

                when (chatAsyncContentHeightChangeAction.ordinal) {
                    1 -> {
                        ChatLatexRenderer.updateFormulaSize(
                            cacheControl,
                            str,
                            actionCallback,
                            obj2,
                            obj,
                            latexSize2
                        )
                    }

                    0 -> {
                        // Unlike kind 0, ordinal 0 here only clears the result and writes nothing
                        // to the cache.
                        obj.value = null
                    }

                    2 -> {
                        obj.value = latexSize2
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }

    constructor(
        deferUpdates: Boolean,
        cache: ChatSourceCache?,
        cacheKey: String?,
        valueState: MutableState<Boolean>,
        sizeState: MutableState<*>,
        resultState: MutableState<LatexSize?>,
        callback: () -> Unit
    ) {
        // Builds the height-only variant (kind 0), which is told apart from the other constructor
        // by parameter order alone.
        kind = 0
        this.deferUpdates = deferUpdates
        this.cache = cache
        this.cacheKey = cacheKey
        this.valueState = valueState
        this.sizeState = sizeState
        this.resultState = resultState
        this.callback = callback
    }
}
