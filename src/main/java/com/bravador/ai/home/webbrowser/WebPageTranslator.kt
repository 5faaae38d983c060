package com.bravador.ai.home.webbrowser

/** Translates one piece of page text into targetLanguage for the signed-in user. */
interface WebPageTranslator {
    suspend fun translate(text: String, targetLanguage: String, accessToken: String): String
}

/** The app's page translation client (BravadorAppContent, WebBrowserServices) is WebPageTranslationApi. */
typealias WebPageTranslationClient = WebPageTranslationApi
