package com.bravador.ai.auth

/**
 * MainActivity and the carrier login screen name the auth client AuthApi; it is BravadorAuthApi.
 */
typealias AuthApi = BravadorAuthApi
