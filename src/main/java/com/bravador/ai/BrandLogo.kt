package com.bravador.ai

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/** The app's logo as the login screens show it above their forms. */
@Composable
fun BrandLogo(modifier: Modifier) {
    Image(painter = painterResource(R.drawable.bravador_splash_icon), contentDescription = null, modifier = modifier)
}
