/*
 * Builds a composable lambda that stacks a multiline link input, a progress row and an optional
 * hint in one column. The caller owns the text, the focus requester and the loading flag. This
 * lambda only reads them and reports edits back through onValueChange.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

/** Body of the JD product link dialog: link input, loading row and optional hint. */
fun JdProductLinkContent(
    focusRequester: FocusRequester,
    loading: Boolean,
    textColor: Color,
    value: String,
    onValueChange: (String) -> Unit,
    hint: String?,
): @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The field is controlled: it shows value and reports edits through onValueChange, so the
        // caller must feed the new text back in or typing has no visible effect. It is disabled
        // while loading, so the text cannot change during a lookup. Autocorrect and capitalization
        // are off so the keyboard does not alter pasted links, and the height stays between 3 and
        // 5 lines.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .focusRequester(focusRequester)
                .testTag("shopping.jdLink.input"),
            enabled = !loading,
            textStyle = TextStyle(
                color = textColor,
                fontSize = 17.sp,
                lineHeight = 21.sp,
                letterSpacing = 0.sp,
                platformStyle = PlatformTextStyle(includeFontPadding = false),
            ),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
            ),
            maxLines = 5,
            minLines = 3,
            decorationBox = ShoppingFeedContentLambda(value, 0),
        )
        // The progress row is only composed while loading is true; otherwise it takes no space at
        // all.
        if (loading) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .testTag("shopping.jdLink.loading"),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Sized at 17dp to line up with the 17sp label beside it.
                CircularProgressIndicator(
                    modifier = Modifier.size(17.dp),
                    color = textColor,
                    strokeWidth = 2.dp,
                )
                Text(
                    text = "正在查找商品…",
                    color = textColor,
                    fontSize = 17.sp,
                )
            }
        }
        // A null hint draws nothing, but an empty string still adds a padded empty line.
        hint?.let {
            Text(
                text = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                color = themedColor("#8A8A8E", "#98989F"),
                fontSize = 17.sp,
                letterSpacing = 0.sp,
            )
        }
    }
}
