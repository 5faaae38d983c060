/*
 * Builds the product cards of a shopping landing feed in Jetpack Compose: a tall grid card and a
 * horizontal list card, each made from the same title, tag, price, sales and seller pieces. Every
 * piece reads a ShoppingProduct and its optional presentation data, and none of them holds state
 * beyond remembered text measurers and scroll state. FeedTags does most of the work: it merges
 * coupon text, the coupon amount, offers, detail rows and conditions into ranked badges, keeps the
 * first three texts and then places a cashback ticket ahead of plain chips. The platform value
 * "meituan" changes sizes, colors, title parsing, seller text and the buy button throughout.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.matchesRegex
import com.bravador.ai.testTagConcat
import com.bravador.ai.savings.SavingsBrandIcons
import com.bravador.ai.savings.SavingsCashbackTicket
import com.bravador.ai.shopping.OrderingComparator
import com.bravador.ai.shopping.PromotionBadge
import com.bravador.ai.shopping.ShoppingCardPrice
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.shopping.ShoppingVoucherTitle
import com.bravador.ai.shopping.addLabel
import com.bravador.ai.shopping.addPromotionTag
import com.bravador.ai.shopping.formatPromotion
import com.bravador.ai.shopping.formatSalesText
import com.bravador.ai.shopping.regularPriceText
import com.bravador.ai.shopping.splitTags
import com.bravador.ai.shopping.trimTrailingZeros
import com.bravador.ai.themedColor
import java.util.Locale

/**
 * Looks up a drawable named "savings_brand_" plus the platform, so "meituan" asks for
 * "savings_brand_meituan". It draws a 12dp decorative image with rounded corners, or nothing at
 * all when resourceId returns null.
 */
@Composable
fun FeedPlatformIcon(platform: String) {
    val brand = SavingsBrandIcons.resourceId("savings_brand_" + platform) ?: return
    Image(
        painter = painterResource(id = brand),
        contentDescription = null,
        modifier = Modifier.size(12.dp).clip(RoundedCornerShape(4.0f.dp)),
    )
}

@Composable
fun FeedPrice(
    product: ShoppingProduct,
    modifier: Modifier,
    emphasized: Boolean,
) {
    val accent = shoppingLandingAccent()
    // Font size of the main price: 22.56 minus 1.5 gives 21.06sp for meituan, and minus 3.5 gives
    // 19.06sp otherwise. Emphasis adds 0.8, so the emphasized non-meituan price in
    // ShoppingFeedCard is 19.86sp.
    val priceScale = 22.56f - (if (product.platform == "meituan") 1.5f else 3.5f) + (if (emphasized) 0.8f else 0.0f)
    val presentation = product.presentation
    // Without a structured card price, split the display price around its first number.
    val cardPrice =
        presentation?.cardPrice
            ?: run {
                val displayPrice = product.displayPrice
                // Matches the first number, with optional comma thousands groups and decimals. For
                // "到手价 ¥1,299.50 起" the text before the match is "到手价 ¥", the match is "1,299.50"
                // and the text after it is "起". Each piece is trimmed and passed positionally
                // after the label.
                val match = Regex("[0-9]+(?:,[0-9]{3})*(?:\\.[0-9]+)?").find(displayPrice)
                // When the display price holds no digit there is no card price, and null goes on
                // to FeedPriceBoxContent.
                if (match == null) {
                    null
                } else {
                    ShoppingCardPrice(
                        presentation?.priceLabel ?: "参考价",
                        displayPrice.substring(0, match.range.first).trim(),
                        match.value,
                        displayPrice.substring(match.range.last + 1).trim(),
                    )
                }
            }
    // The regular price text is handed over as the `prefix` argument, with the smaller secondary
    // size and the faded color computed next.
    val regularPrice = regularPriceText(product)
    // Uses the same two base colors as feedMetadata, but at 0.53 alpha instead of 0.8.
    val discountColor = themedColor("#727274", "#B0B0B8").copy(alpha = 0.53f)
    // Emphasis shrinks the secondary text: 13.5 × 0.9 = 12.15sp, otherwise 13.5sp.
    val discountSize = 13.5f * if (emphasized) 0.9f else 1.0f
    val textMeasurer = rememberTextMeasurer()
    // "tnum" asks for tabular figures, so digits share one width. Together with the disabled font
    // padding this keeps the price box tight.
    val textStyle =
        TextStyle(
            color = accent,
            fontSize = priceScale.sp,
            fontFeatureSettings = "tnum",
            platformStyle = PlatformTextStyle(includeFontPadding = false),
        )
    // BoxWithConstraints gives FeedPriceBoxContent the incoming constraints, and the shared
    // measurer and style let it size the text against them.
    BoxWithConstraints(modifier = modifier) {
        FeedPriceBoxContent(
            textMeasurer = textMeasurer,
            textStyle = textStyle,
            product = product,
            price = cardPrice,
            primarySize = priceScale,
            prefix = regularPrice,
            secondarySize = discountSize,
            color = discountColor,
        )
    }
}

