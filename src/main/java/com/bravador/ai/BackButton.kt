package com.bravador.ai

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** The back control of the shopping and referral pages: a chevron and its label (also the accessible name). */
@Composable
fun BackButton(onBack: () -> Unit, modifier: Modifier = Modifier, text: String) {
    TextButton(onClick = onBack, modifier = modifier.heightIn(min = 44.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(painterResource(R.drawable.shopping_chevron_back), contentDescription = null, modifier = Modifier.size(20.dp))
            Text(text)
        }
    }
}
