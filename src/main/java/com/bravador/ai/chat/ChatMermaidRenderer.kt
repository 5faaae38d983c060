/*
 * Renders Mermaid diagram sources from chat markdown by building a self-contained HTML page that
 * runs in a pooled WebView, hosted in Compose through AndroidView. renderMermaid measures the
 * available width and folds the source, width, text colour, font scale, density, render flag and
 * theme into a render key. ChatMarkdownMermaidPage turns that key into an atomic host, attaches it
 * to a WebView pool, and tracks the reported height, render failure and interruption as Compose
 * state. buildHtmlForGeneration produces the page for a key and stamps a generation number into
 * it, so the page's ready and failure callbacks carry that number back. Composition locals let an
 * ancestor supply a shared pool, flags and callbacks.
 */
@file:JvmMultifileClass
@file:JvmName("ChatMermaidRenderer")

package com.bravador.ai.chat

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bravador.ai.darkModeLocal
import com.bravador.ai.spFromScaled
import com.bravador.ai.webview.WebContentInterruptedPlaceholder
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

/**
 * Passed to the page's renderer request as minimumReadableSvgHeight, in CSS pixels of the page.
 */
private const val MERMAID_MINIMUM_SVG_HEIGHT_PX = 96

// Replaced with the render generation before the page is loaded.
private const val MERMAID_RENDER_GENERATION_PLACEHOLDER = "__BRAVADOR_MERMAID_RENDER_GENERATION__"

/**
 * Used by both the Compose failure content and the HTML page (as the request's failureText), so
 * both failure paths show the same message.
 */
private const val mermaidFailureText =
    "\u6e32\u67d3\u5931\u8d25\uff0c\u4e0d\u652f\u6301\u7684mermaid\u8bed\u6cd5"

/**
 * Kept in an AtomicLong so increments from several threads each yield a distinct value.
 */
internal val mermaidRenderGeneration = AtomicLong(0L)

/**
 * The null default means there is no shared pool; ChatMarkdownMermaidPage then creates and
 * destroys a private one.
 */
internal val localMermaidHost = compositionLocalOf<MermaidWebViewPool?> { null }

internal val localMermaidPreferenceFlag = compositionLocalOf { false }

/**
 * renderMermaid copies this into the render key, so flipping it produces a new key and therefore a
 * fresh host and render.
 */
internal val localMermaidRenderFlag = compositionLocalOf { false }

internal val localMermaidDisplayFlag = compositionLocalOf { false }

/**
 * Invoked by a page each time its atomic host is set or this callback changes; the default does
 * nothing.
 */
internal val localMermaidOnHostReady = compositionLocalOf<() -> Unit> { {} }

internal val localActionLink = compositionLocalOf<() -> Unit> { {} }

@Composable
internal fun ChatMarkdownMermaidFailureContent(textColor: Color, modifier: Modifier) {
    val fontScale = LocalFontScale.current
    Box(
        modifier = modifier.padding(horizontal = 12.dp, vertical = 24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = mermaidFailureText,
            color = textColor,
            fontSize = spFromScaled(fontScale, 17),
            textAlign = TextAlign.Center,
            lineHeight = spFromScaled(fontScale, 28),
        )
    }
}

/**
 * Hosts one chart inside a Box: an AndroidView whose host view is fed from the WebView pool, plus
 * overlays for a failed render or an interrupted WebView. The key, label and pool decide when the
 * host is recreated. Height reports flow back through onSize and are remembered per key to size
 * the interrupted placeholder.
 */