@Composable
fun FeedSales(product: ShoppingProduct) {
    // Renders nothing when formatSalesText returns null. The text carries the tag
    // "feed.sales.<id>", the same prefix the grid card uses for its own sales text.
    val sales = formatSalesText(product) ?: return
    Text(
        text = sales,
        modifier = Modifier.testTag("feed.sales.${product.id}"),
        color = feedMetadata(),
        fontSize = 11.0f.sp,
        fontWeight = FontWeight.Light,
        maxLines = 1,
        style =
            TextStyle(
                lineHeight = 13.0f.sp,
                platformStyle = PlatformTextStyle(includeFontPadding = false),
            ),
    )
}

@Composable
fun FeedSeller(
    product: ShoppingProduct,
    fontSize: Float,
    withPlatform: Boolean = false,
) {
    // Places the platform icon and the seller name 4dp apart. Either one may be missing, so the
    // row can be empty.
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FeedPlatformIcon(product.platform)
        // A blank shop name counts as missing.
        val shopName = product.shopName?.takeIf { it.isNotBlank() }
        val sellerName =
            if (withPlatform) {
                // With the platform shown, a null platformName falls back to "美团", so this branch
                // is never null. A null platformName and shop "A店" give "美团 A店", and a blank shop
                // gives just the platform name. Without the platform, a missing shop name leaves
                // only the icon.
                listOfNotNull(product.platformName ?: "美团", shopName).joinToString(" ")
            } else {
                shopName
            }
        if (sellerName != null) {
            // Line height is the font size plus 2, so 11sp text sits in a 13sp line. The fixed,
            // untrimmed LineHeightStyle centers the glyphs in that line.
            Text(
                text = sellerName,
                color = feedMetadata(),
                fontSize = fontSize.sp,
                fontWeight = FontWeight.Light,
                lineHeight = (2 + fontSize).sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style =
                    TextStyle(
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                        lineHeightStyle =
                            LineHeightStyle(
                                alignment = LineHeightStyle.Alignment.Center,
                                trim = LineHeightStyle.Trim.None,
                                mode = LineHeightStyle.Mode.Fixed,
                            ),
                    ),
            )
        }
    }
}

