package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ResourceIds
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.home.SearchEngineLookup
import com.bravador.ai.themedColor

/**
 * One selectable engine row; clicks go to onClick, and the row does not change `selected` itself.
 */
@Composable
fun settingsSearchEngineRow(
    engine: HomeWebBrowserSearchEngine,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Exhaustive over the engine enum, so adding an engine fails to compile until it gets an icon
    // here.
    val iconRes = when (engine) {
        HomeWebBrowserSearchEngine.Bing -> ResourceIds.web_search_engine_bing
        HomeWebBrowserSearchEngine.Baidu -> ResourceIds.web_search_engine_baidu
        HomeWebBrowserSearchEngine.Google -> ResourceIds.web_search_engine_google
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 62.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Color.Unspecified turns off tinting, so the engine logo keeps its own colours in both
        // themes.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified,
        )
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            androidx.compose.material3.Text(
                text = BrowserUtils.getEngineName(engine),
                color = themedColor("#111217", "#F7F8F8"),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 22.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Tag the default engine
            if (engine == SearchEngineLookup.fromKey("bing")) {
                androidx.compose.material3.Text(
                    text = "默认",
                    modifier = Modifier
                        .clip(RoundedCornerShape(7.dp))
                        .background(themedColor("#F5F6F8", "#252525"))
                        .padding(horizontal = 6.dp, vertical = 1.dp),
                    color = themedColor("#4E5562", "#D0D6E0"),
                    fontSize = 11.sp,
                    lineHeight = 15.sp,
                )
            }
        }
        // The 20dp box is always laid out, even when unselected, so the name column keeps the same
        // width in every row and the rows line up.
        Box(
            modifier = Modifier.size(20.dp),
            contentAlignment = Alignment.Center,
        ) {
            if (selected) {
                settingsSelectionMark(selected = true, Modifier.size(20.dp))
            }
        }
    }
}

/**
 * Stateless search field: it shows `value` and reports every edit through onValueChange without
 * holding any text of its own.
 */
@Composable
fun settingsSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
) {
    val textColor = themedColor("#111217", "#F7F8F8")
    val placeholderColor = themedColor("#7D8490", "#8A8F98")
    val height = 48.dp
    // 48dp minus 3dp gives a 45dp pill centred in the 48dp box, leaving 1.5dp above and below; the
    // corner radius of 22.5dp is half that height, which rounds the ends fully.
    val inputHeight = height - 3.dp

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(inputHeight)
                .clip(RoundedCornerShape(inputHeight / 2))
                .background(themedColor("#FFFFFF", "#303030")),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier.width(46.dp),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(ResourceIds.vector_search_chat),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = textColor,
                )
            }
            // The 16dp end padding applies only while the value is blank, because otherwise the
            // clear button takes up that trailing space.
            androidx.compose.foundation.text.BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = if (value.isBlank()) 16.dp else 0.dp),
                singleLine = true,
                cursorBrush = androidx.compose.ui.graphics.SolidColor(textColor),
                textStyle = androidx.compose.ui.text.TextStyle(
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(350),
                ),
                decorationBox = { innerTextField ->
                    if (value.isBlank()) {
                        // Blank includes whitespace-only input, so a value of spaces still shows
                        // the placeholder under the cursor.
                        androidx.compose.material3.Text(
                            text = placeholder,
                            color = placeholderColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(350),
                            lineHeight = 19.sp,
                            maxLines = 1,
                            softWrap = false,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    innerTextField()
                },
            )
            // Uses the same blank test as the placeholder, so whitespace-only input has no clear
            // button.
            if (value.isNotBlank()) {
                // The touch target is 48dp while the icon is only 16dp, which keeps the button
                // easy to tap.
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clickable(role = androidx.compose.ui.semantics.Role.Button) {
                            // Clearing goes through onValueChange, so the caller's state stays the
                            // single source of the field's text.
                            onValueChange("")
                        }
                        .semantics {
                            contentDescription = "清除搜索"
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    settingsSearchClearIcon(
                        color = placeholderColor,
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
        }
    }
}

@Composable
fun settingsSectionTitle(title: String) {
    androidx.compose.material3.Text(
        text = title,
        color = themedColor("#111217", "#F7F8F8"),
        fontSize = 15.sp,
        fontWeight = FontWeight(500),
        lineHeight = 21.sp,
        modifier = Modifier.padding(start = 0.dp),
    )
}
