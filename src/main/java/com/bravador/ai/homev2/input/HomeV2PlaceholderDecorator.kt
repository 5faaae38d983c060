/*
 * Text field decorator that draws a compact placeholder behind the editor while the address text
 * is blank, styled from the compact chat composer layout and the theme colors.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.ChatComposerTextInputLayout
import com.bravador.ai.themedColor

internal class HomeV2PlaceholderDecorator(
  private val searchJoined: Boolean,
  private val address: State<HomeV2Address>,
) : TextFieldDecorator {
  @Composable
  override fun Decoration(innerTextField: @Composable () -> Unit) {
    // Full width with start-center alignment, so the placeholder and the editor are stacked at the
    // same start position.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
      // Reads the address state, not the editor text, so the placeholder follows the held address
      // value; whitespace-only text counts as blank.
      if (address.value.text.isBlank()) {
        // Placeholder text; when searchJoined is true the font weight is fixed at 400, otherwise
        // the layout's placeholder weight applies.
        Text(
          text = "搜索或输入网址",
          maxLines = ChatComposerTextInputLayout.COMPACT.placeholderMaxLines,
          overflow = TextOverflow.Ellipsis,
          style = TextStyle(
            color = themedColor(ChatComposerTextInputLayout.COMPACT.placeholderColor, ChatComposerTextInputLayout.COMPACT.placeholderDarkColor),
            fontSize = ChatComposerTextInputLayout.COMPACT.placeholderFontSizeSp.sp,
            fontWeight = FontWeight(if (searchJoined) 400 else ChatComposerTextInputLayout.COMPACT.placeholderFontWeight),
            lineHeight = ChatComposerTextInputLayout.COMPACT.placeholderLineHeightSp.sp,
            platformStyle = PlatformTextStyle(includeFontPadding = false),
          ),
        )
      }
      // The editor is drawn last, so it sits above the placeholder in the box.
      innerTextField()
    }
  }
}
