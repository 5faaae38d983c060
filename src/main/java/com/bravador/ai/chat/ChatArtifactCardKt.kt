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
import com.bravador.ai.themedColor
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode

/**
 * Supplies a suspend fetch that returns an artifact's bytes or null. The default of null means no
 * downloader is installed.
 */
internal val LocalArtifactDownloader = staticCompositionLocalOf<(suspend (ChatReference) -> ByteArray?)?> { null }

@Composable
internal fun ChatAgentArtifactContent(
    block: ChatAgentArtifactBlock,
    onDownloadArtifact: (ChatReference) -> Unit
) {
    val artifactDownloader = LocalArtifactDownloader.current
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        block.references.forEach { ref ->
            val fileSize = remember(
                ref.fileId,
                ref.content,
                ref.sourceUrl,
                ref.path
            ) { mutableStateOf<Long?>(null) }
            // This is keyed on whether a downloader is present, so the size load runs again once a
            // downloader is provided.
            LaunchedEffect(ref, artifactDownloader != null) {
                loadArtifactFileSize(ref, fileSize, artifactDownloader)
            }
            // A size carried on the reference itself wins over the one loaded here.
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
    // The full name, with its extension, picks the icon. Only the title has the extension removed.
    val displayName = artifact.referenceDisplayName("文件")
    // Drop a short extension from the title; the icon already reflects the file type.
    var title = artifact.referenceDisplayName("文件")
    val extension = title.substringAfterLast('.', "")
    // Dotless names give an empty extension and keep the full title. ".bashrc" gives an empty base
    // name and is also kept whole. "report.pdf" becomes "report".
    if (!extension.isBlank() && extension.length <= 12) {
        val baseName = title.substringBeforeLast('.', title)
        if (!baseName.isBlank()) {
            title = baseName
        }
    }
    val unavailableStatus = artifact.describeStatus()
    // An unavailable status replaces the type and size line. The card is then dimmed and not
    // clickable.
    val detail = unavailableStatus ?: run {
        val units = fileSizeUnits
        // A negative or unknown size leaves only the type label. If there is no label either, the
        // detail is an empty string.
        val sizeText = if (fileSizeBytes != null && fileSizeBytes >= 0L) {
            var value = BigDecimal.valueOf(fileSizeBytes).movePointLeft(3)
            var unitIndex = 0
            // The value steps down by 1000 per unit and stops at the last unit. For example,
            // 1,545,000 bytes becomes 1.545 in units[1] and rounds HALF_EVEN to "1.54".
            while (value >= BigDecimal(1000) && unitIndex < units.lastIndex) {
                value = value.movePointLeft(3)
                unitIndex++
            }
            // Sizes under 0.01 keep three decimals, so 5 bytes shows "0.005" rather than "0.01".
            // Zero uses two decimals and is then printed as "0".
            val rounded = value.setScale(
                if (fileSizeBytes <= 0L || value >= BigDecimal("0.01")) 2 else 3,
                RoundingMode.HALF_EVEN
            )
            (if (rounded.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else rounded.stripTrailingZeros())
                .toPlainString() + " " + units[unitIndex]
        } else {
            null
        }
        listOfNotNull(
            artifact.fileTypeLabel,
            sizeText
        ).joinToString(" · ")
    }
    val textPrimary = themedColor("#202124", "#FFFFFF")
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
                painter = painterResource(artifactIconRes(displayName)),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                contentScale = ContentScale.Fit
            )
        }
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
        ChatArtifactExpandArrow(
            color = themedColor("#5F6673", "#CFCFCF"),
            modifier = Modifier.size(12.dp)
        )
    }
}

@Composable
private fun ChatArtifactExpandArrow(color: Color, modifier: Modifier) {
    Canvas(modifier = modifier) {
        val stroke = 1.5.dp.toPx()
        val strokeStyle = Stroke(
            width = stroke,
            cap = StrokeCap.Round,
            join = StrokeJoin.Round
        )
        // Every coordinate is scaled from the width, so the drawing assumes a square canvas. At
        // 12dp, the top chevron runs from y=4 to y=8 and the bottom one from y=8 to y=12.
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
