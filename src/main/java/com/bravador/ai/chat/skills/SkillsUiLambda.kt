/*
 * Draws one of three composables picked by variant, and each one calls onClick. Variant 0 is a
 * text button whose content is ChatSkillsTextLambda. Variant 2 is a full-width, centered,
 * clickable line of text with a fixed prefix before title. Variant 1 and any other value show
 * MemberInlineErrorCard.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.dialog.pressFeedbackClickable
import com.bravador.ai.ui.screens.member.MemberInlineErrorCard
import navigation.ActionCallback
import navigation.ComposableContent

/** Content of several list items and a dialog body, chosen by [variant]. */
class SkillsUiLambda(
    private val title: String,
    private val onClick: ActionCallback,
    private val variant: Int,
) : ComposableContent {

    /**
     * Takes the callback first and fixes variant at 0, the text button.
     */
    constructor(onClick: ActionCallback, title: String) : this(title, onClick, 0)

    /**
     * The scope, composer and changed arguments are not read; only the constructor values decide
     * the output.
     */
    override operator fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        when (variant) {
            0 -> TextButton(
                onClick = onClick,
                content = ChatSkillsTextLambda(title, 2),
            )
            1 -> MemberInlineErrorCard(title, onClick)
            // The 48 dp minimum height and the Role.Button semantics make the text act as a
            // button. Because padding comes after the clickable modifier, the padded area also
            // responds to presses.
            2 -> Text(
                text = "已阅读并同意$title",
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp)
                    .pressFeedbackClickable(role = Role.Button, onClick = onClick)
                    .padding(vertical = 4.dp),
                color = Color(0xFF111111),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
            else -> MemberInlineErrorCard(title, onClick)
        }
    }
}
