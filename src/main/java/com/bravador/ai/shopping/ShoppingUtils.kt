/*
 * Turns raw shopping data into display text for product cards: promotion and label badges, a
 * struck-through regular price, sales counts in 万 and 亿 units, and promotion lines built from
 * detail rows. It also matches a location reading to a feed city. The badge helpers append to a
 * list the caller owns and give each badge the list's current size as its position, so the order
 * of calls decides the badge order. The number formatters share trimTrailingZeros and
 * formatScaled. City matching compares names from different sources through the two
 * suffix-stripping extensions.
 */
package com.bravador.ai.shopping

import com.bravador.ai.addTrimmed
import java.net.URI
import java.util.Locale

// Only parses a fixed URI; the result is false whether or not parsing succeeds.
internal fun isValidUrl(): Boolean =
    runCatching { URI("https://web.shop.example"); false }.getOrDefault(false)

// Adds a cleaned promotion text unless it is unavailable, or is neither a shipping perk nor a priced discount.
internal fun addPromotionTag(
    target: ArrayList<PromotionBadge>,
    value: String?,
    invalid: Boolean,
    unsettledAt: Long = 0L,
) {
    if (value == null) return
    val text = if (listOf("随机", "待确认", "未知", "不支持", "不可用", "不享").any { value.contains(it) }) {
        null
    } else {
        // Removes the coupon marker, then trims whitespace and the listed separator punctuation
        // from both ends.
        val trimmed = value.replace("需领券", "").trim { it.isWhitespace() || it in "·；;，," }
        when {
            listOf("运费险", "包邮").any { trimmed.contains(it) } &&
                listOf("不包邮", "无运费险", "不含运费险", "不支持运费险").none { trimmed.contains(it) } -> trimmed
            // A discount word alone is not enough; the text also needs a figure. For example,
            // "满199减20" passes through "减20".
            listOf("券", "减", "省", "抵", "折", "补贴", "返现", "优惠").any { trimmed.contains(it) } &&
                Regex("""[¥￥]\s*[0-9]|[0-9]+(?:\.[0-9]+)?\s*(?:元|折|%|％)|(?:减|省|抵扣|返现)\s*[0-9]""")
                    .containsMatchIn(trimmed) -> trimmed
            else -> null
        }
    }
    if (text != null) {
        // target.size is the index this badge will take in the list.
        target += PromotionBadge(text, invalid, unsettledAt, target.size)
    }
}

// Adds a card label (a detail row's text or a condition) as it is, trimmed; null or blank adds nothing.
internal fun addLabel(target: ArrayList<PromotionBadge>, value: String?, confirmed: Boolean) {
    val text = value?.trim()?.takeIf { it.isNotEmpty() } ?: return
    target += PromotionBadge(text, confirmed, 0L, target.size)
}

/**
 * The regular price struck through beside a feed card's price: the presentation's regular price,
 * else the original price, shown only when it is above the price paid (the presentation's, else the
 * product's). 25900 cents give ¥259 and 1990 give ¥19.9.
 */
internal fun regularPriceText(product: ShoppingProduct): String? {
    val regular = product.presentation?.regularPriceCents ?: product.originalPriceCents ?: return null
    // A regular price equal to the price paid also returns null.
    if (regular <= (product.presentation?.priceCents ?: product.priceCents)) return null
    return "¥" + String.format(Locale.ROOT, "%d.%02d", regular / 100, regular % 100).trimTrailingZeros()
}

/**
 * Splits on both full-width and ASCII semicolons. Null gives an empty list, and empty entries are
 * dropped from the result.
 */
internal fun splitTags(value: String?): List<String> {
    if (value == null) return emptyList()
    val tags = ArrayList<String>()
    value.split('；', ';').forEach { tag -> addTrimmed(tag, tags) }
    return tags.filter { it.isNotEmpty() }
}

internal fun findMatchingCity(reading: ShoppingLocationReading, cities: List<ShoppingFeedCity>): ShoppingFeedCity? {
    val province = reading.region.stripProvinceSuffix()
    // Only the four municipalities add their province name as a last-resort city candidate.
    val municipality = province.takeIf { it in setOf("北京", "天津", "上海", "重庆") }
    val candidates = listOfNotNull(reading.city, reading.districtOrCounty, municipality)
        .map { it.stripCitySuffix() }
        .filter { it.isNotEmpty() }
    // Candidates are tried in reverse order, so municipality comes first, then district or county,
    // then city. With a known province, a name needs exactly one city in that province; a name
    // matching none or several falls through to the next candidate.
    return candidates.asReversed().firstNotNullOfOrNull { cityName ->
        val namedCities = cities.filter { it.name.stripCitySuffix() == cityName }
        if (province.isEmpty()) {
            namedCities.firstOrNull()
        } else {
            namedCities.singleOrNull { it.province.stripProvinceSuffix() == province }
        }
    }
}

internal fun String?.stripCitySuffix(): String =
    ((this ?: "").trim().removeSuffix("市"))

