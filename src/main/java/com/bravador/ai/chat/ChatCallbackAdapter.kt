/*
 * Adapts a two-argument handler into a one-argument function, with variant choosing how input is
 * cast and passed on. Variant 0 passes a ChatHostId built from reference plus a VideoSearchIntent
 * and returns the handler's Boolean. Variant 1 passes a Boolean, and any other variant passes the
 * coordinates' root bounds; both return Unit.
 */
package com.bravador.ai.chat

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

class ChatCallbackAdapter(
    val handler: Function2<Any?, Any?, Any?>,
    val reference: String,
    val variant: Int,
) : (Any?) -> Any? {
    override operator fun invoke(input: Any?): Any? =
        when (variant) {
            0 -> {
                val intent = input as VideoSearchIntent
                handler(ChatHostId(reference), intent) as Boolean
            }
            1 -> {
                val value = input as Boolean
                handler(reference, value)
                Unit
            }
            else -> {
                val coordinates = input as LayoutCoordinates
                val rect = coordinates.boundsInRoot()
                handler(reference, rect)
                Unit
            }
        }
}
