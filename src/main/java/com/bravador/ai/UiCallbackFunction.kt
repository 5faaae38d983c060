/*
 * Turns one integer into many single-argument callbacks. The kind picks a branch that casts `arg`
 * to the type that branch expects, so callers must pair each kind with the right argument.
 * Branches either forward frame timestamps, tear down views, set semantics labels, extract list
 * keys or prepare drawing. Side-effect branches return Unit, while key branches return the
 * extracted value. Kinds above 28 fall through to drawing a radial glow on a DrawScope.
 */
package com.bravador.ai

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.home.HomeSearchResult
import com.bravador.ai.home.HomeWebBrowserLocalSearchResult
import com.bravador.ai.home.HomeWebBrowserSearchSuggestion
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.MagicRunSelection
import com.bravador.ai.referral.ReferralUrlGuard
import com.bravador.ai.webview.WebViewCleanup
import kotlin.math.max

class UiCallbackFunction(val kind: Int) : (Any?) -> Any? {
  override fun invoke(arg: Any?): Any? =
    when (kind) {
      0 -> `MainActivityKt$HomeWebBrowserScreen$27$1`.onFrame(arg as Long)
      1 -> `MainActivityKt$HomeWebBrowserScreen$runTabGridTransition$2`.onFrameStart(arg as Long)
      2 -> `MainActivityKt$HomeWebBrowserScreen$runTabGridTransition$2`.onFrame(arg as Long)
      3 -> `MainActivityKt$HomeWebBrowserScreen$runTabGridTransition$2$5`.onFrame(arg as Long)
      4 -> `MainActivityKt$HomeWebBrowserScreen$showGridWithTransition$1$snapshot$2`.onFrame(arg as Long)
      5 -> {
        val callback = arg as WebChromeClient.CustomViewCallback?
        runCatching { callback?.onCustomViewHidden() }
        Unit
      }
      6 -> {
        val view = arg as View
        // The view is detached only when its parent is a ViewGroup, and any failure during removal
        // is suppressed.
        runCatching { (view.parent as? ViewGroup)?.removeView(view) }
        Unit
      }
      7 -> {
        arg as MagicRunSelection
        Unit
      }
      8 -> arg as String
      9 -> {
        (arg as SemanticsPropertyReceiver).contentDescription = "\u5173\u95edSheet\u4f1a\u8bdd"
        Unit
      }
      10 -> (arg as ContentDrawScope).drawContent()
      11 -> (arg as HomeWebBrowserSearchSuggestion).text
      12 -> (arg as HomeWebBrowserLocalSearchResult).id
      13 -> {
        val scope = arg as CacheDrawScope
        // Default vertical gradient bounds span the full drawing height, so the middle stop sits
        // 54% of the way down.
        val backgroundBrush = Brush.verticalGradient(
          0.0f to HexColors.parse("#EEF2F6"),
          0.54f to HexColors.parse("#E8EDF2"),
          1.0f to HexColors.parse("#F0F0EE"),
        )
        // The glow sits near the top-left. For a 1000×2000 area the center is (180, 160) and the
        // radius is 0.44 × 2000 = 880.
        val glowBrush = Brush.radialGradient(
          colors = listOf(HexColors.parse("#E0E8EF").copy(alpha = 0.26f), Color.Transparent),
          center = Offset(scope.size.width * 0.18f, scope.size.height * 0.08f),
          radius = max(scope.size.width, scope.size.height) * 0.44f,
        )
        // Both brushes are built in the cache phase and reused by every draw-behind pass until the
        // cache is invalidated, for example by a size change.
        scope.onDrawBehind(HomeWebBrowserCallback(6, backgroundBrush, glowBrush))
      }
      14 -> ReferralUrlGuard.isTrustedReferralUrl(arg as String, "https://web.example", true, true, true)
      15 -> {
        (arg as SemanticsPropertyReceiver).contentDescription = "\u79fb\u9664\u56fe\u7247"
        Unit
      }
      // A session id of "abc" yields the key "history-session-abc".
      16 -> "history-session-" + (arg as ChatSession).sessionId
      // Tabs with ids "a" and "b" yield "a:b", so the key changes whenever tab order or membership
      // changes.
      17 -> (arg as List<*>).joinToString(":") { (it as HomeWebBrowserTab).id }
      18 -> (arg as HomeWebBrowserSearchSuggestion).text
      19 -> (arg as HomeWebBrowserLocalSearchResult).id
      20 -> {
        (arg as SemanticsPropertyReceiver).contentDescription = "\u5b8c\u6210"
        Unit
      }
      21 -> {
        (arg as SemanticsPropertyReceiver).contentDescription = "\u65b0\u5efa\u7f51\u9875"
        Unit
      }
      22 -> (arg as HomeWebBrowserTab).id
      23 -> {
        val receiver = arg as SemanticsPropertyReceiver
        receiver.contentDescription = "\u6253\u5f00"
        // The Button role is set alongside the label so accessibility services announce the
        // element as actionable.
        receiver.role = Role.Button
        Unit
      }
      24 -> (arg as HomeSearchResult).session.sessionId
      25 -> {
        (arg as SemanticsPropertyReceiver).contentDescription = "\u5173\u95ed\u7f51\u9875"
        Unit
      }
      26 -> {
        arg as Rect?
        // Touching the scope makes sure the effects holder is initialized.
        BrowserEffects.scope
        Unit
      }
      27 -> {
        arg as Rect
        Unit
      }
      28 -> {
        val view = arg as WebView
        // Views marked as retained are left untouched. Any other view is stopped and destroyed and
        // cannot be used afterwards.
        if (!WebViewCleanup.isRetained(view)) {
          view.stopLoading()
          view.destroy()
        }
        Unit
      }
      else -> {
        val scope = arg as DrawScope
        // The glow is centered horizontally and 12% down. For a 1000×2000 area the center is (500,
        // 240) and the radius is 0.72 × 2000 = 1440.
        val maxSide = max(scope.size.width, scope.size.height)
        val center = Offset(scope.size.width / 2.0f, scope.size.height * 0.12f)
        val colors = listOf(HexColors.parse("#FFFFFF").copy(alpha = 0.96f), Color.Transparent)
        val radius = maxSide * 0.72f
        // The circle's radius matches the gradient radius, so the glow fades to transparent
        // exactly at the circle's edge.
        scope.drawCircle(
          brush = Brush.radialGradient(colors, center, radius),
          radius = radius,
          center = center,
        )
        Unit
      }
    }
}
