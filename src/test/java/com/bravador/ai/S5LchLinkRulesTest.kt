package com.bravador.ai

import android.content.Intent
import android.net.Uri
import com.bravador.ai.home.extractAttributionChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** S5 rules: only a home deep link carries a channel, and only a valid lch value counts. */
@RunWith(RobolectricTestRunner::class)
class S5LchLinkRulesTest {
    @Test
    fun lchIsReadFromHomeLinksOnly() {
        assertEquals("partner_01", extractAttributionChannel("bravador://home?from=ad&lch=partner_01"))
        assertNull(extractAttributionChannel("bravador://home?lch=bad%20value!"))
        assertNull(extractAttributionChannel("https://www.app-host.example/?lch=partner_01"))

        val request = Intent(Intent.ACTION_VIEW, Uri.parse("bravador://home?lch=partner_01")).toDeepLinkIntentRequest()!!
        assertEquals(true, request.hasLchParameter)
        assertEquals(true, request.hasValidLchAttribution)
        assertNull(Intent(Intent.ACTION_VIEW, Uri.parse("bravador://other?lch=x")).toDeepLinkIntentRequest())
    }
}
