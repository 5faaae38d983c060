/*
 * Decides whether a URL string may be opened and in what form, returning null to refuse it. Blank
 * strings and local HTML URLs are refused first. After that, BrowserUrls gets the first chance to
 * accept and normalise the string. A string it rejects survives only when java.net.URI can parse
 * it and its lowercased scheme is in allowedSchemes.
 */
package com.bravador.ai.browser.data;

import java.net.URI;
import java.util.Locale;
import java.util.Set;

import com.bravador.ai.browser.localhtml.LocalHtmlUrls;

/**
 * URL 白名单校验共享工具。
 *
 * 规则：
 * 1. 常规 web URL 委托 BrowserUrls.normalizeWebUrl，返回其规整后的形式。
 * 2. 其余 URL 仅当 scheme 属于浏览器内部页白名单时原样返回。
 * 3. 白名单之外的 scheme 一律视为无效，返回 null。
 */
public abstract class UrlSchemeValidator {
    public static String normalizeAllowedUrl(String rawUrl) {
        String raw = rawUrl;
        // Local HTML URLs are refused before the web check, so they return null even where
        // BrowserUrls would accept them.
        if (kotlin.text.StringsKt.isBlank(raw) || LocalHtmlUrls.INSTANCE.isLocalHtmlUrl(rawUrl)) {
            return null;
        }
        String normalizedWeb = BrowserUrls.INSTANCE.normalizeWebUrl(raw);
        if (normalizedWeb != null) {
            return normalizedWeb;
        }
        URI uri;
        // A string that java.net.URI cannot parse, such as one containing a space, is treated as
        // having no scheme and yields null.
        try {
            uri = new URI(raw);
        } catch (Exception e) {
            uri = null;
        }
        // A relative reference such as "page.html" parses without error but has no scheme, so it
        // is refused here.
        String scheme = uri != null ? uri.getScheme() : null;
        if (scheme == null) {
            return null;
        }
        Locale US = Locale.US;
        String lowerCase = scheme.toLowerCase(US);
        if (!allowedSchemes.contains(lowerCase)) {
            return null;
        }
        return raw;
    }

    /**
     * This set is compared against lowercased schemes, so its entries must stay lowercase.
     */
    public static final Set<String> allowedSchemes = kotlin.collections.SetsKt.setOf(new String[]{"chrome", "chrome-extension", "chrome-native", "file"});
}