@Composable
internal fun ChatMarkdownMermaidPage(
    renderKey: ChatMarkdownMermaidRenderKey?,
    textColor: Color,
    modifier: Modifier,
    onSize: (Int) -> Unit,
    label: String? = null,
    initialHeightDp: Int? = null,
    enabled: Boolean = true,
    contentPaddingPx: Float = 0f,
) {
    val providedPool = localMermaidHost.current
    // Without a shared pool, the page keeps its own one for as long as it is shown.
    val pool = if (providedPool == null) {
        // Remembered only on the branch without a shared pool, so it lives exactly as long as this
        // page stays in that branch.
        remember { MermaidWebViewPool(7) }
    } else {
        providedPool
    }
    if (providedPool == null) {
        // Only a pool this page created is destroyed here; a provided pool belongs to whoever
        // provided it.
        DisposableEffect(pool) {
            onDispose { pool.destroy() }
        }
    }
    // The host's lambdas are captured once, in the factory; reading these updated-state holders
    // lets them see the latest callbacks and environment without rebuilding the view.
    val currentOnSize = rememberUpdatedState(onSize)
    val renderEnvironment = rememberUpdatedState(LocalMermaidRenderEnvironment.current)
    val onHostReady = rememberUpdatedState(localMermaidOnHostReady.current)
    // Combines the enabled parameter with the environment's check, both read at call time, so the
    // host always asks with current values.
    val presentationAllowed = rememberUpdatedState<() -> Boolean> {
        enabled && renderEnvironment.value.isPresentationAllowed()
    }
    // Keyed on the same renderKey and label as the key() block below, so a recreated host starts
    // from a null slot rather than the old host.
    val hostState = remember(renderKey, label) { mutableStateOf<ChatMarkdownMermaidAtomicHost?>(null) }
    // Keyed only on renderKey, so a label change keeps the last known height; it starts from
    // initialHeightDp, which may be null.
    val heightState = remember(renderKey) { mutableStateOf(initialHeightDp) }
    // Fires when a host appears or the ready callback changes; a null host (no key, or a plain
    // FrameLayout) never reports ready.
    LaunchedEffect(hostState.value, onHostReady.value) {
        if (hostState.value != null) {
            onHostReady.value()
        }
    }
    // A change of whether the list lets a chart be revealed updates the host.
    LaunchedEffect(hostState.value) { watchPresentationAllowed(hostState, presentationAllowed) }
    // Both flags reset whenever the key changes, so a new chart starts without an overlay.
    val webViewInterrupted = remember(renderKey) { mutableStateOf(false) }
    val renderFailed = remember(renderKey) { mutableStateOf(false) }
    Box(modifier = modifier) {
        // While interrupted, the AndroidView leaves composition, and its onRelease hands the host
        // back to the pool.
        if (!webViewInterrupted.value) {
            // Changing the pool, the key or the label discards this host and runs the factory
            // again. onRelease hands the host's WebView back to the pool.
            key(pool, renderKey, label) {
                AndroidView(
                    factory = { context ->
                        // The chart block's host asks the pool for a view: a pooled one already
                        // rendered for this key, else a new one whose page loads inside the host.
                        // Without a key there is no chart, and the host stays empty.
                        val diagramId = label.orEmpty()
                        val host = if (renderKey == null) FrameLayout(context) else ChatMarkdownMermaidAtomicHost(
                            context,
                            renderKey,
                            diagramId,
                            initialHeightDp ?: 0,
                            { renderEnvironment.value.readScrolling() },
                            { presentationAllowed.value() },
                            { pool.finalizeEntries[renderKey] },
                            { id, fromPx, toPx -> renderEnvironment.value.candidateFactory(id, fromPx, toPx) },
                            { heightDp ->
                                heightState.value = heightDp
                                // The height arrives in dp and is stored before the caller is
                                // told, so the placeholder can reuse it.
                                currentOnSize.value(heightDp)
                            },
                            // The atomic reveal did not confirm in time: the page is shown as it
                            // is, at the height just reported.
                            { (hostState.value?.getChildAt(0) as? WebView)?.alpha = 1f },
                            { renderEnvironment.value.onLayoutChanged() },
                        )
                        hostState.value = host as? ChatMarkdownMermaidAtomicHost
                        if (renderKey != null) {
                            registerMermaidRender(renderKey, "page") { "label=$label" }
                            // A failure callback from the pool sets renderFailed, which draws the
                            // failure content over the host in the same Box.
                            pool.attachHost(host, ChatMarkdownMermaidPreparation(diagramId, renderKey)) {
                                renderFailed.value = true
                            }
                        }
                        host
                    },
                    // The host's own height (the chart's, once revealed) sizes the block.
                    modifier = Modifier.fillMaxWidth(),
                    onRelease = { host -> pool.releaseHost(host) },
                    update = { host -> host.isEnabled = enabled },
                )
            }
        }
        if (webViewInterrupted.value) {
            WebContentInterruptedPlaceholder(
                {
                    // Clearing both flags brings the AndroidView back into composition, so the
                    // factory runs again and asks the pool for a fresh host.
                    webViewInterrupted.value = false
                    renderFailed.value = false
                },
                heightState.value?.let { Modifier.fillMaxWidth().height(it.dp) } ?: Modifier.fillMaxSize(),
            )
        } else if (renderFailed.value) {
            ChatMarkdownMermaidFailureContent(textColor, Modifier.fillMaxSize())
        }
    }
}

