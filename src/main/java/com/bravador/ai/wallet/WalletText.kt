package com.bravador.ai.wallet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.BackButton

// The wallet pages' text styles, top bar and spinner, written from their calls (wallet and savings order pages).

/** Text of [sizeSp] on lines of [lineHeightSp]. */
fun textStyle(sizeSp: Int, lineHeightSp: Int, weight: FontWeight = FontWeight.Normal): TextStyle =
    TextStyle(fontSize = sizeSp.sp, lineHeight = lineHeightSp.sp, fontWeight = weight)

fun bodyTextStyle(weight: FontWeight = FontWeight.Normal): TextStyle = textStyle(15, 20, weight)

fun captionTextStyle(): TextStyle = textStyle(12, 16)

/** A page's bar: back, the centred [title] and a reload action at the end while [trailingEnabled]. */
@Composable
fun WalletTopBar(title: String, onBack: () -> Unit, onTrailingClick: () -> Unit, trailingEnabled: Boolean) {
    Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp).height(48.dp)) {
        BackButton(onBack, Modifier.align(Alignment.CenterStart), "返回")
        Text(title, modifier = Modifier.align(Alignment.Center), style = textStyle(18, 22, FontWeight.SemiBold))
        IconButton(onClick = onTrailingClick, enabled = trailingEnabled, modifier = Modifier.align(Alignment.CenterEnd)) {
            Icon(Icons.Filled.Refresh, contentDescription = "刷新")
        }
    }
}

@Composable
fun WalletLoadingIndicator() {
    CircularProgressIndicator(modifier = Modifier.size(24.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, strokeWidth = 2.dp)
}
