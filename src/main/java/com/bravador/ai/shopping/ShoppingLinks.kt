package com.bravador.ai.shopping

import com.bravador.ai.matchesRegex
import java.net.URI

/**
 * The shopping responses' checks: a product page ([isValidPage]), a promotion's open link ([promotionOpenUrl]),
 * a safe https link ([safeHttpsUrl]), an https URL ([validHttpsUrl]).
 */
object ShoppingLinks {
    /**
     * True only when the page and every product pass. An empty product list passes, and a
     * nextCursor, when present, must not be blank.
     */
    fun isValidPage(page: ProductSearchPage): Boolean {
        val nextCursor = page.nextCursor
        val retryMessage = page.retryMessage
        val notice = page.notice
        val products = page.products
        // At most 150 products. notice and retryMessage must be non-blank and at most 120
        // characters when present, and a retryMessage requires a nextCursor.
        val validCollection =
                products.size <= 150 &&
                        (notice == null || notice.isNotBlank() && notice.length <= 120) &&
                        (retryMessage == null ||
                                retryMessage.isNotBlank() &&
                                        retryMessage.length <= 120 &&
                                        nextCursor != null)
        if (!validCollection) return false
        return products.all { product ->
            val offers = product.offers
            val presentation = product.presentation
            val estimatedPriceCents = product.estimatedPriceCents
            val platformName = product.platformName
            val estimatedPriceKind = product.estimatedPriceKind
            val priceCents = product.priceCents
            val originalPriceCents = product.originalPriceCents
            val couponCents = product.couponCents
            val salesMetric = product.salesMetric
            val shippingFeeCents = product.shippingFeeCents
            // The estimated price and its kind must be both present or both absent, with the price
            // in 0..priceCents. Presentation prices may not exceed this product's priceCents.
            val valid =
                    product.id.isNotBlank() &&
                            product.title.isNotBlank() &&
                            product.purchaseToken.isNotBlank() &&
                            matchesRegex("[a-z][a-z0-9_]{0,31}", product.platform) &&
                            (platformName == null ||
                                    platformName.isNotBlank() &&
                                            platformName.length <= 24) &&
                            priceCents >= 0 &&
                            (originalPriceCents == null || originalPriceCents >= 0) &&
                            (couponCents == null || couponCents >= 0) &&
                            (salesMetric == null || salesMetric.isValid) &&
                            (estimatedPriceCents == null || estimatedPriceCents in 0..priceCents) &&
                            (estimatedPriceKind == null ||
                                    estimatedPriceKind in
                                            listOf("coupon", "promotion", "conditional")) &&
                            (estimatedPriceCents == null) == (estimatedPriceKind == null) &&
                            (shippingFeeCents == null || shippingFeeCents >= 0) &&
                            (presentation == null ||
                                    presentation.let { item ->
                                        val regularPriceCents = item.regularPriceCents
                                        // regularPriceCents may not be below priceCents, and
                                        // purchaseSteps needs 1 to 10 entries.
                                        // cardPrice.amountText needs exactly two decimals, e.g.
                                        // "12.50". Every conditionHelp key must appear in
                                        // conditionTags.
                                        item.priceCents >= 0 &&
                                                (regularPriceCents == null ||
                                                        regularPriceCents >= item.priceCents) &&
                                                item.priceLabel.isNotBlank() &&
                                                item.priceLabel.length <= 40 &&
                                                item.regularPriceLabel.length <= 40 &&
                                                (item.priceCondition == null ||
                                                        item.priceCondition.length <= 160) &&
                                                item.specificationText.length <= 200 &&
                                                item.purchaseSteps.size in 1..10 &&
                                                item.purchaseSteps.all {
                                                    it.isNotBlank() && it.length <= 300
                                                } &&
                                                item.notice.length <= 200 &&
                                                (item.priceText == null ||
                                                        item.priceText.isNotBlank() &&
                                                                item.priceText.length <= 60) &&
                                                item.priceBreakdown.size <= 10 &&
                                                item.priceBreakdown.all {
                                                    it.isNotBlank() && it.length <= 300
                                                } &&
                                                item.cardPrice.let { cardPrice ->
                                                    cardPrice == null ||
                                                            cardPrice.label.isNotBlank() &&
                                                                    cardPrice.label.length <= 40 &&
                                                                    cardPrice.currency.isNotBlank() &&
                                                                    cardPrice.currency.length <= 8 &&
                                                                    cardPrice.suffix.length <= 8 &&
                                                                    cardPrice.amountText.length <=
                                                                            40 &&
                                                                    matchesRegex(
                                                                            "[0-9]+\\.[0-9]{2}",
                                                                            cardPrice.amountText
                                                                    )
                                                } &&
                                                item.detail.let { detail ->
                                                    detail == null ||
                                                            detail.conditionTags.size <= 10 &&
                                                                    detail.conditionTags.all {
                                                                        it.isNotBlank() &&
                                                                                it.length <= 160
                                                                    } &&
                                                                    detail.conditionHelp.size <= 10 &&
                                                                    detail.conditionHelp.all {
                                                                        (key, value) ->
                                                                        key in detail.conditionTags &&
                                                                                value.isValid()
                                                                    } &&
                                                                    detail.priceRows.size <= 12 &&
                                                                    detail.additionalRows.size <=
                                                                            12 &&
                                                                    (detail.additionalRows +
                                                                                    detail.priceRows)
                                                                            .all { it.isValid() } &&
                                                                    (detail.referenceText == null ||
                                                                            detail.referenceText
                                                                                    .length <= 80) &&
                                                                    (detail.savingText == null ||
                                                                            detail.savingText
                                                                                    .length <= 60) &&
                                                                    detail.summaryText.length <=
                                                                            120 &&
                                                                    detail.includedTitle.length <=
                                                                            60 &&
                                                                    detail.additionalNote.length <=
                                                                            120 &&
                                                                    detail.totalLabel.length <= 40 &&
                                                                    detail.totalText.length <= 60 &&
                                                                    detail.buyHint.length <= 200
                                                } &&
                                                (item.purchaseLabel == null ||
                                                        item.purchaseLabel.isNotBlank() &&
                                                                item.purchaseLabel.length <= 24) &&
                                                item.priceCents <= priceCents &&
                                                (regularPriceCents == null ||
                                                        regularPriceCents <= priceCents)
                                    }) &&
                            product.purchaseKind in listOf("coupon", "product") &&
                            offers.size <= 6 &&
                            offers.all { offer ->
                                offer.title.isNotBlank() &&
                                        offer.title.length <= 40 &&
                                        offer.description.isNotBlank() &&
                                        offer.description.length <= 120 &&
                                        offer.kind in
                                                listOf(
                                                        "coupon",
                                                        "discount",
                                                        "membership",
                                                        "channel",
                                                        "bundle",
                                                        "government",
                                                        "other"
                                                ) &&
                                        (offer.expiresAt == null || offer.expiresAt > 0) &&
                                        (offer.discountCents == null || offer.discountCents >= 0) &&
                                        (offer.displayText == null ||
                                                offer.displayText.isNotBlank() &&
                                                        offer.displayText.length <= 200) &&
                                        (offer.statusText == null ||
                                                offer.statusText.isNotBlank() &&
                                                        offer.statusText.length <= 40)
                            }
            valid
        } && (nextCursor == null || nextCursor.isNotBlank())
    }

