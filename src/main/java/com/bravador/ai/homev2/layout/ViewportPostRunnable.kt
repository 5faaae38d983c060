/*
 * Runs one of three posted jobs chosen by [kind]. Kind 0 evaluates the bottom-interaction
 * detector: it goes ahead only while the controller is ready, interactive and not scrolling,
 * dragging or suppressed, with an attached web view. It defers until nextAllowedTime, maps the
 * dock snapshot to a box in web view pixels, and evaluates a script whose {darkBackground,
 * reserved} answer goes to a BottomInteractionCallback tagged with the current generation. Kind 1
 * asks the legacy viewport for its focused element, and any other kind dispatches a rebase phase
 * on a settling scroll gesture.
 */
package com.bravador.ai.homev2.layout

import android.os.SystemClock
import android.view.View
import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample
import org.json.JSONObject

/** Posted task; [kind] selects which of the layout jobs runs on [target]. */
internal class ViewportPostRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val controller = target as ViewportAnchorController
                val webView = controller.webView
                // The flag is cleared first so that every early return leaves no deferral flagged;
                // only the delayed post below sets it again.
                controller.isDeferred = false
                // Any busy or not-ready state, or a detached web view, ends the run with no
                // evaluation and no retry scheduled from here.
                if (!controller.isScrolling &&
                        controller.isReady &&
                        controller.isInteractive &&
                        !controller.isSuppressed &&
                        !controller.isDragging &&
                        webView.isAttachedToWindow
                ) {
                    // Throttle: with nextAllowedTime 1200 at uptime 1000, controller.postRunnable
                    // is posted again after 200 ms instead of evaluating now.
                    val delayMs = controller.nextAllowedTime - SystemClock.uptimeMillis()
                    if (delayMs > 0L) {
                        controller.isDeferred = true
                        webView.postDelayed(controller.postRunnable, delayMs)
                        return
                    }
                } else return

                // Without a dock snapshot, a View two parents up, and positive web view width and
                // outer height, there is nothing to measure, so the run returns before
                // isEvaluating is set.
                val dimensions = controller.lastSnapshot ?: return
                val outer = webView.parent?.parent as? View ?: return
                if (webView.width <= 0 || outer.height <= 0) return

                // BottomInteractionCallback discards the answer if the controller's generation
                // differs from this captured value by the time the script replies.
                val generation = controller.generation
                controller.isEvaluating = true
                // The key becomes the page's detector token. The page's change hooks post it to
                // bravadorBottomInvalidation, and ViewportCallbackFunction kind 0 reschedules only
                // when the value it receives still equals lastKey.
                val key = controller.lastKey
                // Passed as the script's native width, so box coordinates are scaled by the visual
                // viewport width over this value; for example, 412 over 1080 scales x 24 to about
                // 9.2.
                val viewportWidth = webView.width
                val viewportHeight = outer.height
                // The current anchor state becomes the script's reserved flag. It makes the script
                // test the strip a full-height page would place under the dock, and it lets locked
                // content keep answering true until that content disappears or the document grows.
                val reserved = controller.isAnchorEnabled
                // The script falls back to scanning plain text and media under the dock only when
                // this is false and the document is no taller than the viewport.
                val rootScrollEnabled = webView.canScrollVertically(-1) || webView.canScrollVertically(1)
                // A positive snapshot width is capped at the viewport width; otherwise the box
                // spans the viewport minus both insets. For example, viewport 1080, width 0 and
                // inset 24 give 1032, centred at left 24.
                val width = dimensions.width.takeIf { it > 0 }?.let {
                    minOf(viewportWidth, it)
                } ?: (viewportWidth - dimensions.horizontalInset * 2).coerceAtLeast(0)
                val left = (viewportWidth - width) / 2
                // The box is bottom-aligned in the outer height: outer 2000 and dock height 300
                // give top 1700, and a gap of 40 makes the box height 260.
                val top = (viewportHeight - dimensions.height).coerceAtLeast(0)
                val height = (dimensions.height - dimensions.gap).coerceAtLeast(0)
                // The detector is installed only when absent, so its tracked element, locked
                // content and observers persist for the document, and its hooks post the token at
                // most once per animation frame. It returns null while zoomed or panned, and true
                // when a visible bottom-anchored control or readable fixed surface overlaps the
                // box, or when visible text or media does with root scrolling off. darkBackground
                // composites the html and body backgrounds, is null below 0.999 opacity, and is
                // true when weighted luminance is under 127.5, so rgb(30,30,30) gives 30.
                webView.evaluateJavascript("""
            (() => {
              if (typeof globalThis.__bravadorDetectBottomInteraction !== 'function') {
                (() => {
  let tracked = null, trackedConstraint = false, trackedFullHeight = 0, scheduled = false;
  let lockedContent = null;
  let trackedSurface = false;
  const editable = 'input:not([type=hidden]),textarea,[contenteditable]:not([contenteditable=false])';
  const actionable = editable + ',button,a[href],[role=button],[role=toolbar]';
  const rect = e => e.getBoundingClientRect();
  const visible = e => {
    if (!e?.isConnected) return false;
    const s = getComputedStyle(e), r = rect(e);
    return s.display !== 'none' && s.visibility === 'visible' && Number(s.opacity) !== 0 && r.width > 0 && r.height > 0;
  };
  const interactive = e => (e.matches(actionable) && visible(e)) ||
    Array.from(e.querySelectorAll(actionable)).some(visible);
  const viewportConstrained = (e, h) => {
    const root = document.scrollingElement;
    if (!root) return false;
    const rootStyle = getComputedStyle(root);
    if (/hidden|clip/.test(rootStyle.overflowY)) return true;
    for (let p=e.parentElement;p;p=p.parentElement) {
      const ps=getComputedStyle(p), pr=rect(p);
      if (pr.height >= h-2 && pr.height <= h+2 && pr.top <= 2 &&
          (/hidden|clip/.test(ps.overflowY) ||
           (/flex|grid/.test(ps.display) && root.scrollHeight <= Math.max(h,trackedFullHeight)+2))) return true;
    }
    return false;
  };
  const anchored = (e, h) => {
    const s = getComputedStyle(e), r = rect(e);
    const bottom = parseFloat(s.bottom);
    // A bottom sheet can exceed half the viewport. Exclude full-screen backdrops instead.
    if (r.height >= h-2 || r.top >= h || r.bottom <= 0) return false;
    if (Number.isFinite(bottom) && bottom >= 0 && r.bottom >= h - bottom - 2 &&
        ((s.position === 'fixed' && s.bottom !== 'auto') ||
         (s.position === 'sticky' && r.bottom <= h - bottom + 2) ||
         (s.position === 'absolute' && viewportConstrained(e,h)))) return true;
    // Viewport-sized chat shells often use a flex/grid footer rather than position:fixed.
    if (document.scrollingElement.scrollHeight > h + 2 || Math.abs(r.bottom-h) > 2) return false;
    for (let p=e.parentElement;p;p=p.parentElement) {
      const ps=getComputedStyle(p), pr=rect(p);
      if (/flex|grid/.test(ps.display) && Math.abs(pr.bottom-h)<=2 && pr.height>=h-2) return true;
    }
    return false;
  };
  // Plain div/list options are common in bottom sheets; inspect geometry, never text values.
  const readableSurface = (e, accepts) => {
    if (!document.createTreeWalker || !document.createRange) return false;
    const walker = document.createTreeWalker(e, NodeFilter.SHOW_TEXT), range = document.createRange();
    let node, checked=0;
    while ((node=walker.nextNode()) && ++checked<=256) {
      const p=node.parentElement;
      if (!p || p.closest('script,style,noscript,template') || !visible(p)) continue;
      range.selectNodeContents(node);
      if (Array.from(range.getClientRects()).some(r => r.width>0 && r.height>0 && accepts(r))) return true;
    }
    return false;
  };
  globalThis.__bravadorDetectBottomInteraction = (nativeWidth, box, reserved, rootScrollEnabled = true) => {
    const vv = window.visualViewport;
    // Overview mode initially scales desktop sites below 1. That is not user zoom.
    // Only hold the decision when the visual viewport is zoomed inside the layout viewport.
    if (!nativeWidth || (vv && ((vv.width && vv.width < innerWidth-2) ||
        Math.abs(vv.offsetTop) > 1 || Math.abs(vv.offsetLeft || 0) > 1))) return null;
    const scale = (vv?.width || innerWidth) / nativeWidth, h = innerHeight;
    const area = {left:box.x*scale, right:(box.x+box.width)*scale,
      top:box.y*scale, bottom:(box.y+box.height)*scale};
    const root = document.scrollingElement;
    // A reduced frame may make WebKit re-enable scrolling. Keep the content identity until
    // it disappears or the document grows beyond the original full viewport.
    if (reserved && lockedContent && lockedContent.node.isConnected &&
        visible(lockedContent.parent) && root && root.scrollHeight <= lockedContent.fullHeight+2) {
      return true;
    }
    lockedContent = null;
    if (tracked && visible(tracked) && (trackedSurface ? readableSurface(tracked,()=>true) : interactive(tracked)) &&
        (trackedConstraint ? viewportConstrained(tracked,h) : anchored(tracked,h)) &&
        rect(tracked).right > area.left && rect(tracked).left < area.right) { return true; }
    tracked = null; trackedConstraint = false; trackedFullHeight = 0; trackedSurface = false;
    // In reserved mode this is the projected dock strip in a hypothetical full-height page.
    // A fixed control currently at the reduced viewport bottom would move into that strip.
    const intersects = r => r.right > area.left && r.left < area.right &&
      (reserved ? r.bottom > h - area.bottom + area.top : r.bottom > area.top && r.top < area.bottom);
    const candidates = new Set();
    const inspect = start => {
      for (let e = start; e && e !== document.documentElement; e = e.parentElement) {
        if (candidates.has(e)) continue;
        candidates.add(e);
        if (!visible(e) || !anchored(e,h) || !intersects(rect(e))) continue;
        if (interactive(e)) { tracked=e; return true; }
        if (getComputedStyle(e).position === 'fixed' && readableSurface(e,intersects)) {
          tracked=e; trackedSurface=true; return true;
        }
      }
      return false;
    };
    const top = reserved ? Math.max(0,h-(area.bottom-area.top)) : Math.max(0,area.top);
    for (let row=0;row<5;row++) for (let col=0;col<7;col++) {
      const x = area.left+(area.right-area.left)*(col+0.5)/7;
      const y = top+(h-top)*(row+0.5)/5;
      for (const e of document.elementsFromPoint(x,y)) if (inspect(e)) return true;
    }
    if (document.activeElement && inspect(document.activeElement)) return true;
    // Hit testing can omit controls clipped by a full-screen overflow container. Inspect
    // interactive geometry as well, without reading values or changing document styles.
    let count = 0;
    for (const e of document.querySelectorAll(actionable)) {
      if (++count > 512) break;
      if (!visible(e)) continue;
      if (inspect(e)) return true;
      const r=rect(e);
      const nearBottom = reserved ? r.bottom > h-(area.bottom-area.top)
        : r.bottom > area.top && r.top < h+(area.bottom-area.top);
      if (nearBottom && r.right > area.left && r.left < area.right && viewportConstrained(e,h)) {
        tracked=e; trackedConstraint=true; trackedFullHeight=h; return true;
      }
    }
    // Insets do not create a usable scroll range when WebKit has disabled root scrolling.
    // Ordinary copyright text can be the only occluded content on a full-screen login form.
    if (!rootScrollEnabled && root && root.scrollHeight <= h+2 && document.body) {
      const overlaps = r => r.width>0 && r.height>0 && r.right>area.left && r.left<area.right &&
        (reserved ? r.bottom>h-(area.bottom-area.top) : r.bottom>area.top && r.top<area.bottom);
      const walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT);
      const range = document.createRange();
      let node, checked=0;
      while ((node=walker.nextNode()) && ++checked<=1024) {
        const parent=node.parentElement;
        if (!parent || parent.closest('script,style,noscript,template') || !visible(parent)) continue;
        range.selectNodeContents(node);
        if (Array.from(range.getClientRects()).some(overlaps)) {
          lockedContent={node,parent,fullHeight:h}; return true;
        }
      }
      checked=0;
      for (const media of document.querySelectorAll('img,svg,canvas,video')) {
        if (++checked>128) break;
        if (visible(media) && overlaps(rect(media))) {
          lockedContent={node:media,parent:media,fullHeight:h}; return true;
        }
      }
    }
    return false;
  };
  const changed = () => {
    if (scheduled) return;
    scheduled = true;
    requestAnimationFrame(() => {
      scheduled = false;
      globalThis.bravadorBottomInvalidation?.postMessage(globalThis.__bravadorBottomDetectorToken);
    });
  };
  new MutationObserver(changed).observe(document.documentElement,
    {subtree:true,childList:true,characterData:true,attributes:true,attributeFilter:['class','style','hidden','contenteditable','disabled','data-theme']});
  addEventListener('resize',changed,{passive:true});
  addEventListener('scroll',changed,{capture:true,passive:true});
  addEventListener('focusin',changed,true);
  addEventListener('pageshow',changed);
      globalThis.matchMedia?.('(prefers-color-scheme: dark)').addEventListener?.('change',changed);
  changed();
})();

              }
              globalThis.__bravadorBottomDetectorToken = ${JSONObject.quote(key)};
              const detected = globalThis.__bravadorDetectBottomInteraction(${viewportWidth},
                {x:$left,y:$top,width:$width,height:$height},$reserved,$rootScrollEnabled);
              return {darkBackground:(() => {
  const clamp = (v, max = 1) => Math.min(max, Math.max(0, v));
  const component = (token, percentScale) => {
    if (!/^[+-]?(?:\d+\.?\d*|\.\d+)(?:e[+-]?\d+)?%?$/i.test(token)) return NaN;
    return Number(token.replace('%', '')) * (token.endsWith('%') ? percentScale / 100 : 1);
  };
  const parse = color => {
    const match = color.match(/^(rgba?|lab)\(([^)]+)\)$/i);
    if (!match) return null;
    const lab = match[1].toLowerCase() === 'lab';
    const sections = match[2].trim().split(/\s*\/\s*/);
    if (sections.length > 2 || (lab && sections[0].includes(','))) return null;
    const tokens = sections[0].trim().split(/[\s,]+/);
    const legacyAlpha = !lab && sections.length === 1 && tokens.length === 4 ? tokens.pop() : undefined;
    if (tokens.length !== 3) return null;
    const alpha = component(sections[1] ?? legacyAlpha ?? '1', 1);
    let rgb = tokens.map((t, i) => component(t, lab ? (i === 0 ? 100 : 125) : 255));
    if (![...rgb, alpha].every(Number.isFinite) || alpha < 0 || alpha > 1) return null;
    if (!lab) return rgb.some(v => v < 0 || v > 255) ? null : [...rgb, alpha];
    // CSS Color 4: Lab (D50) -> XYZ D50 -> XYZ D65 -> encoded sRGB.
    // Work only on computed color numbers; never paint or modify the document.
    const [L, a, b] = rgb, fy = (clamp(L, 100) + 16) / 116;
    const inverse = f => f ** 3 > 216 / 24389 ? f ** 3 : (116 * f - 16) / (24389 / 27);
    const xyz = [inverse(fy + a / 500) * 0.9642956764295677,
      inverse(fy), inverse(fy - b / 200) * 0.8251046025104601];
    const multiply = (matrix, vector) => matrix.map(row => row.reduce((sum, v, i) => sum + v * vector[i], 0));
    const d65 = multiply([
      [0.955473421488075, -0.02309845494876471, 0.06325924320057072],
      [-0.0283697093338637, 1.0099953980813041, 0.021041441191917323],
      [0.012314014864481998, -0.020507649298898964, 1.330365926242124]
    ], xyz);
    rgb = multiply([
      [12831 / 3959, -329 / 214, -1974 / 3959],
      [-851781 / 878810, 1648619 / 878810, 36519 / 878810],
      [705 / 12673, -2585 / 12673, 705 / 667]
    ], d65).map(v => 255 * clamp(v <= 0.0031308 ? 12.92 * v : 1.055 * v ** (1 / 2.4) - 0.055));
    return rgb.every(Number.isFinite) ? [...rgb, alpha] : null;
  };
  let rgb = [0, 0, 0], alpha = 0;
  for (const node of [document.documentElement, document.body]) {
    if (!node) continue;
    const parts = parse(getComputedStyle(node).backgroundColor);
    if (!parts) continue;
    const a = parts[3], next = a + alpha * (1 - a);
    if (next > 0) rgb = rgb.map((v, i) => (parts[i] * a + v * alpha * (1 - a)) / next);
    alpha = next;
  }
  if (alpha < 0.999) return null;
  return (0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2]) < 127.5;
})(),reserved:detected};
            })();
        """.trimIndent(), BottomInteractionCallback(controller, generation, dimensions))
            }
            1 -> {
                val viewport = target as HomeV2BrowserLegacyViewport
                // Kind 1 only hands off to the legacy viewport's focused-element query.
                viewport.queryFocusedElement()
            }
            else -> {
                val gesture = target as BrowserScrollGesture
                // The rebase phase is dispatched once, after which needsRebase is cleared. If the
                // gesture is not settling, nothing happens and needsRebase stays set for a later
                // run.
                if (gesture.needsRebase && gesture.settling) {
                    gesture.dispatchPhase(HomeBrowserScrollSample.Phase.Rebased, ChatViewportFunction(1))
                    gesture.needsRebase = false
                }
            }
        }
    }
}
