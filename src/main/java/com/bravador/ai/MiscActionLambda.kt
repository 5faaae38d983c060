/*
 * One callable that runs one of several small UI actions chosen by kind, holding its inputs in two
 * untyped slots that each branch casts back. The secondary constructors fill the slots for the
 * pinch trace (kind 0) and the status-bar case (kind 4); kinds 1 to 3 need the primary constructor
 * with matching values, or the casts throw. Kind 0 returns a log string, and every other branch
 * returns Unit.
 */
package com.bravador.ai

import android.content.Context
import android.view.Window
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.core.view.WindowCompat
import com.bravador.ai.home.HomeWebBrowserPinchDestination
import com.bravador.ai.ui.screens.shopping.ShoppingLandingDestination
import java.util.Locale

// Small actions picked by kind; the pinch case returns a diagnostic message instead of Unit.
class MiscActionLambda(
    private val flag: Boolean,
    private val first: Any?,
    private val second: Any?,
    private val kind: Int,
) : () -> Any {
    /**
     * The window goes in the first slot and the state in the second, matching the casts in the
     * else branch.
     */
    constructor(window: Window?, flag: Boolean, state: MutableState<*>) : this(flag, window, state, 4)

    constructor(
        destination: HomeWebBrowserPinchDestination,
        pinchController: HomeWebBrowserPinchController,
        performed: Boolean,
    ) : this(performed, destination, pinchController, 0)

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val destination = first as HomeWebBrowserPinchDestination
                val pinchController = second as HomeWebBrowserPinchController
                // Locale.ROOT keeps the lowercasing independent of the device language.
                val destinationName = destination.name.lowercase(Locale.ROOT)
                // Locale.US fixes a dot separator and three decimals, so a progress of 0.4567
                // prints as 0.457.
                val progress = String.format(Locale.US, "%.3f", pinchController.pinchProgress)
                val traceId = pinchController.captureDeadline
                val message = "pinch destination haptic destination=$destinationName progress=$progress performed=${flag} trace=$traceId"
                message
            }
            1 -> {
                val launcher = first as ActivityResultLauncher<Array<String>>
                val ctx = second as Context
                // When flag is true, the picker opens filtered to image MIME types; when false,
                // only a toast is shown and nothing is launched.
                if (flag) {
                    launcher.launch(arrayOf("image/*"))
                } else {
                    Toast.makeText(ctx, "最多上传 6 张图片", Toast.LENGTH_SHORT).show()
                }
                Unit
            }
            2 -> {
                val callback1 = first as () -> Any?
                val callback2 = second as () -> Any?
                if (!flag) {
                    callback1.invoke()
                }
                callback2.invoke()
                Unit
            }
            3 -> {
                val focusManager = first as FocusManager
                val callback = second as () -> Any?
                if (flag) {
                    focusManager.clearFocus(force = false)
                } else {
                    callback.invoke()
                }
                Unit
            }
            else -> {
                val window = first as Window?
                val cat = second as MutableState<ShoppingLandingDestination>
                // The status bar appearance is left alone when there is no window or the current
                // destination is Cashback.
                if (window != null && cat.value != ShoppingLandingDestination.Cashback) {
                    val controller = WindowCompat.getInsetsController(window, window.decorView)
                    controller.isAppearanceLightStatusBars = !flag
                }
                Unit
            }
        }
    }
}
