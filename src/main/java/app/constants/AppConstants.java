/*
 * Keeps the app's fixed data as static fields: display strings, scheme and host lists, file
 * extensions, sizes, colors, identifiers and two JavaScript programs. The translation script
 * installs __bravadorTranslate once per page. Its start watches mutations and scrolling, and a
 * scan limited to scanNodesPerFrame steps per animation frame records visible text blocks as
 * pending. Its take claims the pending blocks nearest the viewport top and marks them running, and
 * apply or fail then settles each one. Calls after start pass the session id and are refused once
 * that id or the page's origin, path and query differ; a route change also restores the page.
 */
package app.constants;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Abstract only so it cannot be instantiated directly; every member is static. The lists come from
 * Kotlin listOf or emptyList, which reject add and remove. A Java text block ends its lines with
 * LF whatever the source file used, hence the CRLF replace after each script, and doubled
 * backslashes inside the blocks reach JavaScript as single ones. The share script's install sets
 * __SHARE_DATA__ from prepare, which drops generating and risky messages. It then defines a probe
 * that returns a stage until content, fonts and decoded images are in place and a fingerprint of
 * size, text and images stays unchanged for 1000 ms.
 */
public abstract class AppConstants {
  /**
   * Five native-script names, where index i names the same language as index i of
   * languageEnglishNames and languageCodes; for example, index 3 is 日本語, Japanese and ja.
   */
  public static final List<String> languageNativeNames = CollectionsKt.listOf(new String[]{"简体中文", "繁體中文", "English", "日本語", "한국어"});
  /**
   * English names in the same order as the native names, so a new language has to go at the same
   * index in all three lists to keep that alignment.
   */
  public static final List<String> languageEnglishNames = CollectionsKt.listOf(new String[]{"Simplified Chinese", "Traditional Chinese", "English", "Japanese", "Korean"});
  /**
   * BCP 47 language tags: the two Chinese entries use the script subtags Hans and Hant rather than
   * a region, and the rest are bare two-letter language codes.
   */
  public static final List<String> languageCodes = CollectionsKt.listOf(new String[]{"zh-Hans", "zh-Hant", "en", "ja", "ko"});
  /**
   * Extensions are lowercase with no leading dot, so a candidate extension needs its dot removed
   * and its case folded before a contains check can match it.
   */
  public static final List<String> htmlExtensions = CollectionsKt.listOf(new String[]{"html", "htm"});
  /**
   * One-element list (Kotlin listOf with a single argument gives an immutable singleton); a
   * Content-Type value that carries parameters such as charset will not equal this entry until the
   * parameters are stripped.
   */
  public static final List<String> htmlMimeTypes = CollectionsKt.listOf("text/html");
  // The script is shipped with CRLF line endings.
  public static final String domTranslateScript = """
// DOM runtime: iOS uses isolated WKContentWorld; Android polls from native. No credentials or native request bridge.
(() => {
  if (globalThis.__bravadorTranslate) return;
  const blocks = 'p,h1,h2,h3,h4,h5,h6,li,td,th,blockquote,figcaption,div,section,article';
  const excluded = 'script,style,noscript,pre,code,form,input,textarea,select,button,svg,canvas,iframe,[contenteditable]:not([contenteditable="false"]),[translate="no"],.notranslate,[data-bravador-translation], [hidden],[aria-hidden="true"]';
  let run = null;
  const route = () => location.origin + location.pathname + location.search;
  const clean = value => value.replace(/\\s+/g, ' ').trim();
  const parentBlock = node => node.parentElement?.closest(blocks);
  function readable(element) {
    if (!element || element.closest(excluded)) return false;
    for (let current = element; current; current = current.parentElement) {
      const style = getComputedStyle(current);
      if (style.display === 'none' || style.visibility === 'hidden' || style.opacity === '0') return false;
    }
    return true;
  }
  function paragraphWalker(element) {
    // Reject descendant blocks as whole subtrees, instead of repeatedly walking an article
    // whenever its formatting whitespace or a parent list label is encountered.
    return document.createTreeWalker(element, NodeFilter.SHOW_ELEMENT | NodeFilter.SHOW_TEXT, {
      acceptNode(node) {
        if (node.nodeType === 1) {
          return node.matches(blocks) || !readable(node) ? NodeFilter.FILTER_REJECT : NodeFilter.FILTER_SKIP;
        }
        return NodeFilter.FILTER_ACCEPT;
      }
    });
  }
  function text(element) {
    if (!readable(element)) return '';
    const walker = paragraphWalker(element);
    let node, result = '';
    while ((node = walker.nextNode())) {
      result += node.nodeValue;
      if (result.length > run.config.maxSegmentChars * 10) break;
    }
    return clean(result);
  }
  function visible(element, margin) {
    if (!element.isConnected || !readable(element)) return false;
    const rect = element.getBoundingClientRect();
    if (!rect.width || !rect.height || rect.bottom < -margin || rect.top > innerHeight + margin) return false;
    return true;
  }
  function own(node) {
    const element = node.nodeType === 1 ? node : node.parentElement;
    return !!element?.closest('[data-bravador-translation]');
  }
  function restore() {
    if (!run) return;
    run.observer.disconnect();
    cancelAnimationFrame(run.frame);
    removeEventListener('scroll', run.onScroll);
    run.records.forEach(record => record.output?.remove());
    // Sites may clone a translated subtree; remove only nodes belonging to this session.
    document.querySelectorAll('[data-bravador-translation]').forEach(node => {
      if (node.dataset.bravadorTranslation === run.id) node.remove();
    });
    run = null;
  }
  function invalidate(record) {
    record.output?.remove();
    run.byElement.delete(record.element);
    run.records.delete(record.id);
  }
  function enqueue(root = document.body) {
    if (!run || run.paused || !root) return;
    run.roots.add(root);
    if (run.roots.size > 32) run.roots = new Set([document.body]);
    if (!run.frame) run.frame = requestAnimationFrame(scan);
  }
  function scan() {
    if (!run || run.paused) return;
    run.frame = 0;
    let remaining = run.config.scanNodesPerFrame;
    while (remaining-- > 0) {
      if (!run.walker) {
        const root = run.roots.values().next().value;
        if (!root) break;
        run.roots.delete(root);
        if (!root.isConnected) continue;
        run.walker = document.createTreeWalker(root, NodeFilter.SHOW_TEXT);
      }
      const node = run.walker.nextNode();
      if (!node) { run.walker = null; continue; }
      if (!clean(node.nodeValue) || !readable(node.parentElement)) continue;
      const element = parentBlock(node);
      if (!element || !visible(element, innerHeight * run.config.viewportMarginScreens)) continue;
      const existing = run.byElement.get(element);
      if (existing) continue;
      if (run.records.size >= run.config.maxTrackedSegments) { run.capped = true; continue; }
      const source = text(element);
      if (!source || !/[\\p{L}]/u.test(source)) continue;
      // A bounded paragraph can still exceed a single API input; Native splits it without truncation.
      if (source.length > run.config.maxSegmentChars * 10) { run.skipped = true; continue; }
      const record = {id: String(++run.serial), element, source, status: 'pending', output: null};
      run.records.set(record.id, record);
      run.byElement.set(element, record);
    }
    if (run.walker || run.roots.size) run.frame = requestAnimationFrame(scan);
  }
  function valid(id) {
    if (!run || run.id !== id) return false;
    if (route() !== run.route) { restore(); return false; }
    return true;
  }
  function stats() {
    const values = [...run.records.values()];
    return {completed: values.filter(r => r.status === 'done').length,
      failed: values.filter(r => r.status === 'failed' || r.status === 'blocked').length,
      scanning: !!run.frame, capped: run.capped, skipped: run.skipped};
  }
  globalThis.__bravadorTranslate = {
    start(config) {
      restore();
      if (!document.body || !['http:', 'https:'].includes(location.protocol) ||
          document.contentType !== 'text/html') return false;
      run = {id: config.id, config, route: route(), records: new Map(), byElement: new WeakMap(),
        serial: 0, roots: new Set(), walker: null, frame: 0, paused: false, capped: false, skipped: false};
      run.onScroll = () => enqueue();
      run.observer = new MutationObserver(mutations => {
        if (!run || run.paused) return;
        for (const mutation of mutations) {
          if (own(mutation.target)) continue;
          if (mutation.type === 'childList' &&
              [...mutation.addedNodes, ...mutation.removedNodes].every(own)) continue;
          // Source updates (including virtual-list reuse) invalidate existing translations.
          const target = mutation.target.nodeType === 1 ? mutation.target : mutation.target.parentElement;
          enqueue(target?.closest(blocks) || document.body);
        }
      });
      run.observer.observe(document.body, {subtree: true, childList: true, characterData: true, attributes: true,
        attributeFilter: ['class', 'style', 'hidden', 'translate', 'contenteditable', 'aria-hidden']});
      addEventListener('scroll', run.onScroll, {passive: true});
      enqueue();
      return true;
    },
    take({id, limit}) {
      if (!valid(id)) return {valid: false, segments: []};
      // Bounded by maxTrackedSegments. Removed/changed source is never overwritten.
      for (const record of run.records.values()) {
        if (!record.element.isConnected || record.element.closest(excluded) || text(record.element) !== record.source ||
            (record.status === 'done' && !record.output?.isConnected)) {
          const element = record.element;
          invalidate(record);
          enqueue(element);
        }
      }
      const candidates = [...run.records.values()].filter(record => record.status === 'pending' &&
        visible(record.element, innerHeight * run.config.viewportMarginScreens));
      candidates.sort((a, b) => Math.abs(a.element.getBoundingClientRect().top) - Math.abs(b.element.getBoundingClientRect().top));
      const selected = run.paused ? [] : candidates.slice(0, limit);
      selected.forEach(record => { record.status = 'running'; });
      return {valid: true, segments: selected.map(({id, source}) => ({id, source})), ...stats()};
    },
    apply({id, segmentId, source, translation}) {
      if (!valid(id) || run.paused) return false;
      const record = run.records.get(segmentId);
      if (!record || record.status !== 'running' || record.source !== source ||
          !record.element.isConnected || text(record.element) !== source || record.element.closest(excluded)) return false;
      const anchor = [...run.records.values()].map(r => r.element).find(el => visible(el, 0) && el.getBoundingClientRect().top >= 0);
      const before = anchor?.getBoundingClientRect().top;
      const output = document.createElement('span');
      output.dataset.bravadorTranslation = id;
      output.setAttribute('lang', run.config.languageCode);
      output.setAttribute('dir', 'auto');
      output.style.setProperty('display', 'block', 'important');
      output.style.setProperty('white-space', 'pre-wrap', 'important');
      output.style.setProperty('overflow-wrap', 'anywhere', 'important');
      output.style.setProperty('margin-top', run.config.paragraphSpacing + 'px', 'important');
      output.style.setProperty('line-height', String(run.config.paragraphLineHeight), 'important');
      output.textContent = translation;
      const walker = paragraphWalker(record.element);
      let node, lastOwnedNode;
      while ((node = walker.nextNode())) {
        lastOwnedNode = node;
      }
      while (lastOwnedNode && lastOwnedNode.parentNode !== record.element) lastOwnedNode = lastOwnedNode.parentNode;
      record.element.insertBefore(output, lastOwnedNode?.nextSibling || null);
      record.output = output;
      record.status = 'done';
      if (anchor && before !== undefined) {
        const delta = anchor.getBoundingClientRect().top - before;
        if (Math.abs(delta) > 1) scrollBy(0, delta);
      }
      return true;
    },
    fail({id, segmentId, blocked}) {
      if (!valid(id)) return;
      const record = run.records.get(segmentId);
      if (record?.status === 'running') record.status = blocked ? 'blocked' : 'failed';
    },
    pause({id}) {
      if (!valid(id)) return;
      run.paused = true;
      cancelAnimationFrame(run.frame); run.frame = 0;
      run.records.forEach(record => { if (record.status === 'running') record.status = 'pending'; });
    },
    resume({id, retry}) {
      if (!valid(id)) return false;
      run.paused = false;
      if (retry) run.records.forEach(record => { if (record.status === 'failed') record.status = 'pending'; });
      enqueue(); return true;
    },
    restore({id}) { if (valid(id)) restore(); }
  };
})();
""".replace("\n", "\r\n");
  /**
   * Twenty-two lowercase schemes without the trailing colon. localSchemes shares nine of them, but
   * this list alone holds thirteen, among them intent, tel, sms, mailto, geo and market.
   */
  public static final List<String> internalSchemes = CollectionsKt.listOf(new String[]{"bravador", "http", "https", "file", "content", "data", "javascript", "intent", "about", "blob", "tel", "sms", "mailto", "facetime", "facetime-audio", "market", "geo", "itms", "itms-apps", "itms-services", "prefs", "app-settings"});
  /**
   * Fourteen app identifier strings; blockedAppNames has the same count, and the Alt pair below is
   * a twelve-entry variant of both lists.
   */
  public static final List<String> blockedAppIds = CollectionsKt.listOf(new String[]{"snssdk143", "snssdk35", "snssdk32", "snssdk1128", "snssdk2329", "snssdk1112", "dragon1967", "dragon507386", "dragon507427", "snssdk3040", "novelfm3040", "snssdk8661", "novelfm8661", "dragon8662"});
  /**
   * Fourteen Chinese display names, the same length as blockedAppIds; two names each occur twice,
   * and indexOf on a repeated name returns its first position.
   */
  public static final List<String> blockedAppNames = CollectionsKt.listOf(new String[]{"今日头条", "头条极速版", "西瓜视频", "抖音", "抖音极速版", "火山小视频", "番茄小说", "常读", "蛋花", "番茄畅听", "番茄畅听", "畅听音乐版", "畅听音乐版", "红果短剧"});
  /**
   * Twelve ids: compared with blockedAppIds, it lacks two entries and its first id differs, while
   * the other eleven appear in both lists in the same order.
   */
  public static final List<String> blockedAppIdsAlt = CollectionsKt.listOf(new String[]{"snssdk141", "snssdk35", "snssdk32", "snssdk1128", "snssdk2329", "snssdk1112", "dragon1967", "dragon507386", "dragon507427", "novelfm3040", "novelfm8661", "dragon8662"});
  /**
   * Twelve names holding the same set as blockedAppNames with each repeated name kept once, so its
   * length equals that of blockedAppIdsAlt.
   */
  public static final List<String> blockedAppNamesAlt = CollectionsKt.listOf(new String[]{"今日头条", "头条极速版", "西瓜视频", "抖音", "抖音极速版", "火山小视频", "番茄小说", "常读", "蛋花", "番茄畅听", "畅听音乐版", "红果短剧"});
  /**
   * Declared as Object although it holds a Kotlin map, so callers must cast it to Map before
   * reading. mapOf keeps the four provider keys in insertion order, and each key maps to a Chinese
   * display label.
   */
  public static final Object cashbackProviderNames = MapsKt.mapOf(new Pair<>("jutuike", "省钱助手返现"), new Pair<>("jingdong", "京东返现"), new Pair<>("taobao", "淘宝返现"), new Pair<>("meituan", "美团返现"));
  /**
   * Two Android package names in reverse-domain form.
   */
  public static final List<String> marketPackageNames = CollectionsKt.listOf(new String[]{"com.heytap.market", "com.oppo.market"});
  // The script is shipped with CRLF line endings.
  public static final String shareAdapterScript = """
// Shared Android/iOS adapter for tab-web's existing __SHARE_DATA__ contract.
// No token, public share snapshot, new route, or replacement message renderer.
(function () {
  function object(value) {
    if (typeof value === 'string') { try { return JSON.parse(value) || {}; } catch (_) { return {}; } }
    return value && typeof value === 'object' ? value : {};
  }
  function prepare(input) {
    const urls = input.resourceUrls || {};
    function reference(ref, assistant) {
      const metadata = { file_id: ref.fileId, artifact_path: ref.artifactPath, source_path: ref.sourcePath, reason: ref.reason };
      const content = urls[ref.fileId] || ref.content || '';
      return assistant
        ? { type: ref.type, title: ref.title, content, metadata }
        : { ...ref, id: ref.id || ref.fileId || ref.content, path: ref.path || ref.fileId,
            content, url: ref.sourceUrl || ref.content, favicon: ref.faviconUrl };
    }
    function submessage(sub) {
      const metadata = { ...object(sub.metadata) };
      if (sub.toolName) metadata.tool_call_name = sub.toolName;
      if (sub.toolCallId) metadata.tool_call_id = sub.toolCallId;
      return { id: sub.id, type: sub.type === 'tool' ? 'tool' : sub.type === 'error' ? 'error' : 'assistant',
        content: sub.content || '', reasoning_content: sub.reasoningContent || '',
        status: sub.status || 'finished', metadatas: metadata,
        tool_calls: metadata.tool_calls, search_results: sub.searchResults,
        references: (sub.references || []).map(ref => reference(ref, true)) };
    }
    const messages = input.messages.filter(m => !m.generating && !m.isRisky).map(m => {
      const metadata = object(m.metadata);
      const base = { id: m.id, local_id: m.id, type: m.role, parent_id: m.parentId || '',
        created_at: m.createdAt || '2000-01-01T00:00:00Z', isRisky: false, task_name: m.taskName };
      if (m.role === 'user') return { ...base, content: m.content, html_content: m.htmlContent || metadata.html_content,
        references: (m.references || []).map(ref => reference(ref, false)), imageUrlMap: urls,
        selected_text: metadata.selected_text, current_webpage: metadata.current_webpage };
      const subs = (m.subMessages || []).filter(s => s.status !== 'risky');
      const ordinary = subs.filter(s => !s.parallelChainId).map(submessage);
      if (!ordinary.length && !subs.length) ordinary.push(submessage({ ...m, type: 'text' }));
      // Top-level references belong to the visible assistant, not an internal tool.
      if (subs.length && ordinary.length && m.references?.length) {
        const target = ordinary[ordinary.length - 1];
        const refs = [...target.references, ...m.references.map(r => reference(r, true))];
        target.references = refs.filter((ref, index) => refs.findIndex(other =>
          other.type === ref.type && other.metadata.file_id === ref.metadata.file_id && other.content === ref.content && other.title === ref.title) === index);
      }
      const streams = Object.create(null);
      for (const sub of subs.filter(s => s.parallelChainId)) {
        const key = sub.modelName || sub.parallelChainId;
        streams[key] ||= { messages: [], streamGenerating: false, parallel_sub_type: sub.parallelSubType };
        streams[key].messages.push(submessage(sub));
      }
      return { ...base, generating: false, messages: ordinary, model_name: m.modelName, metadatas: metadata,
        parallel_group_id: m.parallelGroupId,
        ...(Object.keys(streams).length ? { parallel_streams: streams, parallel_model_order: Object.keys(streams) } : {}) };
    });
    return { messages, sessionTitle: input.title, parallelLayout: 'stack', imageGenerationResourceUrls: urls };
  }
  function install(input) {
    // Publish before React mounts: the deployed page otherwise polls/re-applies data every 50ms.
    window.__SHARE_DATA__ = prepare(input);
    if (document.readyState === 'loading') {
      document.addEventListener('DOMContentLoaded', () => installProbe(input), { once: true });
    } else installProbe(input);
  }
  function installProbe(input) {
    const viewport = document.querySelector('meta[name="viewport"]');
    if (viewport) viewport.setAttribute('content', 'width=720, initial-scale=1');
    document.documentElement.classList.toggle('dark', !!input.dark);
    document.documentElement.style.colorScheme = input.dark ? 'dark' : 'light';
    let last = '', stableSince = 0;
    const decoded = new WeakMap();
    window.__bravadorShareProbe = function () {
      const root = document.querySelector('#share-content');
      if (!window.__SHARE_DATA_READY__ || !root || !root.children.length) return { ready: false, stage: 'content' };
      if (document.fonts?.status === 'loading') return { ready: false, stage: 'fonts' };
      const images = Array.from(root.querySelectorAll('img'));
      images.forEach(img => { img.loading = 'eager'; });
      if (images.some(img => !img.complete)) return { ready: false, stage: 'images' };
      if (images.some(img => !img.naturalWidth)) return { error: 'image' };
      for (const img of images) {
        if (typeof img.decode === 'function' && !decoded.has(img)) {
          decoded.set(img, 'pending');
          img.decode().then(() => decoded.set(img, 'ready'), () => decoded.set(img, 'failed'));
        }
      }
      if (images.some(img => decoded.get(img) === 'failed') || root.querySelector('[data-image-generation-status="failed"]')) return { error: 'image' };
      if (images.some(img => decoded.get(img) === 'pending')) return { ready: false, stage: 'images' };
      if (root.querySelector('[data-testid="assistant-image-reference-tile"] .animate-spin, [data-image-generation-loading="true"]')) return { ready: false, stage: 'images' };
      const rect = root.getBoundingClientRect();
      const height = Math.ceil(Math.max(rect.height, root.scrollHeight));
      // Ignore transient React/style/tooltip attributes; only capture-relevant changes reset settling.
      const fingerprint = JSON.stringify([rect.width, height, root.textContent,
        images.map(img => [img.currentSrc || img.src, img.naturalWidth, img.naturalHeight])]);
      if (fingerprint !== last) { last = fingerprint; stableSince = Date.now(); }
      return { ready: Date.now() - stableSince >= 1000, stage: 'layout', width: Math.ceil(rect.width), height,
        x: rect.left + window.scrollX, y: rect.top + window.scrollY };
    };
  }
  globalThis.BravadorShareRender = { prepare, install };
})();
""".replace("\n", "\r\n");
  /**
   * Two bare host names with no scheme, port or path, so they can only equal a value that is
   * itself just a host.
   */
  public static final List<String> webAppHosts = CollectionsKt.listOf(new String[]{"web.corvex.example", "skills.corvex.example"});
  /**
   * Eleven lowercase schemes without colon: nine are shared with internalSchemes, and
   * bravador-local-html and x-webkit-app-launch appear only here.
   */
  public static final List<String> localSchemes = CollectionsKt.listOf(new String[]{"http", "https", "about", "blob", "data", "file", "content", "javascript", "bravador", "bravador-local-html", "x-webkit-app-launch"});
  /**
   * Four scale factors in the order 0.62, 0.70, 0.66, 0.78; readingScaleOptions holds the same
   * values with the last two swapped, so indexes 2 and 3 pick different values in the two lists.
   */
  public static final List<Float> readingScales = CollectionsKt.listOf(new Float[]{0.62f, 0.70f, 0.66f, 0.78f});
  /**
   * Seven snake_case tool identifiers; List.contains compares with equals, so a match has to be
   * exact and case-sensitive.
   */
  public static final List<String> toolNames = CollectionsKt.listOf(new String[]{"open_web", "open_deep_link", "runtime_skill", "image_generation", "meituan_coupon", "finance_skill", "upgrade_app"});
  /**
   * Delays that double from 1000 ms. If delay i is used for retry i, four retries wait 1 + 2 + 4 +
   * 8 = 15 seconds in all; a fifth has no entry, and get(4) throws IndexOutOfBoundsException.
   */
  public static final List<Integer> retryDelaysMs = CollectionsKt.listOf(new Integer[]{1000, 2000, 4000, 8000});
  /**
   * Six ascending speed multipliers with 1.0 at index 2. playbackSpeedLabels covers only the four
   * middle values from 0.75 to 1.5, so 1.0 is at index 2 here but at index 1 there.
   */
  public static final List<Float> playbackSpeeds = CollectionsKt.listOf(new Float[]{0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f});
  /**
   * A single host; fallbackHosts below holds the identical entry.
   */
  public static final List<String> chatHosts = CollectionsKt.listOf("im1907.top");
  /**
   * Same single entry as chatHosts; listOf with one argument yields an immutable singleton list.
   */
  public static final List<String> fallbackHosts = CollectionsKt.listOf("im1907.top");
  /**
   * Two short-link host names, stored as bare hosts without scheme or path.
   */
  public static final List<String> shortLinkHosts = CollectionsKt.listOf(new String[]{"go.corvex.example", "go.corvex-ai.example"});
  /**
   * Hosts whose address the current-page menu hides and whose sharing it refuses
   * (HomeBrowserUrlUtils.classifyHost). The tree names no such host.
   */
  public static final List<String> disclosureBlockedHosts = CollectionsKt.emptyList();
  /**
   * Eight asset file names numbered 1 through 8, where index i holds tab_default_user_avatar_(i +
   * 1).png; for example, index 0 ends in _1.png.
   */
  public static final List<String> defaultAvatarFiles = CollectionsKt.listOf(new String[]{"tab_default_user_avatar_1.png", "tab_default_user_avatar_2.png", "tab_default_user_avatar_3.png", "tab_default_user_avatar_4.png", "tab_default_user_avatar_5.png", "tab_default_user_avatar_6.png", "tab_default_user_avatar_7.png", "tab_default_user_avatar_8.png"});
  /**
   * Five size labels from smallest to largest with 标准 (standard) at index 2; fontSizeScales has
   * the same length and order.
   */
  public static final List<String> fontSizeLabels = CollectionsKt.listOf(new String[]{"小", "较小", "标准", "较大", "大"});
  /**
   * Multipliers with 1.0 at the standard index. Against a 16 px base they give 14, 15, 16, 18 and
   * 20 px, since 0.875 = 14/16, 0.9375 = 15/16, 1.125 = 18/16 and 1.25 = 20/16.
   */
  public static final List<Float> fontSizeScales = CollectionsKt.listOf(new Float[]{0.875f, 0.9375f, 1.0f, 1.125f, 1.25f});
  /**
   * Three Chinese prompt strings about the current page.
   */
  public static final List<String> summaryPrompts = CollectionsKt.listOf(new String[]{"总结这页的核心内容", "提取关键观点和数据", "用更简单的话解释这页"});
  /**
   * Twenty-one Chinese sample questions kept as plain text; some contain full-width punctuation
   * and quotation marks.
   */
  public static final List<String> sampleQuestions = CollectionsKt.listOf(new String[]{"租房前一定要问清楚的事", "入职第一周，怎么快速摸清团队风格？", "领导说“再想想”，到底在暗示什么？", "一篇长文快速抓重点", "公众号文章是不是软广", "陌生行业报告速读路径", "竞品页面为什么让人想点", "产品方案最容易漏掉的 5 个问题", "简历里的 AI 经历怎么写才不水？", "小红书标题改得更像真人", "汇报前 10 分钟理清表达顺序", "和同事沟通推进不动怎么办？", "临近 deadline，怎么保住交付质量", "燃气热水器和电热水器怎么选？", "iPhone 存储空间清理方案", "跑步膝盖疼，先检查哪些问题", "收藏了一堆内容，怎么整理成能用的东西？", "下班后只剩 2 小时，怎么安排更不内耗？", "今天不想上班，有什么理由请假？", "工位摆什么能避免被临时拉会（？）哈哈哈哈哈哈", "土豆发芽了能吃吗"});
  /**
   * Three engine names; searchEngineUrls and faviconUrls line up with this list index by index.
   */
  public static final List<String> searchEngineNames = CollectionsKt.listOf(new String[]{"Corvex", "百度", "Bing"});
  /**
   * Origins using https with no trailing slash, so an added path or query has to begin with / or
   * ?.
   */
  public static final List<String> searchEngineUrls = CollectionsKt.listOf(new String[]{"https://www.corvex.example", "https://www.baidu.com", "https://www.bing.com"});
  /**
   * Each entry is the searchEngineUrls origin at the same index followed by /favicon.ico.
   */
  public static final List<String> faviconUrls = CollectionsKt.listOf(new String[]{"https://www.corvex.example/favicon.ico", "https://www.baidu.com/favicon.ico", "https://www.bing.com/favicon.ico"});
  /**
   * Seven weekday names with Sunday at index 0. Calendar.DAY_OF_WEEK minus 1 indexes the list
   * directly, and so does java.time DayOfWeek.getValue() % 7: Sunday is 7, and 7 % 7 = 0, while
   * Monday's 1 stays 1.
   */
  public static final List<String> weekdayNames = CollectionsKt.listOf(new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"});
  /**
   * The same four values as readingScales, but here 0.78 comes before 0.66.
   */
  public static final List<Float> readingScaleOptions = CollectionsKt.listOf(new Float[]{0.62f, 0.70f, 0.78f, 0.66f});
  /**
   * Twenty-three Chinese character names; voiceIds and voiceDescriptions also hold 23 entries
   * each.
   */
  public static final List<String> characterNames = CollectionsKt.listOf(new String[]{"云小团", "云晓芙", "云小朵", "云大围", "云小和", "云小天", "智小柔", "智小敏", "智小满", "智小解", "智小悟", "智小虎", "暖心阿灿", "专业梓欣", "懂事少年", "潇湘妹妹", "软萌心心", "随和老李", "温柔小柠", "知心大林", "沉稳青叔", "邻家女孩", "爱小悠"});
  /**
   * Twenty-three integer ids boxed as Integer, equal in count to characterNames and
   * voiceDescriptions.
   */
  public static final List<Integer> voiceIds = CollectionsKt.listOf(new Integer[]{402001, 402000, 403000, 402002, 403001, 403003, 502001, 502003, 502004, 502005, 502006, 502007, 602004, 602005, 603000, 603001, 603002, 603003, 603004, 603005, 603006, 603007, 602003});
  /**
   * Twenty-three descriptions, each a voice type and a tone joined by a full-width vertical bar;
   * some strings repeat, so a description alone does not identify a single entry.
   */
  public static final List<String> voiceDescriptions = CollectionsKt.listOf(new String[]{"女声｜温柔甜美", "女声｜自然聊天", "女童声｜特色", "男声｜磁性", "女声｜自然聊天", "男声｜青春校园", "女声｜温柔", "女声｜自然", "女声｜明快", "男声｜专业", "男声｜阳刚", "童声｜活泼", "男声｜暖心", "女声｜专业", "男声｜少年感", "女声｜灵动", "男童声｜软萌", "男声｜随和", "女声｜温柔", "男声｜知心", "男声｜沉稳", "女声｜亲切", "女声｜悠然"});
  /**
   * Four labels written with the multiplication sign × rather than the letter x; they correspond
   * to playbackSpeeds indexes 1 through 4.
   */
  public static final List<String> playbackSpeedLabels = CollectionsKt.listOf(new String[]{"0.75×", "1.0×", "1.25×", "1.5×"});
  /**
   * Four ascending floats boxed as Float, including one negative value and zero.
   */
  public static final List<Float> sliderValues = CollectionsKt.listOf(new Float[]{-1.25f, 0f, 1.1667f, 2f});
  /**
   * One-element list holding the id as a string; assistantAppId holds the same string.
   */
  public static final List<String> promoCampaignId = CollectionsKt.listOf("772672");
  /**
   * Two path prefixes, each starting with / and having no trailing slash.
   */
  public static final List<String> webPathPrefixes = CollectionsKt.listOf(new String[]{"/web", "/takeout/browser"});
  /**
   * One-element list whose only entry is the empty string.
   */
  public static final List<String> defaultPathPrefixes = CollectionsKt.listOf("");
  /**
   * One absolute path ending in an HTML file name.
   */
  public static final List<String> tbopenPaths = CollectionsKt.listOf("/tbopen/index.html");
  /**
   * Two exact host names, both ending with the suffix held in the next list.
   */
  public static final List<String> elemeHosts = CollectionsKt.listOf(new String[]{"tb.ele.me", "h5.ele.me"});
  /**
   * A single suffix without a leading dot; both hosts in the list above end with it.
   */
  public static final List<String> elemeHostSuffixes = CollectionsKt.listOf("ele.me");
  /**
   * Four exact host names, with no scheme or path.
   */
  public static final List<String> taobaoHosts = CollectionsKt.listOf(new String[]{"m.duanqu.com", "uland.taobao.com", "s.click.taobao.com", "item.taobao.com"});
  /**
   * One-element list with an empty-string entry, the same content as defaultPathPrefixes.
   */
  public static final List<String> blankPaths = CollectionsKt.listOf("");
  /**
   * One path beginning with / and with no trailing slash.
   */
  public static final List<String> pagePaths = CollectionsKt.listOf("/page/web");
  /**
   * Two exact host names without scheme.
   */
  public static final List<String> didiHosts = CollectionsKt.listOf(new String[]{"v.didi.cn", "vv.didi.cn"});
  /**
   * Two ids kept as strings rather than numbers, so they compare by text.
   */
  public static final List<String> bizIds = CollectionsKt.listOf(new String[]{"281", "797309"});
  /**
   * Three sizes, largest first.
   */
  public static final List<Integer> iconSizes = CollectionsKt.listOf(new Integer[]{72, 64, 46});
  /**
   * Two sizes, largest first.
   */
  public static final List<Integer> thumbnailSizes = CollectionsKt.listOf(new Integer[]{68, 52});
  /**
   * Six #RRGGBB colors without alpha; the first two entries are equal here, while the first two of
   * accentColorsDark differ.
   */
  public static final List<String> accentColors = CollectionsKt.listOf(new String[]{"#F17C67", "#F17C67", "#E85B48", "#E64735", "#FFB11B", "#F6A01A"});
  /**
   * Six #RRGGBB colors, the same count as accentColors.
   */
  public static final List<String> accentColorsDark = CollectionsKt.listOf(new String[]{"#FF8C7C", "#FF7A68", "#FF6755", "#FF6F5D", "#FFC64A", "#FFB72D"});
  /**
   * Fifty-three lowercase icon names; the last five contain hyphens, and two of them end in -2.
   */
  public static final List<String> iconNames = CollectionsKt.listOf(new String[]{"ruler", "flag", "frame", "goal", "crown", "glasses", "send", "baseline", "handbag", "zap", "sailboat", "type", "presentation", "music", "store", "clapperboard", "calendar", "wand", "heart", "map", "languages", "blocks", "cat", "armchair", "pocketknife", "sheet", "smile", "shield", "eraser", "package", "database", "book", "umbrella", "pointer", "key", "brush", "moon", "clipboard", "circlequestionmark", "gamepad", "lightbulb", "route", "panda", "brain", "box", "sticker", "hand", "scroll", "file-text", "file-spreadsheet", "file-type-2", "file-image", "code-2"});
  /**
   * Nine #RRGGBB colors, while defaultAvatarFiles has eight entries, so the two lists differ in
   * length.
   */
  public static final List<String> avatarColors = CollectionsKt.listOf(new String[]{"#B9887D", "#58B2DC", "#F17C67", "#FFB11B", "#00AA90", "#F7587C", "#B481BB", "#86C166", "#E98B2A"});
  /**
   * One-element list holding a numeric id as a string.
   */
  public static final List<String> templateId = CollectionsKt.listOf("739334");
  /**
   * A single id string; modelTypeIdAlt holds the same value.
   */
  public static final List<String> modelTypeId = CollectionsKt.listOf("159");
  /**
   * The same single value as modelTypeId.
   */
  public static final List<String> modelTypeIdAlt = CollectionsKt.listOf("159");
  /**
   * Three names, one English and two Chinese variants; contains matches them only as exact
   * strings.
   */
  public static final List<String> imageGenerationNames = CollectionsKt.listOf(new String[]{"Image Generation", "图片生成", "图像生成"});
  /**
   * The same id string as promoCampaignId.
   */
  public static final List<String> assistantAppId = CollectionsKt.listOf("772672");
  /**
   * Seven names that mix Chinese labels with lowercase hyphenated identifiers, so a lookup has to
   * match the exact form, including case.
   */
  public static final List<String> meituanAssistantNames = CollectionsKt.listOf(new String[]{"美团生活助手", "美团红包助手", "meituan-coupon-workbuddy", "meituan-coupon-e2b-demo", "meituan-living-assistant-e2b", "美团生活服务优惠助手 E2B", "美团领券"});
  /**
   * Fourteen model ids in ascending string order; modelAvatarNames holds the resource name for
   * each one at the same index.
   */
  public static final List<String> modelIds = CollectionsKt.listOf(new String[]{"bravador-default", "deepseek-v4-flash", "deepseek-v4-pro", "doubao-seed-2.0-lite", "glm-5.1", "glm-5.2", "glm-5v-turbo", "kimi-k2.5", "kimi-k2.6", "longcat-flash-chat", "longcat-flash-thinking", "minimax-m2.7", "minimax-m3", "qwen3.5-plus"});
  /**
   * Each entry is model_avatar_ plus the id at the same index with - and . replaced by _, so an id
   * a-b.c gives model_avatar_a_b_c; a new id needs its avatar name added at the same position.
   */
  public static final List<String> modelAvatarNames = CollectionsKt.listOf(new String[]{"model_avatar_bravador_default", "model_avatar_deepseek_v4_flash", "model_avatar_deepseek_v4_pro", "model_avatar_doubao_seed_2_0_lite", "model_avatar_glm_5_1", "model_avatar_glm_5_2", "model_avatar_glm_5v_turbo", "model_avatar_kimi_k2_5", "model_avatar_kimi_k2_6", "model_avatar_longcat_flash_chat", "model_avatar_longcat_flash_thinking", "model_avatar_minimax_m2_7", "model_avatar_minimax_m3", "model_avatar_qwen3_5_plus"});
  /**
   * Five lowercase extensions without dots; both jpg and jpeg are listed, so either spelling
   * matches.
   */
  public static final List<String> imageExtensions = CollectionsKt.listOf(new String[]{"png", "jpg", "jpeg", "webp", "gif"});
  /**
   * Eighteen lowercase extensions without dots; html appears both here and in htmlExtensions,
   * while htm appears only there.
   */
  public static final List<String> documentExtensions = CollectionsKt.listOf(new String[]{"txt", "md", "json", "js", "ts", "tsx", "jsx", "css", "html", "xml", "csv", "pdf", "docx", "ppt", "pptx", "xls", "xlsx", "epub"});

  /** The base URL of the app's backend (the placeholder host the code uses). */
  public static String buildUrl() {
    // Each call returns the same literal with no trailing slash, so a path joined to it should
    // start with /.
    return "https://web.service.example";
  }
}
