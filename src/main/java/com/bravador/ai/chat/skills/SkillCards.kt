/*
 * Draws skill cards: a fixed-height grid card with a cover, title, description and two tags, plus
 * a detail view that shows either a cover or an icon. A cover always draws a generated text
 * placeholder first and lays a remote image over it once a URL is known. That URL starts from the
 * detail's cover_assets and can be replaced by a SkillManagementApi lookup run in a
 * LaunchedEffect. An image load error sets a flag that forces one more lookup for the same cache
 * key. The tag row measures its labels and shrinks them to fit, and the extension functions at the
 * end read cover, file and bind data out of the JSON detail.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.o_2
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.bravador.ai.R
import com.bravador.ai.themedColor
import io.sentry.config.a_2
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.security.MessageDigest
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

@Composable
fun SkillGridCard(
    item: ChatSkillSummary,
    onClick: () -> Unit,
    modifier: Modifier,
    token: String,
    api: SkillManagementApi,
) {
    // Clamped at 1 so smaller system font scales never shrink the card below its base size.
    val fontScale = LocalDensity.current.fontScale.coerceAtLeast(1f)
    // Card height grows with font scale on top of the 175dp base. Example: fontScale 1.3 gives 175
    // + 235 × 0.3 = 245.5dp.
    val height = (175 + 235 * (fontScale - 1f)).dp
    Surface(
        onClick = onClick,
        modifier = modifier.height(height),
        shape = RoundedCornerShape(18.dp),
        color = themedColor("#FFFFFF", "#28282B"),
        contentColor = themedColor("#111217", "#F7F8F8"),
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        Column(
            modifier = Modifier.padding(all = 14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            SkillCover(
                item = item,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f),
                token = token,
                api = api,
            )
            // A blank name falls back to a fixed placeholder string, so the title row never
            // collapses.
            Text(
                text = item.name.ifBlank { "未命名技能" },
                modifier = Modifier.fillMaxWidth(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleMedium.copy(
                    fontSize = (17f * fontScale).sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = (22f * fontScale).sp,
                ),
            )
            // weight(1f) gives the description all height left over by the cover and title, which
            // keeps the tag row at the bottom of the fixed-height card.
            Text(
                text = item.description,
                modifier = Modifier.weight(1f),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                color = if (isSystemInDarkTheme())
                    Color.White.copy(alpha = 0.54f)
                else
                    Color(0xFF303138).copy(alpha = 0.54f),
                style = MaterialTheme.typography.labelMedium.copy(
                    fontWeight = FontWeight.Light,
                    fontSize = (13f * fontScale).sp,
                    lineHeight = (18f * fontScale).sp,
                ),
            )
            SkillCardTags(item = item, compact = true)
        }
    }
}

@Composable
fun SkillCardTags(item: ChatSkillSummary, compact: Boolean = false) {
    // Official items get one fixed label. Other items show their fork count, with negative counts
    // clamped to 0, substituted for the %d placeholder.
    val statusLabel = if (ChatSkillSupport.isOfficial(item)) {
        "Acme官方妙招"
    } else {
        "%d人已添加".replace("%d", item.forkCount.coerceAtLeast(0).toString())
    }
    val labels = listOf(ChatSkillSupport.kindLabel(item), statusLabel)
    // The added-count label is drawn one size smaller than the kind label.
    val sizes = labels.indices.mapTo(ArrayList<Int>(labels.size)) { index ->
        if (index == 1 && !ChatSkillSupport.isOfficial(item)) 11 else 12
    }
    SkillsMetadataTags(labels = labels, sizes = sizes, compact = compact)
}

@Composable
fun SkillCover(item: ChatSkillSummary, modifier: Modifier, token: String, api: SkillManagementApi) {
    val context = LocalContext.current
    val detailMeta = item.detail
    // Cache key for the cover image: SHA-256 over everything that identifies the current cover.
    val snapshotKey = remember(detailMeta, token) {
        val editorData = detailMeta.editorData
        val cardData = detailMeta.cardData
        val activeInstall = detailMeta.activeInstall
        val installId = activeInstall?.let { a_2.V("install_id", it) }
        val installedSnapshot = activeInstall?.let { a_2.V("installed_snapshot_id", it) }
        val editorSnapshot = cardData?.let { a_2.V("snapshot_id", it) }
        val currentSnapshot = editorData?.let { a_2.V("current_snapshot_id", it) }
        val fileId = detailMeta.firstImageFileId()
        val updatedAt = a_2.V("updated_at", detailMeta.updatedAt)
        // The detail's own cover URL joins the key only when there is no card, install or editor
        // data, since only then can the cover come from nothing but that URL.
        val sharedCover = if (cardData == null && activeInstall == null && editorData == null) detailMeta.coverUrl() else null
        val cacheSource = listOf(
            token,
            detailMeta.source.id(),
            detailMeta.source.kind,
            detailMeta.name,
            installId,
            installedSnapshot,
            editorSnapshot,
            currentSnapshot,
            fileId,
            updatedAt,
            sharedCover,
        ).joinToString("\n")
        val digest = MessageDigest.getInstance("SHA-256").digest(cacheSource.toByteArray(Charsets.UTF_8))
        // The 64-character hex digest serves as both the memory and the disk cache key. A cached
        // image is therefore found by snapshot identity even when the fetched URL differs between
        // loads.
        digest.joinToString("") { "%02x".format(it) }
    }
    // Starts from the locally known cover URL, so something can show before any network lookup.
    // Both states are reset whenever the key changes.
    val coverUrl = remember(snapshotKey) { mutableStateOf(detailMeta.coverUrl()) }
    val refreshRequested = remember(snapshotKey) { mutableStateOf(false) }
    // Reading the flag here makes it an effect key, so flipping it to true restarts the effect in
    // forced-fetch mode.
    val refreshToken = refreshRequested.value

    LaunchedEffect(snapshotKey, refreshToken) {
        val editorData = detailMeta.editorData
        val cardData = detailMeta.cardData
        val activeInstall = detailMeta.activeInstall
        // A forced run always fetches. Otherwise `&&` binds tighter than `||`: fetch when there is
        // neither card nor install data, or when a snapshot id was found. Example: card data
        // without snapshot_id and no install skips the lookup and keeps the local cover.
        val shouldFetch = if (refreshToken) {
            true
        } else {
            val snapshotId = when {
                activeInstall != null -> a_2.V("snapshot_id", activeInstall)
                cardData != null -> a_2.V("snapshot_id", cardData)
                editorData != null -> a_2.V("current_snapshot_id", editorData)
                else -> null
            }
            cardData == null && activeInstall == null || snapshotId != null
        }
        if (!shouldFetch) return@LaunchedEffect
        // Lookup priority is install, then card, then editor data, and missing ids are sent as
        // empty strings. With none of the three, the result is null and the current URL is kept.
        coverUrl.value = when {
            activeInstall != null -> api.getInstallAssetDetail(token, a_2.V("install_id", activeInstall) ?: "")
            cardData != null -> api.getSnapshotAssetDetail(token, a_2.V("skill_id", cardData) ?: "", a_2.V("snapshot_id", cardData) ?: "")
            editorData != null -> api.getSnapshotAssetDetail(token, a_2.V("skill_id", editorData) ?: "", a_2.V("current_snapshot_id", editorData) ?: "")
            else -> null
        }?.url ?: coverUrl.value
    }

    Box(
        modifier = o_2.c(modifier, 10),
        contentAlignment = Alignment.TopStart,
    ) {
        // The generated placeholder always fills the box underneath, so it stays visible while the
        // image loads, when it fails, or when there is no URL.
        SkillFlatCover(item, Modifier.matchParentSize())
        coverUrl.value?.let { url ->
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(url)
                    .memoryCacheKey(snapshotKey)
                    .diskCacheKey(snapshotKey)
                    .build(),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                onError = { refreshRequested.value = true },
                contentScale = ContentScale.Crop,
            )
        }
    }
}

@Composable
fun SkillDetailMedia(item: ChatSkillSummary, accessToken: String, api: SkillManagementApi) {
    val detailMeta = item.detail
    // An official skill with neither a cover URL nor an image file id shows its 48dp icon instead
    // of an empty 2:1 cover.
    if (ChatSkillSupport.isOfficial(item) && detailMeta.coverUrl() == null && detailMeta.firstImageFileId() == null) {
        SkillRealIcon(item = item, modifier = Modifier.size(48.dp))
    } else {
        SkillCover(
            item = item,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f),
            token = accessToken,
            api = api,
        )
    }
}

@Composable
fun SkillFlatCover(item: ChatSkillSummary, modifier: Modifier) {
    val title = item.name
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // The font family is built once per composition and reused across recompositions.
    val fontFamily = remember {
        FontFamily(Font(R.font.skill_placeholder))
    }
    val builtin = ChatSkillSupport.cardStyles
    // FNV-1a over the id's code points, then an avalanche mix, picks one of 24 visual variants.
    var hash = -2128831035
    for (codePoint in ChatSkillSupport.toCodePoints(item.id)) {
        hash = (hash xor codePoint) * 16777619
    }
    val mixed = (hash ushr 16 xor hash) * -2048144789
    val remixed = (mixed xor (mixed ushr 13)) * -1028477387
    // The unsigned remainder keeps the index in 0..23 even when the mixed hash is negative.
    val visualIndex = ((remixed xor (remixed ushr 16)).toUInt() % 24u).toInt()
    // The theme counts as dark when the background's red channel is below half. This chooses the
    // dark or light palette and alphas.
    val darkBackground = MaterialTheme.colorScheme.background.red < 0.5f
    val palettes = builtin["palettes"]!!.jsonArray
    // Four variants share each palette, so indices 0..23 map to palettes 0..5. The palettes array
    // needs at least six entries, and its first and last colours serve as background and text.
    val palette = palettes[visualIndex / 4].jsonObject[if (darkBackground) "dark" else "light"]!!.jsonArray
        .map { Color(android.graphics.Color.parseColor(it.jsonPrimitive.content)) }
    val alphas = builtin[if (darkBackground) "darkAlphas" else "lightAlphas"]!!.jsonArray
        .map { it.jsonPrimitive.content.toFloat() }
    val titleInsets = builtin["titleInsets"]!!.jsonArray
        .map { it.jsonPrimitive.content.toFloat() }
    val titleRules = builtin["titleRules"]!!.jsonArray
        .map { row -> row.jsonArray.map { it.jsonPrimitive.content.toFloat() } }
    // Counts code points that are not whitespace, so surrogate pairs count once and spaces are
    // ignored.
    val nonWhiteCount = ChatSkillSupport.toCodePoints(title).count { !Character.isWhitespace(it) }
    // Each rule row starts with a maximum character count, and the remaining values are candidate
    // font sizes. The first row whose limit covers the title wins, and the last row serves titles
    // longer than every limit.
    val fontRule = titleRules.firstOrNull { nonWhiteCount <= it[0] } ?: titleRules.last()
    val lineHeightFactor = builtin["titleLineHeightFactor"]!!.jsonPrimitive.content.toFloat()
    // Part of the title to emphasise: the preferred Latin/number token, else the last few characters.
    val highlightRange = remember(title) {
        // Titles of three or fewer non-space characters get no highlight.
        if (nonWhiteCount <= 3) {
            IntRange.EMPTY
        } else {
            val latinWord = Regex("[A-Za-z0-9][A-Za-z0-9.+#_-]*").findAll(title)
                .sortedWith(compareByDescending<MatchResult> { it.value.length })
                .firstOrNull()
            latinWord?.range ?: run {
                // With no Latin token, the last 2 to 4 UTF-16 chars are highlighted, about a
                // quarter of the title. Example: length 10 gives ceil(2.4) = 3, highlighting
                // indices 7..9. Length 20 gives ceil(4.8) = 5, clamped to 4.
                val partCount = min(4, max(2, ceil(title.length * 0.24).toInt()))
                title.length - partCount until title.length
            }
        }
    }

    BoxWithConstraints(
        modifier = modifier.background(palette[0]).clearAndSetSemantics { },
        contentAlignment = Alignment.Center,
    ) {
        // Width left for the title is the box width minus the sum of all configured insets,
        // converted from dp.
        val availableWidthPx = constraints.maxWidth - with(density) { titleInsets.sum().dp.toPx() }
        val fontSizes = fontRule.drop(1)
        // Candidate sizes are tried in order, and the first that fits on one unwrapped line is
        // chosen. If none fits, the last size is used. If the row has no sizes, its count limit is
        // used as the size.
        val selectedStyle = fontSizes
            .map { fontSize -> titleStyle(density, lineHeightFactor, builtin, fontFamily, fontSize) }
            .firstOrNull { style ->
                measurer.measure(title, style, softWrap = false, maxLines = 1).size.width <= availableWidthPx
            }
            ?: titleStyle(density, lineHeightFactor, builtin, fontFamily, fontSizes.lastOrNull() ?: fontRule.last())
        Text(
            text = buildAnnotatedString {
                append(title)
                if (!highlightRange.isEmpty()) {
                    // The highlight span uses the opaque last colour, while the rest of the title
                    // gets the first configured alpha, so the highlighted part stands out.
                    addStyle(SpanStyle(color = palette.last()), highlightRange.first, highlightRange.last + 1)
                }
            },
            color = palette.last().copy(alpha = alphas.firstOrNull() ?: 1f),
            style = selectedStyle,
            textAlign = TextAlign.Center,
        )
    }
}

fun readFloat(key: String, values: JsonObject): Float? {
    // Returns null for a missing key or text that is not a number. An element that is not a
    // primitive makes jsonPrimitive throw.
    val element = values[key] ?: return null
    return element.jsonPrimitive.content.toFloatOrNull()
}

fun titleStyle(density: Density, lineHeightFactor: Float, style: JsonObject, fontFamily: FontFamily, fontSize: Float): TextStyle {
    // Dividing by fontScale cancels the user's font scaling, so the placeholder title keeps a
    // fixed size relative to the card. Example: size 24 at fontScale 1.5 becomes 16sp, which
    // renders like 24dp.
    val fontSizeSp = (fontSize / density.fontScale).sp
    val lineHeightSp = (fontSize * lineHeightFactor / density.fontScale).sp
    val tracking = style["tracking"]!!.jsonPrimitive.content.toFloat()
    // Tracking is treated as a fraction of the font size. The style object must contain
    // "tracking", or the `!!` throws.
    val letterSpacingSp = (tracking * fontSize / density.fontScale).sp
    return TextStyle(
        fontSize = fontSizeSp,
        fontFamily = fontFamily,
        letterSpacing = letterSpacingSp,
        lineHeight = lineHeightSp,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
    )
}

@Composable
fun SkillRealIcon(item: ChatSkillSummary, modifier: Modifier) {
    val context = LocalContext.current
    val skillInfo = ChatSkillSupport.findSkillInfo(item)
    val imageAsset = skillInfo?.let { a_2.V("imageAsset", it) }
    // AppIconPreview maps straight to a bundled drawable. Other names are looked up by drawable
    // name, where getIdentifier returns 0 when nothing matches, and 0 selects the fallback icon
    // below.
    val resId = remember(imageAsset) {
        if (imageAsset == "AppIconPreview") {
            R.drawable.app_icon_preview_orange
        } else {
            imageAsset?.let {
                context.resources.getIdentifier(it, "drawable", context.packageName)
            } ?: 0
        }
    }
    if (resId != 0) {
        Image(
            painter = painterResource(resId),
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Fit,
        )
    } else {
        // The fallback icon and its tint both come from SkillIcons, keyed on the skill's id, name
        // and presentation.
        Icon(
            painter = painterResource(SkillIcons.iconFor(item.id, item.name, item.presentation).iconRes),
            contentDescription = null,
            modifier = modifier,
            tint = Color(android.graphics.Color.parseColor(SkillIcons.iconFor(item.id, item.name, item.presentation).colorHex)),
        )
    }
}

@Composable
fun SkillsMetadataTags(labels: List<String>, sizes: ArrayList<Int>, compact: Boolean) {
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    BoxWithConstraints {
        val baseStyle = MaterialTheme.typography.labelSmall
        val gapPx = with(density) { 8.dp.toPx() }
        // Natural width is every label at scale 1 plus the 8dp gaps between them, matching the
        // Row's spacing below.
        val naturalWidth = tagWidths(labels, measurer, sizes, baseStyle, 1f).sum() + gapPx * (labels.size - 1)
        val maxWidthPx = constraints.maxWidth.toFloat()
        // Only compact rows shrink, and all labels shrink by one shared factor. Example: natural
        // 200px in 160px gives scale 0.8, so 12sp becomes 9.6sp and 11sp becomes 8.8sp.
        // Non-compact rows rely on ellipsis instead.
        val scale = if (compact && naturalWidth > maxWidthPx) maxWidthPx / naturalWidth else 1f
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            labels.forEachIndexed { index, label ->
                Text(
                    text = label,
                    style = tagStyle(sizes, baseStyle, index, scale),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                )
            }
        }
    }
}

fun tagStyle(sizes: ArrayList<Int>, style: TextStyle, index: Int, scale: Float): TextStyle {
    // sizes must have an entry for every label index. The line height is the scaled size plus 2sp.
    val fontSize = (sizes[index].toFloat() * scale).sp
    val lineHeight = (sizes[index].toFloat() * scale + 2).sp
    return style.copy(
        fontSize = fontSize,
        fontWeight = FontWeight.Light,
        letterSpacing = 0.sp,
        lineHeight = lineHeight,
    )
}

fun tagWidths(labels: List<String>, measurer: TextMeasurer, sizes: ArrayList<Int>, style: TextStyle, scale: Float): ArrayList<Float> {
    return labels.mapIndexedTo(ArrayList<Float>(labels.size)) { index, label ->
        measurer.measure(label, tagStyle(sizes, style, index, scale), softWrap = false, maxLines = 1).size.width + 2f
    }
}

fun ChatSkill.bindUrl(): String {
    // Returns the first bind_url found, checking the editor_data lookup of the metadata, then
    // card_data, then the presentation. Returns an empty string when all three miss.
    return detail?.metadata?.let { a_2.F("editor_data", it) }?.let { a_2.V("bind_url", it) }
        ?: detail?.metadata?.let { a_2.F("card_data", it) }?.let { a_2.V("bind_url", it) }
        ?: presentation?.let { a_2.V("bind_url", it) }
        ?: ""
}

fun ChatSkill.toSummary(): ChatSkillSummary {
    // Arguments are positional, so their order must match ChatSkillSummary's constructor parameter
    // order exactly.
    return ChatSkillSummary(
        id,
        name,
        description,
        author,
        category,
        forkCount,
        version,
        createdAt,
        updatedAt,
        visibility,
        status,
        presentation,
        detail,
    )
}

fun SkillDetail.firstImageFileId(): String? {
    // A missing or non-array cover_assets yields null. Entries that are not objects, not image/
    // media types, or without a file_id are skipped.
    val assets = cardData?.get("cover_assets") as? JsonArray
    if (assets != null) {
        for (element in assets) {
            val asset = (element as? JsonObject)
                ?.takeIf { a_2.V("media_type", it)?.startsWith("image/") == true }
            val fileId = asset?.let { a_2.V("file_id", it) }
            if (fileId != null) {
                return fileId
            }
        }
    }
    return null
}

fun SkillDetail.coverUrl(): String? {
    val assets = cardData?.get("cover_assets") as? JsonArray
    if (assets != null) {
        val imageAssets = assets.mapNotNull { element ->
            (element as? JsonObject)?.takeIf { a_2.V("media_type", it)?.startsWith("image/") == true }
        }
        // Uses the first image asset whose url resolves to a non-null media URL, so an
        // unresolvable first image falls through to later ones.
        val url = imageAssets.firstNotNullOfOrNull { ChatSkillSupport.resolveMediaUrl(a_2.V("url", it)) }
        if (url != null) {
            return url
        }
    }
    // When no image asset resolves, the cover_url lookup passed through resolveMediaUrl is the
    // last resort, and it may also be null.
    return ChatSkillSupport.resolveMediaUrl(a_2.V("cover_url", updatedAt))
}
