/*
 * Draws a centered, width-capped card asking the user to authorize cashback, with header artwork,
 * a title, body text chosen by inAppAuthorization, and two equal-width buttons wired to onConfirm
 * and onCancel. After each successful recomposition, a SideEffect looks up the hosting dialog
 * window and applies WindowDimAction to it. The caller supplies the card and button shapes, the
 * accent color, the button padding and the modifier used for both buttons.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogWindowProvider
import com.bravador.ai.ResourceIds
import com.bravador.ai.themedColor

@Composable
private fun JdPurchaseConfirmationDialogContent(
    shape: RoundedCornerShape,
    accentColor: Color,
    inAppAuthorization: Boolean,
    modifier: Modifier,
    onConfirm: () -> Unit,
    buttonShape: RoundedCornerShape,
    buttonContentPadding: PaddingValues,
    onCancel: () -> Unit
) {
    // This is null when the content is not hosted in a dialog, because the parent view is then not
    // a DialogWindowProvider. It is read again on every recomposition, and since SideEffect runs
    // after each successful one, the dim is reapplied each time rather than once.
    val dialogWindow = (LocalView.current.parent as? DialogWindowProvider)?.window
    SideEffect {
        // The shopping dialogs' fixed dim (WindowDimAction).
        WindowDimAction(dialogWindow, 0).invoke()
    }
    // The 32dp horizontal inset is taken before the card's width cap, so on a 360dp-wide screen
    // the card is 296dp wide, while on wide screens it stops at 376dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // Shadow comes before clip so the shadow drawn outside the rounded shape is not clipped
        // away. verticalScroll comes last so the whole card, artwork included, scrolls when it is
        // taller than the space the dialog gives it.
        Column(
            modifier = Modifier
                .widthIn(max = 376.dp)
                .fillMaxWidth()
                .shadow(16.dp, shape)
                .clip(shape)
                .background(themedColor("#FFFFFF", "#242426"))
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 16:9 header artwork
            Image(
                painter = painterResource(ResourceIds.shopping_jd_authorization_artwork),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.7777778f),
                contentScale = ContentScale.Crop
            )
            // At the 376dp cap the artwork above is about 211dp tall (376 / 1.7777778), and this
            // column puts 20dp side and 16dp vertical padding around the title, body and buttons.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The heading semantics lets screen readers jump to the title as a heading.
                Text(
                    text = "京东授权",
                    modifier = Modifier.semantics { heading() },
                    color = accentColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 28.sp,
                    textAlign = TextAlign.Center
                )
                // Only the body wording depends on inAppAuthorization: true describes switching to
                // the app to authorize, false describes authorizing on a web page, and nothing
                // else in the card changes.
                Text(
                    text = if (inAppAuthorization) {
                        "返现是京东官方功能，需要跳转京东 App 完成授权，授权成功后就能使用返现啦"
                    } else {
                        "返现是京东官方功能，需要在京东网页完成授权，授权成功后就能使用返现啦"
                    },
                    modifier = Modifier.padding(top = 8.dp),
                    color = themedColor("#4E5562", "#D0D6E0"),
                    fontSize = 13.sp,
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Center
                )
                // spacedBy leaves a 12dp gap and the two weight(1f) buttons split the rest
                // equally: at the 376dp cap the row is 336dp wide, giving 162dp per button.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The caller's modifier is used for both buttons with weight(1f) appended, so
                    // anything it carries applies to each of them.
                    Button(
                        onClick = onConfirm,
                        modifier = modifier.weight(1f),
                        shape = buttonShape,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = themedColor("#F5F6F8", "#303030"),
                            contentColor = accentColor
                        ),
                        contentPadding = buttonContentPadding
                    ) {
                        // One line with no soft wrap, so a label too long for its half of the row
                        // is cut with an ellipsis instead of making the button taller.
                        Text(
                            text = "确定授权",
                            maxLines = 1,
                            softWrap = false,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    Button(
                        onClick = onCancel,
                        modifier = modifier.weight(1f),
                        shape = buttonShape,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = accentColor,
                            contentColor = themedColor("#FFFFFF", "#010102")
                        ),
                        contentPadding = buttonContentPadding
                    ) {
                        Text(
                            text = "暂不使用",
                            maxLines = 1,
                            softWrap = false,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}