@Composable
fun FeedTags(
    product: ShoppingProduct,
    modifier: Modifier = Modifier,
) {
    val platform = product.platform
    val presentation = product.presentation
    val platformName = product.platformName?.trim()
    val promotions = product.offers
    val couponText = product.couponText
    // Coupon amount in cents. It is mutable because the checks below may clear it before it
    // becomes a fallback tag.
    var couponAmount = product.couponCents
    val tags = ArrayList<PromotionBadge>()
    for (text in splitTags(couponText)) {
        // Every piece of the coupon text is offered as a tag, highlighted only when the coupon
        // amount is positive. A null amount counts as 0.
        addPromotionTag(tags, text, (couponAmount ?: 0L) > 0L, couponAmount ?: 0L)
    }
    // The coupon amount becomes a tag only when the coupon text gave none and isn't a placeholder.
    if (couponAmount != null) {
        if (couponAmount > 0L && tags.isEmpty()) {
            if (listOf("随机", "待确认", "未知").any { couponText != null && couponText.contains(it) }) {
                couponAmount = null
            }
        } else {
            // A zero or negative amount, or coupon text that already produced tags, means no
            // separate amount tag.
            couponAmount = null
        }
        if (couponAmount != null) {
            // Cents are formatted as yuan with two decimals before trimming, so 1250 becomes
            // "12.50" inside "券减{amount}元".
            addPromotionTag(
                tags,
                "券减{amount}元".replace(
                    "{amount}",
                    String.format(Locale.ROOT, "%d.%02d", couponAmount / 100, couponAmount % 100).trimTrailingZeros(),
                ),
                true,
                couponAmount,
            )
        }
    }
    // Each offer can add several tags. sizeBefore records the tag count so the fallbacks below run
    // only when this offer added nothing.
    for (promotion in promotions) {
        val description = promotion.description
        val amount = promotion.discountCents
        val highlighted = promotion.includedInEstimate
        val title = promotion.title.trim().takeIf { it.isNotEmpty() }
        // These markers, in the description or the title, block the title fallbacks but do not
        // block the description parts.
        val unavailable =
            listOf("随机", "待确认", "未知", "不支持", "不可用", "不享", "无运费险", "不含运费险", "不包邮")
                .any { description.contains(it) || (title != null && title.contains(it)) }
        val sizeBefore = tags.size
        // An empty split falls back to the trimmed title as the single part, and with no title
        // either, the offer adds nothing.
        val parts = splitTags(description).ifEmpty { listOfNotNull(title) }
        for (part in parts) {
            // For membership, channel, bundle and government offers the title is prefixed unless
            // the part already contains it. Title "会员" with part "满100减10" gives "会员 · 满100减10".
            val text =
                if (promotion.kind in setOf("membership", "channel", "bundle", "government") &&
                    title != null &&
                    !part.contains(title)
                ) {
                    "$title · $part"
                } else {
                    part
                }
            addPromotionTag(tags, text, highlighted, amount ?: 0L)
        }
        if (tags.size == sizeBefore && !unavailable) {
            addPromotionTag(tags, title, highlighted, amount ?: 0L)
        }
        // This runs only if the title alone also added nothing. For example, amount 500 gives
        // "title ¥5", its trailing zeros trimmed.
        if (amount != null && tags.size == sizeBefore && amount > 0L && title != null && !unavailable) {
            addPromotionTag(
                tags,
                "{title} ¥{amount}".replace("{title}", title).replace(
                    "{amount}",
                    String.format(Locale.ROOT, "%d.%02d", amount / 100, amount % 100).trimTrailingZeros(),
                ),
                highlighted,
                amount,
            )
        }
    }
    // Detail rows are used only when coupons and promotions produced no tags. Price rows are
    // highlighted and additional rows are not.
    if (tags.isEmpty() && presentation != null) {
        val detail = presentation.detail
        if (detail != null) {
            for (row in detail.priceRows) {
                addLabel(tags, formatPromotion(row), true)
            }
            for (row in detail.additionalRows) {
                addLabel(tags, formatPromotion(row), false)
            }
        }
    }
    // Condition tags and price-condition pieces are always added after the other tags, never
    // highlighted.
    for (condition in presentation?.detail?.conditionTags ?: emptyList()) {
        addLabel(tags, condition, false)
    }
    for (condition in splitTags(presentation?.priceCondition)) {
        addLabel(tags, condition, false)
    }
    // sortedWith is stable. The casts are needed because the comparator chain is typed through
    // OrderingComparator rather than PromotionBadge.
    val tagTexts =
        tags
            .sortedWith(
                // Confirmed first, then the larger amount, then the order of adding.
                OrderingComparator(0)
                    .thenByDescending { (it as PromotionBadge).amount }
                    .thenBy { (it as PromotionBadge).order },
            )
            .map { it.text }
    // On meituan the first condition tag, trimmed, is appended after the sorted tags. distinct
    // drops it if a sorted tag already has the same text.
    val meituanCondition =
        presentation?.detail?.conditionTags?.firstOrNull()?.trim()
            ?.takeIf { platform == "meituan" && it.isNotEmpty() }
    // take(3) runs before the filter, so fewer than three tags remain when one of the first three
    // equals the platform name, "商品推荐", or on meituan "外卖商品券".
    val conditions =
        tagTexts
            .plus(listOfNotNull(meituanCondition))
            .distinct()
            .take(3)
            .filter { it != platformName && it != "商品推荐" && (platform != "meituan" || it != "外卖商品券") }
    val cashback = presentation?.cashback
    // A label appears only for valid, active cashback with a positive estimate. The "¥" prefix and
    // a ".00" suffix are stripped, so a formatted "¥3.00" gives an amount of "3".
    val cashbackLabel =
        if (cashback != null && cashback.isValid() && cashback.state == "active" && cashback.estimatedAmountCents > 0L) {
            "预估返现{amount}元".replace("{amount}", cashback.formattedAmount().removePrefix("¥").removeSuffix(".00"))
        } else {
            null
        }
    // The kept tags plus the optional cashback label, de-duplicated. The row below splits these
    // into the ticket and plain chips.
    val cashbackOnly =
        conditions
            .plus(listOfNotNull(cashbackLabel))
            .distinct()
    // The row scrolls horizontally, so long tag lists overflow sideways instead of wrapping. It is
    // tagged "shopping.conditions.<id>".
    Row(
        modifier =
            testTagConcat(modifier, "shopping.conditions.", product.id)
                .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Valid cashback gets a ticket with its formatted amount even when it is not active.
        // Without valid cashback, the first tag containing "返现", if any, becomes the ticket.
        val validCashback = presentation?.cashback?.takeIf { it.isValid() }
        if (validCashback == null) {
            val cashbackCondition = cashbackOnly.firstOrNull { it.contains("返现") }
            if (cashbackCondition != null) {
                SavingsCashbackTicket(cashbackCondition)
            }
        } else {
            SavingsCashbackTicket(validCashback.formattedAmount(), true)
        }
        // Every tag containing "返现" is left out of the plain chips, whichever one became the
        // ticket.
        cashbackOnly.filterNot { it.contains("返现") }.forEach { tag ->
            Text(
                text = tag,
                modifier =
                    Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(themedColor("#F3F3F3", "#2A2A2C"))
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                color = themedColor("#858587", "#B9B9BD"),
                fontSize = 11.sp,
                fontWeight = FontWeight.Light,
                maxLines = 1,
                style =
                    TextStyle(
                        lineHeight = 13.sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                        lineHeightStyle =
                            LineHeightStyle(
                                alignment = LineHeightStyle.Alignment.Center,
                                trim = LineHeightStyle.Trim.None,
                                mode = LineHeightStyle.Mode.Fixed,
                            ),
                    ),
            )
        }
    }
}

