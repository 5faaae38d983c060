package com.bravador.ai.promotion

import api.ApiClient
import com.bravador.ai.analytics.DeviceIdProvider

/** The device id the promotion API sends as unique-uuid: the analytics device id of the application context MainActivity registers. */
internal object AppEnvironment {
    fun deviceId(): String = ApiClient.appContext.get()?.let { DeviceIdProvider(it).getDeviceId() }.orEmpty()
}
