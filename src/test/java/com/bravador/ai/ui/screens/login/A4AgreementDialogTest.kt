package com.bravador.ai.ui.screens.login

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.LinkAnnotation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A4: the consent dialog names the user agreement, the privacy policy and the carrier's terms, each a link to its page;
 * cancel closes it, "同意并继续" accepts; the SMS screen's agreement row toggles on a tap.
 */
@RunWith(RobolectricTestRunner::class)
class A4AgreementDialogTest {
    @Test
    fun dialogAndRow() {
        val events = mutableListOf<String>()
        val agreed = mutableStateOf(false)
        val activity = com.bravador.ai.StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        activity.setContent {
            Box {
                UnifiedLoginAgreementRow(agreed.value, maxLines = 3, onCheckedChange = { agreed.value = !agreed.value },
                    onOpenTerms = {}, onOpenPrivacy = {}, modifier = androidx.compose.ui.Modifier)
                LoginAgreementDialog("中国移动认证服务条款", { events += "terms" }, { events += "privacy" }, { events += "carrier" }, { events += "cancel" }, { events += "confirm" })
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val root = (content.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        fun all() = nodes(root.semanticsOwner.unmergedRootSemanticsNode)
        fun texts(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        fun click(text: String) = all().first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
            (texts(n).contains(text) || n.children.any { texts(it).contains(text) }) }.config[SemanticsActions.OnClick].action!!()

        assertEquals(1, all().count { texts(it).contains("已阅读并同意《用户协议》、《隐私政策》和《中国移动认证服务条款》") })
        // The three names open their pages.
        val message = all().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            .first { it.text == "已阅读并同意《用户协议》、《隐私政策》和《中国移动认证服务条款》" }
        message.getLinkAnnotations(0, message.length).map { it.item as LinkAnnotation.Clickable }
            .forEach { it.linkInteractionListener!!.onClick(it) }
        click("取消")
        click("同意并继续")
        assertEquals(listOf("terms", "privacy", "carrier", "cancel", "confirm"), events)
        all().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(buildAgreementText(null)) == true }
            .config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, agreed.value)
    }
}
