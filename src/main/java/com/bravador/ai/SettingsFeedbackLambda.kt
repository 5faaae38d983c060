/*
 * Builds the feedback and complaint entries of the settings list: two rows whose labels are
 * written as Unicode escapes, wrapped in a settings card. Each row's click hands its own icon kind
 * to the single onRowClick callback.
 */
package com.bravador.ai

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

/**
 * 设置页反馈与投诉卡片中的两行入口。
 */
@Composable
fun ColumnScope.SettingsFeedbackComplaintRows(onRowClick: (SettingsRowIconKind) -> Unit) {
    // Remembered per onRowClick, so the row keeps the same click lambda until the callback
    // changes.
    val onSuggestionClick = remember(onRowClick) { { onRowClick(SettingsRowIconKind.Suggestion) } }
    SettingsRow("\u53cd\u9988\u5efa\u8bae", SettingsRowIconKind.Suggestion, true, onSuggestionClick)
    val onReportClick = remember(onRowClick) { { onRowClick(SettingsRowIconKind.Report) } }
    SettingsRow("\u6295\u8bc9\u4e3e\u62a5", SettingsRowIconKind.Report, false, onReportClick)
}

/**
 * 列表中包住反馈与投诉入口的设置卡片。
 */
@Composable
fun LazyItemScope.SettingsFeedbackComplaintItem(onRowClick: (SettingsRowIconKind) -> Unit) {
    // The card wraps the rows in a vertical padding of 6 dp.
    SettingsCard(18, PaddingValues(vertical = 6.dp)) {
        SettingsFeedbackComplaintRows(onRowClick)
    }
}
