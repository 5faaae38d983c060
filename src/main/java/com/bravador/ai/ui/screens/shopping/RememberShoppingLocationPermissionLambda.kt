/*
 * Builds a suspend check for coarse location permission: true when already granted, false when no
 * activity is found or a rationale should be shown, otherwise the answer from the supplied launch
 * lambda.
 */
package com.bravador.ai.ui.screens.shopping

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bravador.ai.chat.findActivity

internal fun rememberShoppingLocationPermissionLambda(
	context: Context,
	launch: suspend () -> Boolean,
): suspend () -> Boolean = {
	val activity = context.findActivity()
	val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
	if (granted) {
		// Once the permission is granted, launch is never called.
		true
	} else {
		// Without an activity, or when a rationale should be shown, no request is made.
		val suppressRequest =
			activity == null ||
				ActivityCompat.shouldShowRequestPermissionRationale(
					activity,
					Manifest.permission.ACCESS_COARSE_LOCATION,
				)
		if (suppressRequest) {
			false
		} else {
			// The caller's answer is returned as is.
			launch()
		}
	}
}
