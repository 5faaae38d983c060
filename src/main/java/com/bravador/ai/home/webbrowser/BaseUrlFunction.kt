/*
 * Binds a DebugComposables receiver into a () -> String value named baseUrl; calling it returns a
 * constant string.
 */
package com.bravador.ai.home.webbrowser

import debug.DebugComposables
import kotlin.jvm.internal.FunctionReferenceImpl

private class BaseUrlFunction(
    receiver: DebugComposables,
) : FunctionReferenceImpl(0, receiver, DebugComposables::class.java, "baseUrl", "baseUrl()Ljava/lang/String;", 0), () -> String {
  override operator fun invoke(): String {
    // A receiver of another type throws ClassCastException here.
    receiver as DebugComposables
    // The receiver's base URL is a fixed address.
    return "https://web.homebrowser.example"
  }
}
