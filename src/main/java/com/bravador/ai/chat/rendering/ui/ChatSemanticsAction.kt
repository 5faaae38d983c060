/*
 * A single ValueCallback2 whose invoke casts its argument according to mode, then either returns a
 * Boolean or writes fixed Chinese labels, chosen by checked, onto a semantics receiver.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.ui.screens.login.LoginParityComponents
import navigation.ValueCallback2

// One callback shared by several call sites: mode 0 is a message predicate,
// modes 1 to 3 apply accessibility semantics.
internal class ChatSemanticsAction(
    private val description: String?,
    private val checked: Boolean,
    private val mode: Int
) : ValueCallback2 {
    /**
     * Takes the same values with checked first, then forwards them to the primary constructor in
     * its order.
     */
    constructor(checked: Boolean, description: String?, mode: Int) : this(description, checked, mode)

    /**
     * The message is ignored, so the result depends only on description being non-null and checked
     * being true.
     */
    private fun hasCheckedDescription(chatMessage: ChatMessage): Boolean {
        return description != null && checked
    }

    private fun applyCashbackSemantics(propertyReceiver: SemanticsPropertyReceiver) {
        propertyReceiver.contentDescription =
            "${if (checked) "预计返现" else "返现金额"} $description"
    }

    private fun applySwitchSemantics(propertyReceiver: SemanticsPropertyReceiver) {
        propertyReceiver.role = Role.Switch
        // Throws a NullPointerException if this mode is used with a null description.
        propertyReceiver.contentDescription = description!!
        propertyReceiver.stateDescription = if (checked) "已开启" else "未开启"
    }

    private fun applyCheckboxSemantics(propertyReceiver: SemanticsPropertyReceiver) {
        propertyReceiver.role = Role.Checkbox
        propertyReceiver.stateDescription = if (checked) "已选中" else "未选中"
        // The content description is whatever buildAgreementText produces from description, which
        // may be null here.
        propertyReceiver.contentDescription =
            LoginParityComponents.buildAgreementText(description)
    }

    /**
     * Any mode other than 0, 1 or 2 falls to the checkbox branch. A value of the wrong type throws
     * ClassCastException, and modes other than 0 return Unit.
     */
    override fun invoke(value: Any?): Any {
        return when (mode) {
            0 -> hasCheckedDescription(value as ChatMessage)
            1 -> applyCashbackSemantics(value as SemanticsPropertyReceiver)
            2 -> applySwitchSemantics(value as SemanticsPropertyReceiver)
            else -> applyCheckboxSemantics(value as SemanticsPropertyReceiver)
        }
    }
}
