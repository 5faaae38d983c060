/*
 * Compose screen that lists every HomeWidgetStyle as a card with a live preview and an add button.
 * HomeWidgetGalleryContent starts from HomeWidgetContent.UNAVAILABLE and replaces it once with the
 * result of HomeWidgetHelper.loadContent. It passes that value through HomeWidgetStyleList to each
 * card, and because content is state, the new value recomposes the cards. Tapping a card's button
 * calls HomeWidgetHelper.widgetAdd with that card's style and then opens a dialog with a hint and
 * an OK button.
 */
package com.bravador.ai.homewidget

import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bravador.ai.R
import com.bravador.ai.hexColor
import com.bravador.ai.themedColor

@Composable
internal fun HomeWidgetGalleryContent() {
    val context = LocalContext.current
    // Both values are held with remember, so they start over whenever this composable leaves and
    // re-enters composition.
    var content by remember { mutableStateOf(HomeWidgetContent.UNAVAILABLE) }
    var showAddToast by remember { mutableStateOf(false) }

    // Load the real widget content once; the placeholder is shown until then.
    LaunchedEffect(Unit) {
        content = HomeWidgetHelper.loadContent(context)
    }

    HomeWidgetStyleList(
        content = content,
        onAdd = { style ->
            HomeWidgetHelper.widgetAdd(
                context = context,
                style = style
            )
            showAddToast = true
        }
    )

    // Tapping outside the dialog and pressing OK both clear the flag, so the dialog closes and can
    // open again on the next add.
    if (showAddToast) {
        AlertDialog(
            onDismissRequest = { showAddToast = false },
            confirmButton = {
                TextButton(onClick = { showAddToast = false }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            text = {
                Text(stringResource(R.string.home_widget_add_hint))
            }
        )
    }
}

@Composable
fun HomeWidgetStyleList(
    content: HomeWidgetContent,
    onAdd: (HomeWidgetStyle) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // There is one card per enum entry, in declaration order, and no key is given, so items
        // are keyed by position.
        items(HomeWidgetStyle.entries) { style ->
            HomeWidgetStyleCard(
                style = style,
                content = content,
                onClick = { onAdd(style) }
            )
        }
    }
}

@Composable
private fun HomeWidgetStyleCard(
    style: HomeWidgetStyle,
    content: HomeWidgetContent,
    onClick: () -> Unit
) {
    // The two text colors are fixed hex values, while the card background and the button colors go
    // through themedColor.
    val titleColor = hexColor("#202124")
    val detailColor = hexColor("#5F6673")

    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp))
            .background(
                color = themedColor("#FFFFFF", "#252525")
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = style.title,
                color = titleColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )

            Text(
                text = style.sizeText,
                color = detailColor,
                fontSize = 14.sp
            )
        }

        // BoxWithConstraints supplies maxWidth, so the preview fills the card width and its height
        // follows the style's preview aspect ratio. For example, 320 by 160 dp gives a ratio of 2,
        // so a 300dp-wide card shows a 150dp-tall preview. The width is converted to Float first
        // so the ratio is not cut down by integer division.
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            HomeWidgetPreview(
                style = style,
                size = style.previewSize(),
                content = content,
                modifier = Modifier
                    .width(maxWidth)
                    .aspectRatio(style.previewSize().let { it.widthDp.toFloat() / it.heightDp })
            )
        }

        Text(
            text = style.detail,
            color = detailColor,
            fontSize = 14.sp
        )

        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .semantics { contentDescription = style.title },
            colors = ButtonDefaults.buttonColors(
                containerColor = themedColor("#111217", "#F7F8F8"),
                contentColor = themedColor("#FFFFFF", "#010102")
            )
        ) {
            Text(stringResource(R.string.home_widget_add))
        }
    }
}

@Composable
private fun HomeWidgetPreview(
    style: HomeWidgetStyle,
    size: HomeWidgetSize,
    content: HomeWidgetContent,
    modifier: Modifier = Modifier
) {
    // The FrameLayout is created once per preview, and update hands it to
    // HomeWidgetHelper.bindPreview to fill for the current style, size and content.
    AndroidView(
        factory = { context -> FrameLayout(context) },
        modifier = modifier.clearAndSetSemantics { },
        update = { container ->
            HomeWidgetHelper.bindPreview(container, style, size, content)
        }
    )
}
