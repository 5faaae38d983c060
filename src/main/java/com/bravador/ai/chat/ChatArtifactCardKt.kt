/*
 * Renders an agent's artifact references as a column of tappable file cards, one per reference.
 * Each card shows an icon picked from the file extension, a title with a short extension removed,
 * and a detail line. The detail line is either the reference's unavailable status or its type
 * label plus a decimal size. When a reference carries no size, the card downloads the bytes once
 * through the downloader from LocalArtifactDownloader and uses their count as the size. Tapping an
 * available card passes its reference to onDownloadArtifact, while an unavailable card is dimmed
 * and ignores taps.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.R
import com.bravador.ai.themedColor
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.Locale

/**
 * Defaults to null, which means no downloader is installed; cards then show a size only when the
 * reference itself has one.
 */
internal val LocalArtifactDownloader = staticCompositionLocalOf<(suspend (ChatReference) -> ByteArray?)?> { null }

/** The units of a card's size line, from kilobytes up (decimal steps of 1000). */
internal val fileSizeUnits = listOf("KB", "MB", "GB", "TB")

/**
 * Loads the size of an artifact whose reference carries none (and no unavailable status) from the bytes the
 * installed downloader fetches; without a downloader the size stays unknown.
 */
internal suspend fun loadArtifactFileSize(
    ref: ChatReference,
    fileSize: MutableState<Long?>,
    artifactDownloader: (suspend (ChatReference) -> ByteArray?)?
) {
    // Skips the download when the reference has a status or already carries a size, or when an
    // earlier run already stored one. As a result, each remembered state downloads at most once.
    if (ref.displayStatus() != null || ref.fileSizeBytes != null || fileSize.value != null) return
    // Both a missing downloader and a null result leave the size unknown, with no retry until the
    // effect restarts.
    val bytes = artifactDownloader?.invoke(ref) ?: return
    fileSize.value = bytes.size.toLong()
}

/**
 * Matches the text after the last dot, ignoring case, so "Report.PDF" maps to the pdf icon. A name
 * without a dot, or with an unlisted extension, gets the txt icon.
 */
fun getArtifactReferenceIcon(fileName: String): Int =
    when (fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
        "aac", "m4a", "mp3" -> R.drawable.chat_artifact_reference_mp3
        "7z", "gz", "tar", "zip" -> R.drawable.chat_artifact_reference_zip
        "csv" -> R.drawable.chat_artifact_reference_csv
        "doc" -> R.drawable.chat_artifact_reference_doc
        "docx", "pages", "rtf" -> R.drawable.chat_artifact_reference_docx
        "gif" -> R.drawable.chat_artifact_reference_gif
        "htm", "html" -> R.drawable.chat_artifact_reference_html
        "jpg", "heic", "jpeg", "webp" -> R.drawable.chat_artifact_reference_jpg
        "key", "pptx" -> R.drawable.chat_artifact_reference_pptx
        "m4v", "mp4" -> R.drawable.chat_artifact_reference_mp4
        "mov" -> R.drawable.chat_artifact_reference_mov
        "pdf" -> R.drawable.chat_artifact_reference_pdf
        "png" -> R.drawable.chat_artifact_reference_png
        "ppt" -> R.drawable.chat_artifact_reference_ppt
        "psd" -> R.drawable.chat_artifact_reference_psd
        "rar" -> R.drawable.chat_artifact_reference_rar
        "svg" -> R.drawable.chat_artifact_reference_svg
        "wav" -> R.drawable.chat_artifact_reference_wav
        "xlsx", "numbers", "tsv" -> R.drawable.chat_artifact_reference_xlsx
        "ai" -> R.drawable.chat_artifact_reference_ai
        "js", "ts", "jsx", "tsx", "xml", "yml", "json", "yaml", "swift" -> R.drawable.chat_artifact_reference_js
        "py" -> R.drawable.chat_artifact_reference_py
        "xls" -> R.drawable.chat_artifact_reference_xls
        "css" -> R.drawable.chat_artifact_reference_css
        else -> R.drawable.chat_artifact_reference_txt
    }

@Composable
internal fun ChatAgentArtifactContent(
    block: ChatAgentArtifactBlock,
    onDownloadArtifact: (ChatReference) -> Unit
) {
    val artifactDownloader = LocalArtifactDownloader.current
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The size state is keyed by fileId, content, sourceUrl and path only. A reference that
        // changes in other fields therefore keeps the size it already loaded.
        block.references.forEach { ref ->
            val fileSize = remember(
                ref.fileId,
                ref.content,
                ref.sourceUrl,
                ref.path
            ) { mutableStateOf<Long?>(null) }
            // Restarts when the reference changes or when a downloader appears or disappears.
            // Swapping one non-null downloader for another does not restart it.
            LaunchedEffect(ref, artifactDownloader != null) {
                loadArtifactFileSize(ref, fileSize, artifactDownloader)
            }
            // A size carried by the reference always wins over the downloaded byte count.
            val effectiveFileSize = ref.fileSizeBytes ?: fileSize.value
            ChatAgentArtifactCard(
                artifact = ref,
                fileSizeBytes = effectiveFileSize,
                onClick = remember(onDownloadArtifact, ref) {
                    { onDownloadArtifact(ref) }
                }
            )
        }
    }
}

