/*
 * Composes the row of quick actions above the home composer. It reads which shortcuts the
 * visibility state allows, derives the model key and submit flag, and builds a host, peek and
 * horizontal scroll modifier chain. All of this goes positionally to TopQuickActions together with
 * the callbacks taken from the editor actions.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.bravador.ai.DefaultAction
import com.bravador.ai.chat.ChatComposerHostPresentation
import com.bravador.ai.chat.ChatComposerTopActionsVisibility
import com.bravador.ai.chat.TopQuickActions
import com.bravador.ai.chat.shortcutRowHost
import com.bravador.ai.chat.shortcutRowPeek

internal class HomeV2ConversationShortcutsContent(
    private val state: ChatComposerTopActionsVisibility,
    private val selectedKey: String?,
    private val inputState: HomeV2InputState,
    private val scrollable: Boolean,
    private val actions: HomeV2EditorActions,
    private val modifier: Modifier,
    private val ownerId: String,
    private val scrollEnabled: Boolean,
    private val paddingStart: Dp,
    private val visible: Boolean
) {
    @Composable
    operator fun invoke() {
        val visibility = state
        val showsCouponAssistant = visibility.showsMeituanCouponAssistant
        val showsCreativeImage = visibility.showsCreativeImage
        // The model key is forwarded only when one is selected and model selection is shown;
        // otherwise it is null.
        val modelKey = if (selectedKey != null && visibility.showsModelSelection) {
            selectedKey
        } else {
            null
        }
        val showsFinance = visibility.showsIFinance

        // Submitting also requires the row to be scrollable, so a row that is not scrollable
        // always passes false here.
        val canSubmit = inputState.canSubmit() && scrollable

        val presentation = ChatComposerHostPresentation.Home

        val onPlus = actions.plus
        // Remembered so the same action object is passed across recompositions.
        val onDefault = remember { DefaultAction(1) }
        val onSkills = actions.skills
        val onFinance = actions.finance
        val onCreativeImage = actions.creativeImage
        // External covers a scrollable row whose own scrolling is off, and the same condition
        // drives the peek modifier.
        val external = scrollable && !scrollEnabled

        val hostModifier = modifier.shortcutRowHost(ownerId, external)
        val peekModifier = hostModifier.shortcutRowPeek(scrollable && !scrollEnabled)

        // The scroll state starts at 0 and is remembered at this call site; with scrollEnabled
        // false the row keeps that state but does not scroll on user gestures.
        val rowModifier = peekModifier
            .horizontalScroll(
                rememberScrollState(0),
                scrollEnabled
            )
            .padding(horizontal = paddingStart)

        val onShopping = actions.shopping

        // Arguments are positional, so their order must match the TopQuickActions parameter list.
        TopQuickActions(
            "",
            showsCouponAssistant,
            false,
            showsCreativeImage,
            modelKey,
            showsFinance,
            canSubmit,
            presentation,
            onPlus,
            onDefault,
            onSkills,
            onFinance,
            onCreativeImage,
            rowModifier,
            visible,
            onShopping
        )
    }
}
