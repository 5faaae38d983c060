/*
 * Sets the accessibility content description for three cases chosen by kind; kinds 0 and 1 require
 * a non-null description, otherwise the `!!` throws.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class ContentDescriptionLambda(
    private val description: String?,
    private val kind: Int,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (kind) {
            // Kind 0 substitutes the description into the fixed template at the {title}
            // placeholder.
            0 -> receiver.contentDescription = "查看{title}说明".replace("{title}", description!!)
            1 -> receiver.contentDescription = description!!
            else -> receiver.contentDescription = description ?: "选择城市"
        }
    }
}