@Composable
private fun ChatAgentArtifactCard(
    artifact: ChatReference,
    fileSizeBytes: Long?,
    onClick: () -> Unit
) {
    // The full name is kept for the icon lookup, because the title below may lose its extension.
    val displayName = resolveReferenceName("文件", artifact)
    // Drop a short extension from the title; the icon already reflects the file type.
    var title = resolveReferenceName("文件", artifact)
    // Only extensions of 1 to 12 characters are dropped, so "notes.txt" becomes "notes". A name
    // like ".bashrc" keeps its dot because its base would be blank.
    val extension = title.substringAfterLast('.', "")
    if (!extension.isBlank() && extension.length <= 12) {
        val baseName = title.substringBeforeLast('.', title)
        if (!baseName.isBlank()) {
            title = baseName
        }
    }
    // A non-null status replaces the whole detail line, and it also dims and disables the card.
    val unavailableStatus = artifact.displayStatus()
    val detail = unavailableStatus ?: run {
        val units = fileSizeUnits
        val sizeText = if (fileSizeBytes != null && fileSizeBytes >= 0L) {
            // Bytes are shifted three decimal places per unit. For example, 1,234,567 bytes gives
            // 1234.567 KB, the loop turns that into 1.234567 MB, and rounding gives "1.23 MB".
            var value = BigDecimal.valueOf(fileSizeBytes).movePointLeft(3)
            var unitIndex = 0
            // The loop stops at TB, so 5,000,000,000,000,000 bytes shows as "5000 TB".
            // toPlainString keeps that from printing as 5E+3 after trailing zeros are stripped.
            while (value >= BigDecimal(1000) && unitIndex < units.lastIndex) {
                value = value.movePointLeft(3)
                unitIndex++
            }
            // Positive values below 0.01 get three places, so 5 bytes becomes "0.005 KB". Zero
            // rounds to 0.00, and the zero-signum branch prints it as "0 KB". Trailing zeros are
            // stripped, so 1500 bytes shows as "1.5 KB".
            val rounded = value.setScale(
                if (fileSizeBytes <= 0L || value >= BigDecimal("0.01")) 2 else 3,
                RoundingMode.HALF_EVEN
            )
            (if (rounded.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else rounded.stripTrailingZeros())
                .toPlainString() + " " + units[unitIndex]
        } else {
            // A missing or negative size leaves only the type label.
            null
        }
        // Null parts are dropped before joining. If both the label and the size are null, the
        // detail line is empty.
        listOfNotNull(
            getFileTypeLabel(artifact),
            sizeText
        ).joinToString(" · ")
    }
    val textPrimary = themedColor("#202124", "#FFFFFF")
    // An alpha of 0.45 together with the disabled clickable marks an unavailable artifact.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (unavailableStatus == null) 1f else 0.45f)
            .defaultMinSize(minHeight = 68.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(themedColor("#F1F1F3", "#3A3A3C"))
            .clickable(
                enabled = unavailableStatus == null,
                role = Role.Button,
                onClickLabel = "查看文件",
                onClick = onClick
            )
            .padding(horizontal = 12.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(11.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.size(width = 34.dp, height = 42.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(getArtifactReferenceIcon(displayName)),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                contentScale = ContentScale.Fit
            )
        }
        // Weight gives the text column all the width between the icon and the arrow, so long
        // titles end in an ellipsis rather than pushing the arrow out.
        Column(
            modifier = Modifier
                .weight(1f)
                .offset(y = (-1.5).dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = textPrimary,
                fontSize = 16.sp,
                lineHeight = 19.sp,
                letterSpacing = 0.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = detail,
                color = textPrimary,
                fontSize = 13.5.sp,
                lineHeight = 16.sp,
                letterSpacing = 0.sp,
                fontWeight = FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The arrow is purely decorative, and taps on it fall through to the row.
        ChatArtifactExpandArrow(
            color = themedColor("#5F6673", "#CFCFCF"),
            modifier = Modifier.size(12.dp)
        )
    }
}

/**
 * Draws two stacked chevrons pointing down, each as an open two-segment path with round caps and
 * joins.
 */
@Composable
private fun ChatArtifactExpandArrow(color: Color, modifier: Modifier) {
    Canvas(modifier = modifier) {
        val stroke = 1.5.dp.toPx()
        val strokeStyle = Stroke(
            width = stroke,
            cap = StrokeCap.Round,
            join = StrokeJoin.Round
        )
        // Every coordinate, including each y value, is a fraction of the width, which assumes a
        // square canvas. At 12dp the top chevron spans y 4dp to 8dp, and the bottom one spans 8dp
        // to 12dp, reaching the bottom edge.
        val x0 = size.width * 0.1667f
        val x1 = size.width * 0.5f
        val x2 = size.width * 0.8333f
        val y0 = size.width * 0.3333f
        val y1 = size.width * 0.6667f
        val topPath = Path().apply {
            moveTo(x0, y0)
            lineTo(x1, y1)
            lineTo(x2, y0)
        }
        val bottomPath = Path().apply {
            moveTo(x0, size.width * 0.6667f)
            lineTo(x1, size.width * 1.0f)
            lineTo(x2, size.width * 0.6667f)
        }
        drawPath(topPath, color, style = strokeStyle)
        drawPath(bottomPath, color, style = strokeStyle)
    }
}