/**
 * Each suffix is removed at most once, and specific region suffixes are checked before the generic
 * one, so "广西壮族自治区" becomes "广西".
 */
internal fun String?.stripProvinceSuffix(): String = stripCitySuffix()
    .removeSuffix("省")
    .removeSuffix("壮族自治区")
    .removeSuffix("回族自治区")
    .removeSuffix("维吾尔自治区")
    .removeSuffix("自治区")

/**
 * Only text with a decimal point is trimmed, so "100" stays "100" while "19.90" becomes "19.9" and
 * "259.00" becomes "259".
 */
internal fun String.trimTrailingZeros(): String = if ('.' in this) trimEnd('0').trimEnd('.') else this

/**
 * Keeps one decimal digit and truncates the rest: 15_600 at scale 10_000 gives "1.5万", and 10_000
 * gives "1万". A scale below 10 divides by zero.
 */
internal fun formatScaled(value: Long, scale: Long, unit: String): String {
    val integer = value / scale
    val decimal = value % scale / (scale / 10)
    return "$integer${if (decimal == 0L) "" else ".$decimal"}$unit"
}

internal fun formatPromotion(row: ShoppingDetailRow): String? {
    // Totals and price rows are rejected before the keyword check, so such a row returns null even
    // if its title also names a coupon.
    if (listOf("价格", "参考价", "合计", "总计", "总价", "到手价", "预估单价", "待确认", "随机").any { row.title.contains(it) }) return null
    if (!listOf("券", "立减", "直降", "抵扣", "淘金币", "88VIP", "会员", "补贴", "专享优惠").any { row.title.contains(it) }) return null

    val amount = row.valueText?.trim()
        ?.takeIf { it.matches("""[−-]?\s*[¥￥]\s*[0-9]+(?:\.[0-9]+)?""".toRegex()) }
        ?: return null
    val base = "${row.title} $amount"
    // A title such as "优惠券（满199）" with value "-¥20" becomes "券·满199减20". Any other title keeps
    // "title amount".
    val quantityLabel = """优惠券（满([0-9]+(?:\.[0-9]+)?)）""".toRegex().matchEntire(row.title)
        ?.let { match ->
            "券·满{threshold}减{amount}"
                .replace("{threshold}", match.groupValues[1].trimTrailingZeros())
                .replace("{amount}", amount.filter { it in "0123456789." }.trimTrailingZeros())
        }
        ?: base
    val restriction = row.help?.title
        ?.takeIf { title ->
            listOf(
                "微信", "会员", "88VIP", "PLUS", "频道", "新客", "首次", "开始", "生效",
            ).any { title.contains(it) }
        }
        ?.takeIf { it !in quantityLabel }
    return restriction?.let { "$it · $quantityLabel" } ?: quantityLabel
}

/**
 * For example, 5 gives "5+", 12_345 gives "1.2万+" and 250_000_000 gives "2.5亿+".
 */
internal fun formatSalesCount(count: Long): String = when {
    count == 0L -> "0"
    count >= 100_000_000L -> "${formatScaled(count, 100_000_000L, "亿")}+"
    count >= 10_000L -> "${formatScaled(count, 10_000L, "万")}+"
    else -> "$count+"
}

internal fun formatSalesText(product: ShoppingProduct): String? {
    // A valid sales metric takes priority over any sales text.
    product.salesMetric?.takeIf { it.isValid }?.let { return "已售{sales}".replace("{sales}", formatSalesCount(it.count)) }

    if (product.platform == "meituan") {
        // For this platform, only 1 to 15 digits with an optional "+" are accepted, and they are
        // shown as written.
        val salesText = product.salesText?.trim()?.takeIf { it.matches("""[0-9]{1,15}\+?""".toRegex()) } ?: return null
        return "已售{sales}".replace("{sales}", salesText)
    }

    val salesText = product.salesText?.trim()?.let { text ->
        var value = text.removePrefix("已售").trim()
        listOf("人已付款", "人已购买", "人付款", "人购买").firstOrNull { suffix ->
            value.endsWith(suffix)
        }?.let { suffix ->
            value = value.removeSuffix(suffix).trim()
        }
        value.removeSuffix("+")
    } ?: return null
    val normalized = when {
        // toLongOrNull returns null for digits beyond Long range, which gives no text. "12345人付款"
        // becomes "已售1.2万+".
        salesText.matches("[0-9]+".toRegex()) -> salesText.toLongOrNull()?.let(::formatSalesCount) ?: return null
        salesText.matches("[0-9]+(?:\\.[0-9]+)?[万亿]".toRegex()) -> {
            val quantity = salesText.dropLast(1)
            // Zero amounts such as "0.0万" show as "0" with no plus sign.
            val zero = quantity.all { it == '0' || it == '.' }
            if (zero) "0" else "$salesText+"
        }
        else -> return null
    }
    return "已售{sales}".replace("{sales}", normalized)
}
