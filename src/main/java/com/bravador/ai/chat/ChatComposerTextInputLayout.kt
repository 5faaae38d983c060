/*
 * Holds the sizing and placeholder styling for the chat composer's text input, with two presets
 * built once in the companion. DEFAULT takes its placeholder colors from ChatComposerHelper and
 * leaves the text offset null. COMPACT uses one fixed color for light and dark, zero padding and
 * offset, and a one-line placeholder.
 */
package com.bravador.ai.chat

data class ChatComposerTextInputLayout(
  val minHeightDp: Int,
  val topPaddingDp: Int,
  val textOffsetDp: Int?,
  val placeholderMaxLines: Int,
  val placeholderFontSizeSp: Int,
  val placeholderLineHeightSp: Int,
  val placeholderFontWeight: Int,
  val placeholderColor: String,
  val placeholderDarkColor: String,
) {
  companion object {
    @JvmField
    val DEFAULT =
      ChatComposerTextInputLayout(
        minHeightDp = 34,
        topPaddingDp = 3,
        textOffsetDp = null,
        placeholderMaxLines = Int.MAX_VALUE,
        placeholderFontSizeSp = 16,
        placeholderLineHeightSp = 20,
        placeholderFontWeight = 350,
        placeholderColor = ChatComposerHelper.placeholderLight,
        placeholderDarkColor = ChatComposerHelper.placeholderDark,
      )

    @JvmField
    val COMPACT =
      ChatComposerTextInputLayout(
        minHeightDp = 36,
        topPaddingDp = 0,
        textOffsetDp = 0,
        placeholderMaxLines = 1,
        placeholderFontSizeSp = 17,
        placeholderLineHeightSp = 22,
        placeholderFontWeight = 300,
        placeholderColor = "#8E8E93",
        placeholderDarkColor = "#8E8E93",
      )
  }
}
