package com.bravador.ai.home.marketing

/** Any resolve call that gave no popup response: blank token, HTTP error, bad body or I/O error. */
public object MarketingPopupResolveFailure {
    override fun toString(): String = "Failure"
}
