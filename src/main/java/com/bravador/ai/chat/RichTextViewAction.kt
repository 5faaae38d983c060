/*
 * A function object whose kind chooses the action: kinds 0 and 2 build a RatexRenderView from a
 * Context with the renderer set and return it, while 1 and any other value set the renderer on an
 * existing RatexRenderView and return Unit.
 */
package com.bravador.ai.chat

import android.content.Context
import io.ratex.DisplayRenderer

class RichTextViewAction(val config: DisplayRenderer, val kind: Int) : (Any?) -> Any? {
    override fun invoke(viewValue: Any?): Any? {
        when (kind) {
            0 -> {
                // The casts assume the argument matches the kind; a wrong type throws
                // ClassCastException.
                val context = viewValue as Context
                return RatexRenderView(context).apply {
                    setRenderer(config)
                }
            }
            1 -> {
                val ratexView = viewValue as RatexRenderView
                ratexView.setRenderer(config)
            }
            2 -> {
                val context = viewValue as Context
                return RatexRenderView(context).apply {
                    setRenderer(config)
                }
            }
            else -> {
                val ratexView = viewValue as RatexRenderView
                ratexView.setRenderer(config)
            }
        }
        return Unit
    }
}
