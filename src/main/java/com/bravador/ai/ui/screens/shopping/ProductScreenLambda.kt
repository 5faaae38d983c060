/*
 * Acts as one four-argument function object for three composable slot lambdas, choosing the body
 * by variant and casting the captured value and the arguments to the types that body needs. Each
 * branch reads the change bitmask from the fourth argument and asks the composer whether it must
 * run; if not, it skips to the group end. When a body runs, trace start and end calls wrap it only
 * while tracing is active. Variants 0 and 1 draw the same placeholder from a captured color, and
 * the other variant renders the captured product's image.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.bravador.ai.themedColor
import com.bravador.ai.shopping.ShoppingProduct

// Variants 0 and 1 are the image loading and error slots; any other variant is the detail image slot.
class ProductScreenLambda(val captured: Any?, val variant: Int) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Every branch needs p3 to be a Composer and p4 to be an Int; any other type throws
     * ClassCastException instead of returning.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (variant) {
            0 -> {
                val placeholderColor = captured as Color?
                val composer = p3 as Composer
                val changed = p4 as Int
                // For example, changed = 0 gives 0 != 128, so the body runs. changed = 128 gives
                // false, which lets a skipping composer jump to the group end.
                if (composer.shouldExecute((changed and 0x81) != 128, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(561440908, changed, -1,
                            "com.bravador.ai.ui.screens.shopping.ProductImage.<anonymous> (ProductSearchScreen.kt:347)")
                    }
                    // p1 and p2 are ignored here; the placeholder receives false, the captured
                    // color and zero flags.
                    productImagePlaceholder(false, placeholderColor, composer, 0, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // This body matches variant 0; only the trace key and label differ.
                val placeholderColor = captured as Color?
                val composer = p3 as Composer
                val changed = p4 as Int
                if (composer.shouldExecute((changed and 0x81) != 128, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-829844286, changed, -1,
                            "com.bravador.ai.ui.screens.shopping.ProductImage.<anonymous> (ProductSearchScreen.kt:348)")
                    }
                    productImagePlaceholder(false, placeholderColor, composer, 0, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val product = captured as ShoppingProduct?
                val imageModifier = p1 as Modifier
                @Suppress("UNCHECKED_CAST")
                val onAspect = p2 as (Float) -> Unit
                val composer = p3 as Composer
                val changed = p4 as Int
                // If bits 1 to 2 of changed carry no information, the composer is asked whether
                // the modifier changed: 4 if it did, 2 if not.
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(imageModifier)) 4 else 2) or changed
                } else {
                    changed
                }
                // The callback's bits 4 to 5 are filled the same way: 32 for a different instance,
                // 16 for the same one.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changedInstance(onAspect)) 32 else 16)
                }
                // For example, changed = 0 with neither argument changed gives dirty = 18, and 18
                // and 0x93 = 18, which is not 146, so the body runs. It becomes skippable only
                // when bit 128 also arrives set, giving exactly 146.
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-728344047, dirty, -1,
                            "com.bravador.ai.ui.screens.shopping.ProductDetailContent.<anonymous> (ProductDetailContent.kt:65)")
                    }
                    // The shifts move the modifier's bits (mask 0xE) to 0x380 and the callback's
                    // bits (mask 0x70) to 0x380000, with constant bits added. The index 0,
                    // ContentScale.Fit and a themed background color are fixed.
                    productImage(product, 0, imageModifier, ContentScale.Fit,
                        themedColor("#FFFFFF", "#242426"), onAspect, composer,
                        ((dirty shl 6) and 0x380) or 0x36000 or ((dirty shl 15) and 0x380000), 10)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
