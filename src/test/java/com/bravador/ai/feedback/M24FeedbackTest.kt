package com.bravador.ai.feedback

import stubs.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M24: a complaint with a contact and image ids is sent (signed out: no Authorization) and answered with a feedback id. */
@RunWith(RobolectricTestRunner::class)
class M24FeedbackTest {
    @Test
    fun submitsAComplaint() = runBlocking {
        BackendStandIn.ensureStarted()
        val result = FeedbackApi().submit(
            accessToken = "",
            text = "  页面打不开  ",
            type = 1,
            fileIds = listOf("file-1", "file-2"),
            contactAllowed = true,
            contact = "me@mail.example",
            contactType = FeedbackContactType.Email,
        )
        assertTrue(result.message, result.isSuccess)
        assertTrue(result.feedbackId!!.isNotBlank())
    }

    @Test
    fun blankFeedbackIsRefused() = runBlocking {
        BackendStandIn.ensureStarted()
        val result = FeedbackApi().submit("", "   ", 2, emptyList(), false, "", FeedbackContactType.Email)
        assertFalse(result.isSuccess)
    }
}
