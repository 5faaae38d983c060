package com.bravador.ai

import android.content.Context
import com.bravador.ai.auth.PhoneLoginResponse
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.TokenRefreshResponse
import com.bravador.ai.home.signInAtStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

/**
 * S13: leaving the app from the home (the user's leave hint) enters picture-in-picture while the home's video player
 * reports playback, and not otherwise. The player reports through the setHomeVideoPlayerActive callback MainActivity
 * hands MainAppContent (on to the home container); here the report is made on the flag that callback sets.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class S13PictureInPictureTest {
    @Test
    fun leavingWhilePlayingEntersPictureInPicture() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE)
            .edit().putBoolean("privacy_consent_accepted", true).commit()
        val (token, userId) = signInAtStandIn("13800001313")
        runBlocking {
            SessionStore(app).saveLogin(
                PhoneLoginResponse(userId = userId, accessToken = token, refreshToken = "", expiresIn = 3600),
                TokenRefreshResponse(accessToken = token, refreshToken = "", expiresIn = 3600),
            )
        }
        val controller = StartApp.launch()
        StartApp.settle()
        val activity = controller.get()
        assertEquals(StartupDestination.Home, activity.startupDestinationState().value)

        controller.userLeaving()
        assertFalse(activity.isInPictureInPictureMode)

        ReflectionHelpers.setField(activity, "isHomeVideoPlayerActive", true)
        controller.userLeaving()
        assertTrue(activity.isInPictureInPictureMode)
    }
}