@Composable
internal fun renderMermaid(
    source: String,
    darkTheme: Boolean,
    modifier: Modifier,
    onHeightChanged: (Int) -> Unit,
    label: String?,
) {
    val textColor = LocalContentColor.current
    val currentDarkModeLocal = darkModeLocal.current
    val density = LocalDensity.current
    val fontScale = LocalFontScale.current
    val mermaidRenderer = localMermaidHost.current
    val onActionLink = localActionLink.current
    val onInputChanged = LocalInputChanged.current
    val renderFlag = localMermaidRenderFlag.current
    // BoxWithConstraints exposes the maximum width in pixels; a width change, say from 1080 to
    // 720, yields a different key and a new render.
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        val key = createRenderSettings(
            source = source,
            widthPx = constraints.maxWidth,
            textColor = textColor,
            fontScale = fontScale,
            density = density.density,
            renderFlag = renderFlag,
            themeOverride = currentDarkModeLocal ?: darkTheme,
        )
        // Re-provides the pool and action link so the page reads the same values this composable
        // captured.
        CompositionLocalProvider(
            localMermaidHost provides mermaidRenderer,
            localActionLink provides onActionLink,
        ) {
            ChatMarkdownMermaidPage(
                renderKey = key,
                textColor = textColor,
                modifier = Modifier.fillMaxWidth(),
                onSize = { height ->
                    onHeightChanged(height)
                    onInputChanged?.invoke(height)
                },
                label = label,
            )
        }
    }
}

/**
 * Produces the page that renders one diagram: styles that keep the body transparent and size the
 * render root to the chart, and a script that renders, waits for the layout to settle, and then
 * reports the size or a failure.
 */