@Composable
fun FeedTitle(
    product: ShoppingProduct,
    modifier: Modifier = Modifier,
    maxLines: Int,
) {
    val platform = product.platform
    val value = product.title
    val meituan = platform == "meituan"
    val title = value.trim()
    val presentation = product.presentation?.detail?.additionalRows
    // Takes an explicit count from the additional row titled "券包数量", accepted only when
    // matchesRegex accepts 1 to 1000 followed by "张".
    val explicitCount =
        presentation
            ?.firstOrNull { it.title == "券包数量" }
            ?.valueText
            ?.trim()
            ?.takeIf {
                matchesRegex("(?:[1-9][0-9]{0,2}|1000)张", it)
            }
    // Looks for a count such as "10张" at the start of the title, and one such as "·10张" at its
    // end.
    val prefix = Regex("""^(?:[1-9][0-9]{0,2}|1000)张""").find(title)
    val suffix = Regex("""·(?:[1-9][0-9]{0,2}|1000)张$""").find(title)
    // Priority is the explicit row, then the leading count, then the trailing count without its
    // "·".
    val count = explicitCount ?: prefix?.value ?: suffix?.value?.drop(1)
    // The leading count is cut from the name even when the explicit row supplied the count.
    // Explicit "3张" with title "5张奶茶券" gives quantity "3张" and name "奶茶券".
    val start = prefix?.range?.last?.plus(1) ?: 0
    val endExclusive =
        if (count == suffix?.value?.drop(1)) {
            suffix?.range?.first ?: title.length
        } else {
            title.length
        }
    // A title that is only a count, such as "10张", leaves an empty remainder, so the whole title
    // becomes the name and no quantity is set.
    val remainder = title.substring(start.coerceAtMost(endExclusive), endExclusive).trim()
    val parts =
        if (remainder.isEmpty()) {
            ShoppingVoucherTitle(null, title)
        } else {
            ShoppingVoucherTitle(quantity = count, name = remainder)
        }
    val titleText =
        buildAnnotatedString {
            // The quantity is drawn only on meituan, in the accent color and followed by a thin
            // space.
            parts.quantity?.takeIf { meituan }?.let { count ->
                withStyle(SpanStyle(color = shoppingLandingAccent())) { append("$count\u2009") }
            }
            // Other platforms show the original untrimmed title and ignore the parsed parts.
            append(if (meituan) parts.name else value)
        }
    Text(
        text = titleText,
        modifier = Modifier.testTag("shopping.title.${product.id}"),
        color = if (meituan) shoppingLandingInk() else themedColor("#202124", "#FFFFFF"),
        fontSize = 14.0f.sp,
        fontWeight = if (meituan) FontWeight.Normal else FontWeight.Medium,
        lineHeight = 18.0f.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style =
            TextStyle(
                platformStyle = PlatformTextStyle(includeFontPadding = false),
            ),
    )
}

