package com.bravador.ai.webcontext

/**
 * The page-side extractor that [JavaScriptWebPageContextProvider] evaluates: it defines
 * `globalThis.__bravadorWebContextExtract(request)`, which reads the visible text of the page as markdown
 * (headings, paragraphs, list items, links and images when asked) and answers an [ExtractorResult] object.
 */
object ExtractorScriptProvider {
    val script: String = """
globalThis.__bravadorWebContextExtract = function(req) {
  var started = Date.now();
  var stats = {textNodeCount: 0, linkCount: 0, imageCount: 0, skippedHiddenNodeCount: 0, elapsedMillis: 0};
  var fail = function(code) { return {ok: false, error: code, extractorVersion: req.extractorVersion}; };
  if (!document || !document.body) return fail('page_not_loaded');
  if (!/^https?:/i.test(location.href)) return fail('unsupported_url');
  var skip = {SCRIPT: 1, STYLE: 1, NOSCRIPT: 1, TEMPLATE: 1, SVG: 1, CANVAS: 1, IFRAME: 1, HEAD: 1};
  if (!req.includeFormValues) { skip.INPUT = 1; skip.TEXTAREA = 1; skip.SELECT = 1; }
  var fileExt = /\.(pdf|docx?|xlsx?|pptx?|csv|txt|zip|rar|7z|epub)(\?|#|$)/i;
  var lines = [], files = [], current = '';
  var flush = function(prefix) { var t = current.replace(/\s+/g, ' ').trim(); if (t) lines.push((prefix || '') + t); current = ''; };
  var hidden = function(el) {
    if (el.hidden || el.getAttribute('aria-hidden') === 'true') return true;
    var s = window.getComputedStyle ? getComputedStyle(el) : null;
    return !!s && (s.display === 'none' || s.visibility === 'hidden');
  };
  var walk = function(node) {
    if (node.nodeType === 3) { if (node.nodeValue.trim()) { stats.textNodeCount++; current += node.nodeValue; } return; }
    if (node.nodeType !== 1 || skip[node.tagName]) return;
    if (hidden(node)) { stats.skippedHiddenNodeCount++; return; }
    var tag = node.tagName, heading = /^H([1-6])$/.exec(tag);
    if (tag === 'IMG') {
      stats.imageCount++;
      if (req.includeImages && node.src) current += ' ![' + (node.alt || '') + '](' + node.src + ') ';
      return;
    }
    if (tag === 'A' && node.href) {
      stats.linkCount++;
      if (fileExt.test(node.href)) files.push(node.href);
      if (req.includeLinks) { var label = node.textContent.replace(/\s+/g, ' ').trim(); if (label) { current += ' [' + label + '](' + node.href + ') '; return; } }
    }
    var block = heading || /^(P|DIV|LI|TR|SECTION|ARTICLE|BLOCKQUOTE|PRE|UL|OL|TABLE|BR|HEADER|FOOTER|MAIN)$/.test(tag);
    if (block) flush();
    for (var child = node.firstChild; child; child = child.nextSibling) walk(child);
    if (block) flush(heading ? new Array(+heading[1] + 1).join('#') + ' ' : (tag === 'LI' ? '- ' : ''));
  };
  walk(document.body);
  flush();
  var text = lines.join('\n\n'), total = text.length, truncated = false;
  if (!text.trim()) return fail('empty_content');
  if (req.maxChars > 0 && total > req.maxChars) { text = text.slice(0, req.maxChars); truncated = true; }
  var icon = document.querySelector('link[rel~="icon"]');
  stats.elapsedMillis = Date.now() - started;
  return {
    ok: true, title: document.title, url: location.href, originalUrl: document.URL,
    faviconUrl: icon ? icon.href : null, fileUrls: files, contentMarkdown: text, textLength: total,
    truncated: truncated, extractorVersion: req.extractorVersion, stats: stats
  };
};
"""
}
