/*
 * Adds two unkeyed items to the LazyListScope passed to invoke. The first gets the title, the
 * expanded-state flag and the first callback, and the second gets the other seven callbacks in
 * constructor order.
 */
package com.bravador.ai

import androidx.compose.foundation.lazy.LazyListScope

class HomeLazyColumnBuilder(private val title: String, private val expandedState: androidx.compose.runtime.MutableState<Boolean>, private val onPrimaryAction: () -> Unit, private val onSecondaryAction: () -> Unit, private val onTertiaryAction: () -> Unit, private val onQuaternaryAction: () -> Unit, private val onQuinaryAction: () -> Unit, private val onSenaryAction: () -> Unit, private val onSeptenaryAction: () -> Unit, private val onOctonaryAction: () -> Unit) : (Any?) -> Any? {
    /**
     * The receiver must be a LazyListScope. Reordering the constructor's callbacks changes which
     * parameter of SettingsAboutLambda each one reaches.
     */
    override fun invoke(value: Any?): Any? {
        val receiver = value as LazyListScope
        receiver.item {
            SettingsAboutContentLambda(title, expandedState, onPrimaryAction)
        }
        receiver.item {
            SettingsAboutLambda(onSecondaryAction, onTertiaryAction, onQuaternaryAction, onQuinaryAction, onSenaryAction, onSeptenaryAction, onOctonaryAction)
        }
        return Unit
    }
}
