/*
 * Wraps one of five static calls in a single ValueCallback2 and picks the call by the integer
 * selector. The three stored values and the argument given to invoke are cast to the parameter
 * types of the chosen target and passed on. Selectors 0 to 3 each name a target, and any other
 * value falls through to RecomposeScopeImpl.a. A stored value or argument of the wrong runtime
 * type throws ClassCastException when invoke runs, not when the object is built.
 */
package androidx.compose.foundation

import androidx.collection.MutableObjectIntMap
import androidx.compose.foundation.lazy.LazyListMeasureResult
import androidx.compose.foundation.lazy.`LazyListState$prefetchScope$1`
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt
import androidx.compose.foundation.text.modifiers.TextStyleProviderNodeKt
import androidx.compose.runtime.Composition
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.text.TextStyle
import kotlin.jvm.internal.Ref
import navigation.ValueCallback2

/**
 * The fields have no fixed meaning: each selector reads receiver, argc and argv as a different
 * type, so they must be filled to match the selector that will be used.
 */
class m0_2(
    val receiver: Any?,
    val argc: Int,
    val argv: Any?,
    val selector: Int
) : ValueCallback2 {

    /**
     * Fixes the selector at 2, so objects built this way always route to
     * ImeEditCommand_androidKt.c with a String receiver and a List argv.
     */
    constructor(receiver: String, argc: Int, argv: List<*>) : this(receiver, argc, argv, 2)

    override fun invoke(arg: Any?): Any? {
        // The when has no case that rejects a selector, so an unexpected value such as 7 is not an
        // error and is routed to the RecomposeScopeImpl branch.
        return when (selector) {
            0 -> ScrollNode.a(receiver as ScrollNode, argc, argv as Placeable, arg as Placeable.PlacementScope)
            1 -> `LazyListState$prefetchScope$1`.a(receiver as ValueCallback2, argc, argv as LazyListMeasureResult, arg as LazyLayoutPrefetchState.PrefetchResultScope)
            // This target takes argv before argc, unlike the other branches, so the argument order
            // here differs on purpose.
            2 -> ImeEditCommand_androidKt.c(receiver as String, argv as List<*>, argc, arg as TextFieldBuffer)
            3 -> TextStyleProviderNodeKt.a(receiver as Ref.ObjectRef<*>, argc, argv as TextStyle, arg as TraversableNode)
            else -> RecomposeScopeImpl.a(receiver as RecomposeScopeImpl, argc, argv as MutableObjectIntMap<*>, arg as Composition)
        }
    }
}