/**
 * Grid card: a square cropped image, then a padded column of title, tags, price and sales, and
 * seller. The middle rows have fixed heights scaled by font scale, so cards in a grid line up.
 */
@Composable
fun ShoppingFeedCard(
    product: ShoppingProduct,
    onClick: () -> Unit,
) {
    val fontScale = LocalDensity.current.fontScale
    val textMeasurer = rememberTextMeasurer()
    // Reserve the height of two title lines regardless of the actual title length.
    val titleHeight =
        with(LocalDensity.current) {
            // Measures with the same size, weight and line height as the non-meituan FeedTitle, so
            // two wrapped title lines fit the reserved box.
            textMeasurer
                .measure(
                    text = "Ag商品名称\nAg商品名称",
                    style =
                        TextStyle(
                            fontSize = 14.0f.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 18.0f.sp,
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                        ),
                ).size.height
                .toDp()
        }
    Column(
        modifier =
            Modifier.feedCard(
                product = product,
                onClick = onClick,
                wide = true,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ProductImage(
            product = product,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.0f),
            contentScale = ContentScale.Crop,
        )
        Column(
            modifier =
                Modifier
                    .padding(horizontal = 9.dp)
                    .padding(top = 8.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.spacedBy(7.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier.height(titleHeight),
                contentAlignment = Alignment.TopStart,
            ) {
                FeedTitle(product = product, maxLines = 2)
            }
            // The tag row is 18dp times the font scale, for example 23.4dp at scale 1.3.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height((18.0f * fontScale).dp),
                contentAlignment = Alignment.TopStart,
            ) {
                FeedTags(product = product)
            }
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height((27.0f * fontScale).dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                // Price and sales share a baseline inside a row 27dp times the font scale tall.
                // The price takes all the width the sales text leaves.
                FeedPrice(
                    product = product,
                    modifier = Modifier.weight(1.0f).alignByBaseline(),
                    emphasized = true,
                )
                // This sales text is drawn here at 9sp instead of through FeedSales at 11sp, with
                // the same "feed.sales." tag prefix.
                val sales = formatSalesText(product)
                if (sales != null) {
                    Text(
                        text = sales,
                        modifier =
                            testTagConcat(
                                Modifier.alignByBaseline(),
                                "feed.sales.",
                                product.id,
                            ),
                        color = feedMetadata(),
                        fontSize = 9.0f.sp,
                        fontWeight = FontWeight.Light,
                        maxLines = 1,
                        style =
                            TextStyle(
                                lineHeight = 11.0f.sp,
                                platformStyle = PlatformTextStyle(includeFontPadding = false),
                            ),
                    )
                }
            }
            // The minimum height of 14dp times the font scale keeps the seller slot even when
            // FeedSeller draws nothing.
            Box(
                modifier =
                    testTagConcat(
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = (14.0f * fontScale).dp),
                        "feed.seller.",
                        product.id,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                FeedSeller(product = product, fontSize = 11.0f, withPlatform = false)
            }
        }
    }
}

/**
 * With a height, the column is fixed and a weighted Spacer pushes the price row to the bottom.
 * With a null height it takes its natural height and uses wider 8dp spacing. Meituan puts the
 * seller with the platform first, sales beside the tags and an optional buy button; other
 * platforms put seller and sales on a last row.
 */
