/*
 * Packs the arguments of one chat composable into a single (Composer, Int) function object, so one
 * class can stand in for many screen pieces. Each constructor fixes caseId and stores its
 * arguments in the untyped slots first, second, third and flag, whose meaning depends on caseId.
 * invoke later casts the slots back to the types that case expects and calls the matching
 * composable. Cases 0, 3 and 6 have no dedicated constructor and can be reached only through the
 * one that takes an explicit caseId.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

/** Composable callbacks of several chat screens; [caseId] selects the one that runs. */
class ChatComposeLambda7 : (Composer, Int) -> Unit {
    /**
     * Selects the branch that invoke runs. Values 0 to 8 have their own branch, and any other
     * value falls to the else branch, which the caseId 9 constructor targets.
     */
    val caseId: Int
    /**
     * The slots carry no types, so a constructor and the branch for its caseId must agree on what
     * each slot holds. If they do not, invoke fails with a ClassCastException.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val flag: Boolean
    /**
     * Only case 2 reads this: it is passed to that case's effect and is one of its remember keys.
     */
    val changedFlags: Int

    constructor(
        first: ChatImageGenerationBlock,
        second: @Composable () -> Unit,
        third: @Composable () -> Unit,
        flag: Boolean,
        changedFlags: Int
    ) {
        caseId = 7
        this.first = first
        this.second = second
        this.third = third
        this.flag = flag
        this.changedFlags = changedFlags
    }

    constructor(
        first: ChatWebContextStartSuggestion,
        second: () -> Unit,
        flag: Boolean,
        third: Modifier,
        changedFlags: Int
    ) {
        caseId = 8
        this.first = first
        this.second = second
        this.flag = flag
        this.third = third
        this.changedFlags = changedFlags
    }

    /**
     * Takes caseId from the caller and accepts any values, so nothing here checks that the slots
     * fit the chosen branch. It is the only way to build cases 0, 3 and 6.
     */
    constructor(first: Any?, third: Any?, flag: Boolean, second: Function<*>, changedFlags: Int, caseId: Int) {
        this.caseId = caseId
        this.first = first
        this.flag = flag
        this.second = second
        this.third = third
        this.changedFlags = changedFlags
    }

    constructor(first: String, third: Modifier, second: Modifier, flag: Boolean, changedFlags: Int) {
        caseId = 1
        this.first = first
        this.third = third
        this.second = second
        this.flag = flag
        this.changedFlags = changedFlags
    }

    constructor(first: String, flag: Boolean, third: ChatExecutionMode, second: () -> Unit, changedFlags: Int) {
        caseId = 4
        this.first = first
        this.flag = flag
        this.third = third
        this.second = second
        this.changedFlags = changedFlags
    }

    /**
     * The option list goes into second and the string into first, which is the order in which the
     * case 5 branch reads them.
     */
    constructor(second: List<*>, first: String, flag: Boolean, third: Modifier, changedFlags: Int) {
        caseId = 5
        this.second = second
        this.first = first
        this.flag = flag
        this.third = third
        this.changedFlags = changedFlags
    }

    constructor(
        second: () -> Unit,
        changedFlags: Int,
        flag: Boolean,
        first: MutableState<*>,
        third: @Composable () -> Unit
    ) {
        caseId = 2
        this.second = second
        this.changedFlags = changedFlags
        this.flag = flag
        this.first = first
        this.third = third
    }

    constructor(flag: Boolean, first: String, third: ChatController, second: () -> Unit, changedFlags: Int) {
        caseId = 9
        this.flag = flag
        this.first = first
        this.third = third
        this.second = second
        this.changedFlags = changedFlags
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(c: Composer, i: Int) {
        // The chosen branch runs inside a composable lambda, which is then called with the
        // composer and flags given to invoke.
        val content: @Composable () -> Unit = {
        when (caseId) {
            0 -> IFinanceButton(
                modifier = third as Modifier,
                text = first as String,
                onClick = second as () -> Unit,
                enabled = flag,
            )
            1 -> ChatComposerSingleLineTarget(
                first as String,
                third as Modifier,
                second as Modifier,
                flag
            )
            2 -> {
                val onDismiss = second as () -> Unit
                val sheetState = first as MutableState<*>
                val content = third as @Composable () -> Unit
                // The sheet is hosted in a dialog; its window is configured after each composition.
                val window = (LocalView.current.parent as? DialogWindowProvider)?.window
                // Keyed on the dismiss callback, the dialog window and changedFlags, so the effect
                // object is rebuilt only when one of these changes. A different sheetState alone
                // keeps the old effect.
                val effect = remember(onDismiss, window, changedFlags) {
                    ChatEffectLambda(sheetState, onDismiss, window, changedFlags, 5)
                }
                SideEffect(effect)
                Box(
                    modifier = Modifier.fillMaxSize()
                        .then(if (flag) Modifier.statusBarsPadding() else Modifier)
                ) {
                    content()
                }
            }
            // Unlike case 5, this reads first as the list and second as a callback that takes a
            // String.
            3 -> ChatPageSuggestions.ChatPageQuestionSuggestions(
                first as List<*>,
                flag,
                second as (String) -> Unit,
                third as Modifier
            )
            4 -> ChatExecutionModeOption(
                first as String,
                flag,
                third as ChatExecutionMode,
                second as () -> Unit
            )
            5 -> ChatOptionList(
                second as List<*>,
                first as String,
                flag,
                third as Modifier
            )
            6 -> ChatCollapsibleSection(
                first as String,
                flag,
                second as () -> Unit,
                third as @Composable ColumnScope.() -> Unit
            )
            7 -> ChatImageGenerationBlockView(
                first as ChatImageGenerationBlock,
                second as @Composable () -> Unit,
                third as @Composable () -> Unit,
                flag
            )
            8 -> ChatMessageListContent.StartSuggestionCard(
                first as ChatWebContextStartSuggestion,
                second as () -> Unit,
                flag,
                third as Modifier
            )
            else -> BrowserStepFactory.WechatImportEffectGated(flag, first as String, third as ChatController, second as () -> Unit)
        }
        }
        (content as (Composer, Int) -> Unit)(c, i)
    }
}
