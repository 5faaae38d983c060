/*
 * Renders a single-line, URL-keyboard text field inside a Box by building a composable lambda and
 * running it with the Compose arguments the caller passes in. The field is fully controlled: the
 * shown value is always the text property, and edits only reach the caller through onTextChange,
 * so nothing changes on screen unless the caller feeds the new text back. The keyboard's Go action
 * calls onSubmit, and the FocusRequester lets the caller move focus into the field.
 */
package com.bravador.ai

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.ChatComposerHelper

/**
 * Draws the single-line address-style input inside a BoxScope: p1 is the scope, p2 the Composer and
 * p3 the change flags. The text state lives in the caller through text and onTextChange.
 */
class ComposerScrollRuntime(
    val textStyleId: Long,
    val onSubmit: () -> Unit,
    val focusRequester: FocusRequester,
    val text: String,
    val onTextChange: (String) -> Unit,
    val textColor: Long,
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // A p1 that is not a BoxScope throws ClassCastException here, before anything is drawn.
        val scope = p1 as BoxScope
        val explicitStyle = AppUiUtils.textStyleFor(textStyleId, 6, 2)
        // The cursor colour is resolved once per invoke from the two ChatComposerHelper colours,
        // with themedColor choosing between them.
        val cursorBrush = SolidColor(ThemeColors.themedColor(ChatComposerHelper.backgroundDark, ChatComposerHelper.onSurfaceLight))
        // Built as a BoxScope extension so it can be run against the scope the caller supplied in
        // p1.
        val content: @Composable BoxScope.() -> Unit = {
            BasicTextField(
                value = text,
                onValueChange = onTextChange,
                enabled = true,
                readOnly = false,
                textStyle = explicitStyle,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Uri,
                    imeAction = ImeAction.Go,
                ),
                keyboardActions = KeyboardActions(onGo = { onSubmit() }),
                singleLine = true,
                cursorBrush = cursorBrush,
                decorationBox = HomeComposeLambda2(text, textColor, 0),
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 34.dp)
                    .focusRequester(focusRequester),
            )
        }
        // Runs the lambda as a plain three-argument function with the scope, the Composer from p2
        // and the change flags from p3; p2 and p3 must be exactly a Composer and an Int or the
        // casts throw.
        @Suppress("UNCHECKED_CAST") (content as (BoxScope, Composer, Int) -> Unit)(scope, p2 as Composer, p3 as Int)
        return Unit
    }
}
