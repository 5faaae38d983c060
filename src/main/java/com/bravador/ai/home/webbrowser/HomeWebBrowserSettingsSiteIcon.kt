/*
 * Renders a small rounded site icon for browser settings. It derives a host from the URL, picks a
 * fallback letter and an accent color from the host and title, asks BrowserUtils for a favicon URL
 * and loads it with Coil. The image is passed on only after the painter reports success. Until
 * then, or on failure, the content composable shows the letter in the accent color.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.themedColor
import java.net.URI

@Composable
fun HomeWebBrowserSettingsSiteIcon(
  title: String,
  url: String,
  modifier: Modifier,
) {
  val host =
    runCatching {
      URI(url).host.orEmpty().removePrefix("www.")
    }.getOrDefault("").removePrefix("www.")
  // The fallback order is the host initial, then the title initial, then a bullet character when
  // both are empty.
  val letter =
    host.firstOrNull()?.uppercaseChar()?.toString()
      ?: title.firstOrNull()?.uppercaseChar()?.toString()
      ?: "\u2022"
  // Matching is by substring, so any host containing "google" gets the fixed blue, and the two
  // named hosts share one themed pair.
  val accent =
    when {
      host.contains("google", ignoreCase = true) -> Color(0xFF4285F4)
      host.contains("perplexity", ignoreCase = true) ->
        themedColor(
          lightHex = "#111217",
          darkHex = "#F7F8F8",
        )
      host.contains("chatgpt", ignoreCase = true) ->
        themedColor(
          lightHex = "#111217",
          darkHex = "#F7F8F8",
        )
      else ->
        themedColor(
          lightHex = "#4E5562",
          darkHex = "#D0D6E0",
        )
    }
  val imageUrl = BrowserUtils.buildFaviconUrl(url)
  // key restarts the painter and its state whenever the favicon URL changes, so a previous site's
  // image is not carried over.
  key(imageUrl) {
    val painter = rememberAsyncImagePainter(imageUrl, contentScale = ContentScale.Crop)
    val painterState by painter.state.collectAsState()
    val loadedPainter = painter.takeIf { painterState is AsyncImagePainter.State.Success }

    HomeWebBrowserSettingsSiteIconContent(
      label = letter,
      accent = accent,
      painter = loadedPainter,
      modifier = modifier,
    )
  }
}

@Composable
internal fun HomeWebBrowserSettingsSiteIconContent(
  label: String,
  accent: Color,
  painter: Painter?,
  modifier: Modifier,
) {
  val cornerRadius = 6.dp
  Box(
    modifier =
      modifier
        .clip(RoundedCornerShape(cornerRadius))
        .background(themedColor(lightHex = "#FFFFFF", darkHex = "#303030"))
        .border(
          0.6.dp,
          themedColor(lightHex = "#D9DDE7", darkHex = "#474747").copy(alpha = 0.28f),
          RoundedCornerShape(cornerRadius),
        ),
    contentAlignment = Alignment.Center,
  ) {
    // A null painter means no successful load yet, so the letter is shown at reduced alpha
    // instead.
    if (painter != null) {
      Image(
        painter = painter,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier.fillMaxSize().testTag("browser.settings.siteIcon.image"),
      )
    } else {
      Text(
        text = label,
        color = accent.copy(alpha = 0.72f),
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        lineHeight = 16.sp,
      )
    }
  }
}
