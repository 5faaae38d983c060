package com.bravador.ai.settings

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * SettingsFeedbackStyle.createTextStyle's style (Java cannot reach TextStyle's constructor): size and
 * line height in sp, Light weight when light is set (else Normal), no letter spacing, no font padding.
 */
fun settingsFeedbackTextStyle(fontSize: Int, lineHeight: Int, light: Boolean): TextStyle = TextStyle(
    fontSize = fontSize.sp,
    fontWeight = if (light) FontWeight.Light else FontWeight.Normal,
    letterSpacing = 0.sp,
    lineHeight = lineHeight.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)
