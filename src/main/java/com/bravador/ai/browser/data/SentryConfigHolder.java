/*
 * Builds one shared ChatSourceLogger when the class loads and exposes it as a public static
 * constant.
 */
package com.bravador.ai.browser.data;

import com.bravador.ai.auth.carrier.ui.CarrierLoginLambda;

import logging.ChatSourceLogger;

public abstract class SentryConfigHolder {
    public static final ChatSourceLogger chatSourceLogger = io.sentry.config.a_2.b(new CarrierLoginLambda(4));
}
