package com.bravador.ai

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The privacy-consent prompt shown before first use. The agreement and policy links open in the
 * browser; the primary button accepts, the secondary one declines.
 */
@Composable
fun AppUiUtils.StartupPrompt(onDecline: () -> Unit, onConfirm: () -> Unit) {
    val context = LocalContext.current
    val links = remember {
        listOf(
            PrivacyConsentDialogLinkTarget("《用户协议》", "https://pages.example/html/document-1/index.html"),
            PrivacyConsentDialogLinkTarget("《隐私政策》", "https://pages.example/html/document-2/index.html"),
        )
    }
    val openUrl = remember(context) {
        { url: String ->
            runCatching {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
            Unit
        }
    }
    val body = buildAnnotatedString {
        append("欢迎使用！在使用前，请阅读并同意")
        links.forEachIndexed { index, link ->
            if (index > 0) append("和")
            withLink(LinkAnnotation.Url(link.url, linkInteractionListener = LinkAndSplashListener(openUrl))) {
                append(link.label)
            }
        }
        append("。我们将按照协议保护你的个人信息。")
    }
    Box(
        modifier = Modifier.fillMaxSize().background(Color(0x66000000)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .padding(32.dp)
                .background(Color.White, RoundedCornerShape(16.dp))
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text = "个人信息保护指引", fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(12.dp))
            Text(text = body, fontSize = 14.sp)
            Spacer(Modifier.height(20.dp))
            for (role in PrivacyConsentDialogButtonRole.values()) {
                when (role) {
                    PrivacyConsentDialogButtonRole.Primary ->
                        Button(onClick = onConfirm, modifier = Modifier.fillMaxWidth()) { Text("同意并继续") }
                    PrivacyConsentDialogButtonRole.Secondary ->
                        TextButton(onClick = onDecline, modifier = Modifier.fillMaxWidth()) { Text("不同意") }
                }
            }
        }
    }
}
