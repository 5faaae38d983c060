/*
 * Packs four unrelated single-argument callbacks into one function object, where kind picks the
 * branch and captured holds that branch's single dependency. Kind 0 tests whether a WebView is the
 * current, visible, live one. Kind 1 adds script-detail rows to a lazy list, kind 2 seeks an
 * ExoPlayer by a relative offset, and any other kind writes an accessibility label for the
 * translation state. Callers must pair each kind with the matching captured and argument types,
 * because every branch casts unchecked and a mismatch throws ClassCastException.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import com.bravador.ai.DispatchAction
import com.bravador.ai.webview.WebViewCleanup
import app.constants.AppConstants

class HomeWebBrowserLambda3(
    private val captured: Any,
    private val kind: Int
) : (Any?) -> Any? {
    /**
     * Because when is used as an expression, each branch's last expression is the result: a
     * Boolean for kind 0 and Unit for the rest.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val currentWebView = captured as DispatchAction
            val view = value as WebView
            // The view must be the very same instance returned by invoking the captured action,
            // then attached, shown and not destroyed according to WebViewCleanup; &&
            // short-circuits, so later checks run only when earlier ones pass.
            currentWebView() === view && view.isAttachedToWindow && view.isShown && !WebViewCleanup.isDestroyed(view)
        }

        1 -> {
            val detail = captured as WebBrowserScriptDetail
            val scope = value as LazyListScope
            scope.item {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .background(
                                color = MaterialTheme.colorScheme.surfaceContainer,
                                shape = RoundedCornerShape(12.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "JS",
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Text(
                            text = detail.title,
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        Text(
                            text = "添加后可在所有网页手动运行",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 13.sp
                        )
                    }
                }
            }
            // The introduction block is added only when the summary has non-whitespace text, while
            // the header row above and the section below are always added.
            if (detail.summary.isNotBlank()) {
                scope.item {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "介绍",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 13.sp
                        )
                        Surface(
                            shape = RoundedCornerShape(12.dp),
                            color = MaterialTheme.colorScheme.surfaceContainer
                        ) {
                            ScriptDetailSectionLambda(detail, 0).invoke()
                        }
                    }
                }
            }
            scope.item {
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.surfaceContainer
                ) {
                    ScriptDetailSectionLambda(detail, 1).invoke()
                }
            }
        }

        2 -> {
            val player = captured as ExoPlayer
            val offset = value as Long
            val duration = player.duration
            // The target is clamped into range. At 3000 ms with offset -5000 it becomes 0, and at
            // 58000 of 60000 with offset 10000 it becomes 60000. When duration is TIME_UNSET, only
            // the lower bound applies.
            var target = player.currentPosition + offset
            if (target < 0L) target = 0L
            if (duration != C.TIME_UNSET && target > duration) target = duration
            player.seekTo(target)
            kotlin.Unit
        }

        else -> {
            val state = captured as WebTranslationUiState
            val scope = value as SemanticsPropertyReceiver
            // The label reads as the native name looked up for state.language, a comma and space,
            // then the status message, so screen readers announce both.
            scope.contentDescription = "${AppConstants.languageNativeNames[state.language]}, ${state.message}"
            kotlin.Unit
        }
    }
}