@Composable
fun ShoppingHorizontalFeedBody(
    product: ShoppingProduct,
    isMeituan: Boolean,
    modifier: Modifier,
    height: Float?,
    showBuyButton: Boolean,
) {
    Column(
        modifier = modifier.then(if (height != null) Modifier.height(height.dp) else Modifier),
        verticalArrangement = Arrangement.spacedBy(if (height != null) 6.0f.dp else 8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        if (isMeituan) {
            FeedSeller(product = product, fontSize = 13.0f, withPlatform = true)
        }
        FeedTitle(product = product, maxLines = 1)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The tags take the width the sales text leaves, and their own horizontal scroll
            // handles the overflow.
            FeedTags(product = product, modifier = Modifier.weight(1.0f))
            if (isMeituan) {
                FeedSales(product)
            }
        }
        if (height != null) {
            // A weighted Spacer only fills space when the column has a bounded height, which is
            // why it appears only with a height.
            Spacer(Modifier.weight(1.0f))
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.0f.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            FeedPrice(
                product = product,
                modifier = Modifier.weight(1.0f),
                emphasized = false,
            )
            // The "领券购买" button is decorative: it has a test tag but no click handler of its own,
            // so taps reach the card's handler.
            if (isMeituan && showBuyButton) {
                Box(
                    modifier =
                        Modifier
                            .testTag("shopping.card.buy.${product.id}")
                            .widthIn(min = 104.0f.dp)
                            .heightIn(min = 28.0f.dp)
                            .clip(RoundedCornerShape(13.0f.dp))
                            .background(shoppingLandingAccent())
                            .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "领券购买",
                        color = Color.White,
                        fontSize = 13.0f.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                    )
                }
            }
        }
        if (!isMeituan) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.weight(1.0f)) {
                    FeedSeller(product = product, fontSize = 11.0f)
                }
                FeedSales(product)
            }
        }
    }
}

@Composable
fun ShoppingHorizontalFeedCard(
    product: ShoppingProduct,
    showBuyButton: Boolean,
    onClick: () -> Unit,
) {
    val isMeituan = product.platform == "meituan"
    val fontScale = LocalDensity.current.fontScale
    // Large text applies only off meituan, when the font scale is at least 1.3. A scale of 1.3
    // gives 130 and stacks the image above the body.
    val isLargeText = !isMeituan && fontScale * 100.0f >= 130.0f
    // The meituan image stays at 104dp. Others scale 96dp, so a scale of 1.2 gives 115.2dp.
    val imageSize = if (isMeituan) 104.0f else 96 * fontScale
    val cardModifier =
        Modifier
            .feedCard(
                product = product,
                onClick = onClick,
            ).padding(
                start = if (isMeituan) 10.0f.dp else 12.0f.dp,
                top = if (isMeituan) 14.0f.dp else 12.0f.dp,
                end = if (isMeituan) 10.0f.dp else 8.0f.dp,
                bottom = if (!isMeituan) 12.0f.dp else 14.0f.dp,
            )
    // Held as a lambda so the same thumbnail is placed in either the stacked or the side-by-side
    // layout.
    val productThumbnail: @Composable () -> Unit = {
        ProductImage(
            product = product,
            modifier = Modifier.size(imageSize.dp),
            contentScale = ContentScale.Fit,
        )
    }
    // Large font scales stack the image above the body instead of beside it.
    if (isLargeText) {
        Column(
            modifier = cardModifier,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            productThumbnail()
            ShoppingHorizontalFeedBody(
                product = product,
                isMeituan = isMeituan,
                modifier = Modifier.fillMaxWidth(),
                height = null,
                showBuyButton = showBuyButton,
            )
        }
    } else {
        Row(
            modifier = cardModifier,
            horizontalArrangement = Arrangement.spacedBy(if (isMeituan) 10.0f.dp else 12.0f.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            productThumbnail()
            ShoppingHorizontalFeedBody(
                product = product,
                isMeituan = isMeituan,
                modifier = Modifier.weight(1.0f),
                height = if (isMeituan) imageSize * fontScale else imageSize,
                showBuyButton = showBuyButton,
            )
        }
    }
}

/**
 * The corner radius is 16dp only for narrow non-meituan cards, and 12dp otherwise, so
 * ShoppingFeedCard with wide true always gets 12. Clipping comes before the background so the
 * surface color follows the rounded shape. plainFeedback makes the card a button, and the card is
 * tagged "feed.product.<id>".
 */
@Composable
fun Modifier.Companion.feedCard(
    product: ShoppingProduct,
    onClick: () -> Unit,
    wide: Boolean = false,
): Modifier =
    testTagConcat(
        fillMaxWidth()
            .clip(RoundedCornerShape((if (!wide && product.platform != "meituan") 16.0f else 12.0f).dp))
            .background(shoppingLandingSurface())
            .plainFeedback(role = Role.Button, onClick = onClick),
        "feed.product.",
        product.id,
    )

/**
 * Metadata text color shared by the sales and seller text: the same pair of colors FeedPrice fades
 * to 0.53 alpha, here at 0.8.
 */
@Composable
fun feedMetadata(): Color = themedColor("#727274", "#B0B0B8").copy(alpha = 0.8f)
