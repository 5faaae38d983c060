package com.bravador.ai.referral

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.StartApp
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.home.signInAtStandIn
import com.scottyab.rootbeer.RootBeerNative
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubs.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M18: the inviter's page gets a code and link; an invitee's login binds the code and awaits the coupon claim. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M18InviteFriendsTest {
    @Test
    fun inviteeBindsTheInvitersCode() = runBlocking {
        val (inviterToken, inviterId) = signInAtStandIn("13800138018")
        val (token, userId) = signInAtStandIn("13800138118")
        // A phone's finished device report; off a phone the native root probe cannot run (see M21).
        val phone = InvitationDeviceRisk(listOf(DeviceCheck("root_native", DeviceCheckState.Clear),
            DeviceCheck("android_compatibility_environment", DeviceCheckState.Unsupported)), runtimeChecksEnabled = true)
        val api = CouponReferralApi(deviceReportProvider = { phone })

        val invitation = api.shareInvitation(inviterToken, inviterId)
        assertTrue(invitation.url.endsWith("/activity/coupon-referral?invite_code=" + invitation.code))
        assertEquals(500L, invitation.rewardAmounts.signup)
        val typed = CouponReferralUtil.normalizeInviteInput("BRAVADOR_INVITE_V1:coupon_referral:" + invitation.code.lowercase())!!
        assertTrue(api.validateCode(typed).valid)

        // The inviter's own code binds nothing.
        val own = runCatching { api.confirmLogin(inviterToken, inviterId, typed, { true }, null) }.exceptionOrNull()
        assertEquals("当前账号或设备不符合邀请条件，未完成绑定", own?.message)
        val task = api.confirmLogin(token, userId, typed, { true }, null)!!
        val access = api.loadAccess(token, userId)
        assertTrue(access.needsGuide)
        assertFalse(access.canShare)
        assertEquals(task.recordId, access.task!!.recordId)
    }

    /** The app opened from an invite link, then signed in on its login screen: the login binds the link's code. */
    @Test
    @Config(shadows = [PhoneRootProbe::class, PhoneShell::class], instrumentedPackages = ["com.scottyab.rootbeer", "shell"])
    fun inviteLinkIsBoundAtLogin() {
        val (inviterToken, inviterId) = signInAtStandIn("13800138218")
        val phone = InvitationDeviceRisk(listOf(DeviceCheck("root_native", DeviceCheckState.Clear)), runtimeChecksEnabled = true)
        val api = CouponReferralApi(deviceReportProvider = { phone })
        val code = runBlocking { api.shareInvitation(inviterToken, inviterId) }.code
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE).edit().putBoolean("privacy_consent_accepted", true).commit()
        runBlocking { SessionStore(app).clearLogin() }
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5e1f0c2d3b4a6918")
        val link = "bravador://www.app-host.example/mobile/v1/home/open?mode=chat&invite_code=$code"
        val controller = StartApp.launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        StartApp.settle()
        val root = (controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        fun type(tag: String, text: String) {
            nodes(root.semanticsOwner.unmergedRootSemanticsNode).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
                .config[SemanticsActions.SetText].action!!(AnnotatedString(text))
            StartApp.settle(5)
        }
        type("login.phone", "13800138318")
        StartApp.click(controller, "获取验证码")
        type("login.code", BackendStandIn.smsCode("13800138318")!!)
        StartApp.click(controller, "登录")
        // The agreement dialog comes first (the agreement row is not ticked).
        StartApp.click(controller, "同意并继续")
        StartApp.settle()

        val session = runBlocking { SessionStore(app).snapshot() }
        var access = runBlocking { api.loadAccess(session.getAccessToken(), session.userId) }
        val deadline = System.currentTimeMillis() + 10_000
        while (access.task == null && System.currentTimeMillis() < deadline) {
            StartApp.settle(5)
            access = runBlocking { api.loadAccess(session.getAccessToken(), session.userId) }
        }
        assertTrue(access.needsGuide)
    }
}

/** A phone's root probe: its native library loaded and found no su binary (off a phone it cannot load, see M21). */
@Implements(RootBeerNative::class)
class PhoneRootProbe {
    @Implementation
    fun wasNativeLibraryLoaded(): Boolean = true

    @Implementation
    fun checkForRoot(paths: Array<Any>): Int = 0

    @Implementation
    fun setLogDebugMessages(enabled: Boolean): Int = 0
}

/** A phone's shell: no su or magisk on its PATH (the test machine's own PATH has su). */
@Implements(shell.CommandLine::class)
class PhoneShell {
    @Implementation
    fun use(name: String): Boolean = false
}