internal fun buildMermaidHtml(
    source: String,
    darkTheme: Boolean,
    textColor: Color,
    scrollable: Boolean
): String {
    // Each value is quoted with quoteForScript so it can be embedded in the script as a literal.
    val sourceLiteral = quoteForScript(source)
    val themeLiteral = quoteForScript(if (darkTheme) "dark" else "default")
    val failureTextLiteral = quoteForScript(mermaidFailureText)
    val colorArgb = textColor.toArgb()
    // Drops alpha and formats RGB as hex; for example, ARGB 0xFF336699 gives "#336699".
    val cssTextColor = "#%02X%02X%02X".format(
        Locale.US,
        (colorArgb shr 16) and 0xFF,
        (colorArgb shr 8) and 0xFF,
        colorArgb and 0xFF
    )
    // Only a scrollable page gets a full-viewport vertical scroller and pinch zoom; otherwise
    // vertical overflow is hidden and zoom is locked at 1.
    val overflowStyle = if (scrollable) {
        "height: 100vh; overflow-y: auto;"
    } else {
        "overflow-y: hidden;"
    }
    val viewportFlag = if (scrollable) {
        "maximum-scale=5, user-scalable=yes"
    } else {
        "maximum-scale=1, user-scalable=no"
    }
    // The script waits for fonts, calls the loaded renderer with the request, and waits for fonts
    // again. It fails if no SVG appears or the root is marked render-failed. It then measures once
    // per animation frame until two consecutive measurements agree, and only then calls onReady
    // with the generation; a zero measurement restarts the comparison.
    return """
        <!doctype html>
        <html>
        <head>
          <meta charset="utf-8">
          <meta name="viewport" content="width=device-width, initial-scale=1, $viewportFlag">
          <script src="markdown-renderers.js"></script>
          <style>
            html, body {
              margin: 0;
              padding: 0;
              background: transparent;
              color: $cssTextColor;
              overflow: hidden;
            }
            body {
              font-family: system-ui, -apple-system, BlinkMacSystemFont, "Segoe UI", sans-serif;
              font-size: 17px;
              line-height: 1.35;
            }
            #scroll-root {
              box-sizing: border-box;
              width: 100%;
              max-width: 100%;
              overflow-x: auto;
              $overflowStyle
              overscroll-behavior-x: contain;
              scrollbar-width: none;
              -webkit-overflow-scrolling: touch;
            }
            #scroll-root::-webkit-scrollbar {
              display: none;
            }
            #render-root {
              display: flex;
              align-items: flex-start;
              justify-content: center;
              box-sizing: border-box;
              width: max-content;
              min-width: 100%;
              max-width: none;
              min-height: 120px;
              padding: 14px 12px;
              text-align: center;
            }
            #render-root > svg {
              display: block;
              flex: 0 0 auto;
              max-width: none !important;
              width: auto;
              height: auto;
              margin: 0 auto;
            }
            #render-root.render-failed {
              box-sizing: border-box;
              width: 100%;
              max-width: 100%;
              padding: 28px 12px;
              color: $cssTextColor;
              font-size: 14px;
              line-height: 20px;
              text-align: center;
            }
          </style>
        </head>
        <body>
          <div id="scroll-root"><div id="render-root"></div></div>
          <script>
            (function () {
              var request = {
                generation: $MERMAID_RENDER_GENERATION_PLACEHOLDER,
                source: $sourceLiteral,
                theme: $themeLiteral,
                failureText: $failureTextLiteral,
                minimumReadableSvgHeight: $MERMAID_MINIMUM_SVG_HEIGHT_PX
              };
              function reportReady(size) {
                var bridge = window.BravadorMarkdownAndroid;
                if (bridge && bridge.onReady) {
                  bridge.onReady(request.generation, size.viewport, size.width, size.height, size.horizontallyScrollable);
                }
              }
              var scrollRoot = document.getElementById("scroll-root");
              var root = document.getElementById("render-root");
              var frame = window.requestAnimationFrame || function (callback) {
                return window.setTimeout(callback, 0);
              };
              function measureRoot() {
                var rect = root.getBoundingClientRect();
                return {
                  viewport: scrollRoot.clientWidth,
                  width: Math.ceil(rect.width),
                  height: Math.ceil(rect.height),
                  horizontallyScrollable: scrollRoot.scrollWidth > scrollRoot.clientWidth + 1
                };
              }
              function measureUntilStable(previous) {
                frame(function () {
                  var size = measureRoot();
                  if (size.viewport <= 0 || size.width <= 0 || size.height <= 0) {
                    measureUntilStable(null);
                    return;
                  }
                  if (!previous || previous.viewport !== size.viewport || previous.width !== size.width ||
                      previous.height !== size.height || previous.horizontallyScrollable !== size.horizontallyScrollable) {
                    measureUntilStable(size);
                    return;
                  }
                  reportReady(size);
                });
              }
              function fail() {
                if (window.BravadorMarkdownAndroid && window.BravadorMarkdownAndroid.onRenderFailed) {
                  window.BravadorMarkdownAndroid.onRenderFailed(request.generation);
                }
              }
              function render() {
                var renderer = window.BravadorAndroidMarkdownRenderer;
                if (!renderer || !renderer.render) {
                  fail();
                  return;
                }
                Promise.resolve(document.fonts && document.fonts.ready)
                  .then(function () {
                    return renderer.render(request);
                  })
                  .then(function () {
                    return document.fonts && document.fonts.ready;
                  })
                  .then(function () {
                    if (!root.querySelector("svg") || root.classList.contains("render-failed")) {
                      fail();
                      return;
                    }
                    measureUntilStable(null);
                  })
                  .catch(fail);
              }
              if (document.readyState === "loading") {
                document.addEventListener("DOMContentLoaded", render);
              } else {
                render();
              }
            })();
          </script>
        </body>
        </html>
    """.trimIndent()
}

