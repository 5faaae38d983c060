package com.bravador.ai;

/**
 * The build's configuration values that the API classes read: the app's backend base URLs, with
 * the placeholder host the code uses.
 */
public final class BuildConfig {
    public static final String API_BASE_URL = "https://web.service.example";
    public static final String BASE_URL = "https://web.service.example";

    private BuildConfig() {
    }
}
