/*
 * Wraps one of three composable bodies as a two-argument function of the composer and change
 * flags, choosing the body by a kind code that only the public constructors set. Each constructor
 * packs its own arguments into the untyped first, second and third slots, and the chosen body
 * casts them back, so the slot order in a constructor must match the casts in its body. Kind 0
 * draws a model-picker footer with a confirm action, kind 1 a full-width install or uninstall
 * button for a script, and any other kind a product detail footer with a caption, an optional
 * secondary button and a buy button.
 */
package com.bravador.ai.chat.multichat

import com.bravador.ai.analyze.measureEntry
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.z8
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bravador.ai.ModifierTags
import com.bravador.ai.home.webbrowser.HomeWebBrowserScriptDetail
import com.bravador.ai.home.webbrowser.ScriptActionButtonContent
import com.bravador.ai.home.webbrowser.ScriptActionSemantics
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.themedColor
import com.bravador.ai.ui.screens.shopping.DetailCaption
import com.bravador.ai.ui.screens.shopping.ProductDetailButtons
import com.bravador.ai.ui.screens.shopping.ShoppingClickAction
import com.bravador.ai.ui.screens.shopping.ShoppingPressEffects

/**
 * Needed because every body recovers its typed arguments by casting the shared Any? slots.
 */
@Suppress("UNCHECKED_CAST")
class MultiChatActionLambda private constructor(
    private val kind: Int,
    private val text: String?,
    private val mode: Boolean,
    private val active: Boolean,
    private val busy: Boolean,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : Function2<Any?, Any?, Unit> {
    /**
     * Kind 2: the slots hold onSecondaryClick, product and onBuyClick in that order, which
     * ProductDetailActions reads back.
     */
    constructor(
        text: String?,
        mode: Boolean,
        onSecondaryClick: () -> Unit,
        product: ShoppingProduct,
        onBuyClick: () -> Unit,
        active: Boolean,
        busy: Boolean,
    ) : this(2, text, mode, active, busy, onSecondaryClick, product, onBuyClick)

    /**
     * Kind 1: the slots hold the script detail, the click handler and the label, as
     * ScriptActionButton expects.
     */
    constructor(
        text: String?,
        mode: Boolean,
        active: Boolean,
        busy: Boolean,
        detail: HomeWebBrowserScriptDetail,
        onClick: () -> Unit,
        label: String?,
    ) : this(1, text, mode, active, busy, detail, onClick, label)

    /**
     * Kind 0: the slots hold the model list, the selection callback and the selection state,
     * matching the casts in CompactModelFooter.
     */
    constructor(
        models: List<String>,
        mode: Boolean,
        active: Boolean,
        busy: Boolean,
        text: String?,
        onSelectionChange: (List<String>) -> Unit,
        selectionState: MutableState<Boolean>,
    ) : this(0, text, mode, active, busy, models, onSelectionChange, selectionState)

    /**
     * The caller must pass a Composer first and an Int second; any other types fail with a
     * ClassCastException at the cast.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ) {
        // A composable lambda compiles to a function of the composer and its change flags.
        (content as (Composer, Int) -> Unit)(p1 as Composer, p2 as Int)
    }

    /**
     * Only kinds 0 and 1 are matched explicitly; every other value, including the 2 set by the
     * product constructor, falls to the product footer.
     */
    private val content: @Composable () -> Unit = {
        when (kind) {
            0 -> CompactModelFooter()
            1 -> ScriptActionButton()
            else -> ProductDetailActions()
        }
    }

    @Composable
    private fun CompactModelFooter() {
        val models = first as List<String>
        val onSelectionChange = second as (List<String>) -> Unit
        val selectionState = third as MutableState<Boolean>
        val actionLabel = if (mode) "创建群聊" else "完成"
        // With mode on, an empty model list disables the action, e.g. active = true, busy = false,
        // models = [] gives false; with mode off the list size is ignored.
        val actionEnabled = active && !busy && (!mode || models.isNotEmpty())
        // Keyed on models and onSelectionChange only, so passing a different selectionState object
        // alone keeps the earlier action.
        val onConfirm =
            remember(models, onSelectionChange) {
                MultiChatSelectionAction(models, 2, onSelectionChange, selectionState)
            }
        MultiChatCompactModelFooter(models, actionLabel, actionEnabled, text, onConfirm)
    }

    @Composable
    private fun ScriptActionButton() {
        // Only the management part of the detail is read, to check install or uninstall
        // capability.
        val management = (first as HomeWebBrowserScriptDetail).management
        val onClick = second as () -> Unit
        val label = third as String?
        val buttonModifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .semantics(properties = remember(text, mode) { ScriptActionSemantics(text, mode) })
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 24.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // When active, the button is outlined in the error color; otherwise it is a filled
            // Button. Both use the same modifier and the same enabled rule.
            if (active) {
                // Enabled when not busy and either text is non-null or management has the
                // capability for the mode, e.g. text = null, mode = true needs "uninstall".
                OutlinedButton(
                    onClick = onClick,
                    modifier = buttonModifier,
                    enabled =
                        !busy &&
                            (
                                text != null ||
                                    management.hasCapability(
                                        if (mode) "uninstall" else "install",
                                    )
                            ),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.error),
                ) {
                    // Variant 0 marks the outlined style; the content is invoked directly with the
                    // button's row scope, the current composer and zero change flags.
                    ScriptActionButtonContent(0, label, text, busy, active).invoke(this, currentComposer, 0)
                }
            } else {
                Button(
                    onClick = onClick,
                    modifier = buttonModifier,
                    enabled =
                        !busy &&
                            (
                                text != null ||
                                    management.hasCapability(
                                        if (mode) "uninstall" else "install",
                                    )
                            ),
                ) {
                    // Same content as the outlined branch, but with variant 1 for the filled
                    // style.
                    ScriptActionButtonContent(1, label, text, busy, active).invoke(this, currentComposer, 0)
                }
            }
        }
    }

    @Composable
    private fun ProductDetailActions() {
        val onSecondaryClick = first as () -> Unit
        val product = second as ShoppingProduct
        val onBuyClick = third as () -> Unit
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 8.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The caption is only drawn when text is non-null, so a null text leaves just the
            // buttons.
            if (text != null) {
                DetailCaption(text, null)
            }
            // Mode controls whether the secondary text button appears above the buy button.
            if (mode) {
                TextButton(
                    onClick = onSecondaryClick,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                    content = ProductDetailButtons.secondaryButtonContent,
                )
            }
            // The same remembered source feeds both the press effect and the Button, so the effect
            // reacts to the button's own presses across recompositions.
            val interactionSource = remember { MutableInteractionSource() }
            // The buy modifier is tagged with the "shopping.buy." prefix plus the product id, so
            // each product's button gets its own tag.
            val buyModifier =
                ModifierTags.tagWithId(
                    ShoppingPressEffects
                            .pressEffect(Modifier, interactionSource)
                            .fillMaxWidth()
                            .heightIn(min = 50.dp).measureEntry("shopping.detail.buy", "shopping.detail"),
                    "shopping.buy.",
                    product.id,
                )
            // Only active controls enabled; busy is passed to the content instead and does not
            // disable the click.
            Button(
                onClick = remember(onBuyClick) { ShoppingClickAction(onBuyClick, 0) },
                modifier = buyModifier,
                enabled = active,
                shape = RoundedCornerShape(14.dp),
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = themedColor("#F91562", "#F91562"),
                        contentColor = themedColor("#FFFFFF", "#FFFFFF"),
                    ),
                interactionSource = interactionSource,
            ) {
                z8(busy, product, 4).invoke(this, currentComposer, 0)
            }
        }
    }
}
