/*
 * Lays out a single-line search row: a leading icon, a text field that shows a hint while empty,
 * and a trailing clear button or spacer. The caller owns the query text and the field only reports
 * edits through onQueryChange. onFocusAction fires both when the field gains focus and when the
 * keyboard Search action is pressed.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor
import uikit.pressClickable

/**
 * focusManager is used only to drop focus on Search; style supplies the clear button's fill and
 * icon tint.
 */
@Composable
fun ChatSkillsSearchFieldContent(
    onFocusAction: () -> Unit,
    focusManager: FocusManager,
    query: String,
    onQueryChange: (String) -> Unit,
    hint: String,
    style: ChatSkillsPalette,
) {
    // The 13dp start padding is matched by the 13dp end spacer when no clear button shows, giving
    // equal side margins.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 13.dp),
        horizontalArrangement = Arrangement.spacedBy(9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SearchLeadingIcon(themedColor("#202123", "#202123"), Modifier.size(18.dp))
        // Weight 1f gives the field all width left after the icon and trailing element, so it
        // narrows by 27dp when the 40dp button replaces the 13dp spacer. The isFocused check
        // ignores focus loss, so clearFocus in onSearch causes no second call.
        BasicTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .onFocusChanged { if (it.isFocused) onFocusAction() },
            textStyle = TextStyle(
                color = themedColor("#111217", "#111217"),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
            ),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(
                onSearch = {
                    focusManager.clearFocus()
                    onFocusAction()
                },
            ),
            singleLine = true,
            cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The hint shares the start-aligned box with the inner field, so it sits where
                    // typed text will begin.
                    if (query.isEmpty()) {
                        Text(text = hint)
                    }
                    innerTextField()
                }
            },
        )
        // Tapping clear sends an empty string back, and once the caller applies it this branch
        // recomposes into the spacer.
        if (query.isNotEmpty()) {
            // Clear button: empties the query
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .pressClickable(role = Role.Button, onClick = { onQueryChange("") })
                    .semantics { contentDescription = "清除" },
                contentAlignment = Alignment.Center,
            ) {
                // The visible circle is 17dp inside a 40dp touch target, filled with secondary
                // text color at 72% opacity.
                Box(
                    modifier = Modifier
                        .size(17.dp)
                        .clip(CircleShape)
                        .background(style.secondaryText.copy(alpha = 0.72f)),
                    contentAlignment = Alignment.Center,
                ) {
                    // No description here because the outer box carries the label; the background
                    // tint makes the cross look cut out.
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null,
                        modifier = Modifier.size(10.dp),
                        tint = style.background,
                    )
                }
            }
        } else {
            Spacer(Modifier.width(13.dp))
        }
    }
}
