package com.bravador.ai.savings

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Feeds a partner platform's order to the backend stand-in, as its order feed would. */
internal fun feedOrder(mobile: String, json: String) {
    OkHttpClient().newCall(Request.Builder().url("https://web.example/__stand-in/savings-orders?mobile=$mobile")
        .post(json.toRequestBody("application/json".toMediaType())).build()).execute().use { check(it.isSuccessful) }
}

internal fun order(provider: String, no: String, createdAt: String, title: String) =
    """{"provider":"$provider","order_no":"$no","source_created_at":"$createdAt","reward_status":"pending","reward_amount_fen":120,"order_title":"$title","order_status":"paid"}"""