/**
 * Builds the render key. The source is trimmed, so leading and trailing whitespace does not change
 * the key, and the theme is resolved from the override or else from the text colour.
 */
internal fun createRenderSettings(
    source: String,
    widthPx: Int,
    textColor: Color,
    fontScale: Float,
    density: Float,
    renderFlag: Boolean,
    themeOverride: Boolean?,
): ChatMarkdownMermaidRenderKey {
    val normalizedSource = source.trim()
    // Without an override, light text (perceived luminance above 0.65) selects the dark theme.
    val resolvedTheme = themeOverride ?: run {
        val argb = textColor.toArgb()
        val red = (argb shr 16) and 0xFF
        val green = (argb shr 8) and 0xFF
        val blue = argb and 0xFF
        (red * 0.299f + green * 0.587f + blue * 0.114f) / 255f > 0.65f
    }
    return ChatMarkdownMermaidRenderKey(
        source = normalizedSource,
        useDarkTheme = resolvedTheme,
        textColorArgb = textColor.toArgb(),
        widthPx = widthPx,
        fontScale = fontScale,
        density = density,
        renderFlag = renderFlag
    )
}

/**
 * Always builds the non-scrollable variant and replaces the generation placeholder in the request
 * with the number; generation 42, for example, becomes "generation: 42".
 */
internal fun buildHtmlForGeneration(
    key: ChatMarkdownMermaidRenderKey,
    generation: Long
): String =
    buildMermaidHtml(
        source = key.source,
        darkTheme = key.useDarkTheme,
        textColor = Color(key.textColorArgb),
        scrollable = false
    ).replace(MERMAID_RENDER_GENERATION_PLACEHOLDER, generation.toString())

/**
 * The WebView's state lives in its view tag; this variant throws IllegalArgumentException when the
 * tag is absent or has another type.
 */
internal fun WebView.requireMermaidState(): ChatWebViewState =
    findMermaidState() ?: throw IllegalArgumentException("Mermaid WebView state is missing")

/**
 * Returns null rather than throwing when the tag holds no ChatWebViewState.
 */
internal fun WebView.findMermaidState(): ChatWebViewState? =
    tag as? ChatWebViewState

@SuppressLint("SetJavaScriptEnabled")
internal fun createMermaidWebView(context: Context): WebView =
    WebView(context).apply {
        setBackgroundColor(android.graphics.Color.TRANSPARENT)
        setLayerType(View.LAYER_TYPE_NONE, null)
        isFocusable = false
        isFocusableInTouchMode = false
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = false
            allowFileAccess = true
            allowContentAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            textZoom = 100
        }
    }

// Quotes a value as a JavaScript string literal that cannot close the surrounding script tag.
internal fun quoteForScript(value: String): String =
    JSONObject.quote(value).replace("</", "<\\/")

