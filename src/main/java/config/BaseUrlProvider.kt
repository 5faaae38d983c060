package config

/**
 * The base URL of the app's backend (the placeholder host the code uses).
 */
object BaseUrlProvider {
    fun baseUrl(): String = "https://web.service.example"
}