    /** The JD product a pasted JD link was searched for: the page's first JD product, when the page passes [isValidPage]. */
    fun findJdItem(page: ProductSearchPage): ShoppingProduct? = page.products.firstOrNull { it.platform == "jd" }?.takeIf { isValidPage(page) }

    /**
     * Returns value unchanged or null, never a rewritten URL. Exceptions such as
     * URISyntaxException also end in null through runCatching. Hosts need at least two labels of
     * ASCII letters and digits, with hyphens only inside a label.
     */
    fun safeHttpsUrl(value: String): String? {
        return runCatching {
                    if (value.length !in 1..8192 || '\\' in value) return@runCatching null
                    val httpsUrl = validHttpsUrl(value) ?: return@runCatching null
                    val uri = URI(httpsUrl)
                    val authority = uri.host ?: return@runCatching null
                    // getHost returns only the host, while the raw authority also carries any user
                    // info or port. Any difference between them rejects the URL.
                    if (authority != uri.rawAuthority ||
                                    uri.rawFragment != null ||
                                    uri.port != -1 ||
                                    !authority.matches(
                                            Regex(
                                                    "[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?" +
                                                            "(?:\\.[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?)+"
                                            )
                                    )
                    ) {
                        return@runCatching null
                    }
                    val topLevelDomain = authority.substringAfterLast('.', authority)
                    if (!topLevelDomain.any(Char::isLetter) ||
                                    listOf("localhost", "local", "internal").any { suffix ->
                                        authority.endsWith(".$suffix", ignoreCase = true)
                                    }
                    ) {
                        return@runCatching null
                    }
                    // The percent-decoded URL is scanned too. A control character or backslash found
                    // there rejects the URL even though the raw value passed the earlier checks.
                    val decodedUrl = java.net.URLDecoder.decode(value.replace("+", "%2B"), "UTF-8")
                    for (index in decodedUrl.indices) {
                        val character = decodedUrl[index]
                        if (character.isISOControl() || character == '\\') return@runCatching null
                    }
                    return value
                }
                .getOrNull()
    }

    /**
     * The scheme must be exactly "https", since URI keeps the case so "HTTPS" fails. The host must
     * be non-blank and user info absent. Blank input, whitespace or control characters give
     * null.
     */
    fun validHttpsUrl(url: String): String? {
        return runCatching {
                    if (url.isBlank() ||
                                    url.any { character ->
                                        character.isWhitespace() || character.isISOControl()
                                    }
                    ) {
                        return@runCatching null
                    }
                    val uri = URI(url)
                    val host = uri.host
                    if (uri.scheme != "https" ||
                                    host.isNullOrBlank() ||
                                    uri.userInfo != null
                    ) {
                        return@runCatching null
                    }
                    return url
                }
                .getOrNull()
    }

    /**
     * Returns value when [safeHttpsUrl] accepts it. Otherwise it is accepted only as a savings link whose
     * fallbackUrl passes [safeHttpsUrl] and whose appUrl is absent or resolves
     * (ChatMessageStatusUtils.resolveDeepLinkUrl) to that same fallback. A length outside 1..8192 gives null.
     */
    fun promotionOpenUrl(value: String): String? {
        if (value.length !in 1..8192) return null
        safeHttpsUrl(value)?.let { return it }
        val savingsLink = com.bravador.ai.savings.parseSavingsLink(value) ?: return null
        val fallback = savingsLink.fallbackUrl?.let(::safeHttpsUrl) ?: return null
        val appUrl = savingsLink.appUrl
        return value.takeIf { appUrl == null || com.bravador.ai.chat.ChatMessageStatusUtils.resolveDeepLinkUrl(appUrl) == fallback }
    }
}
