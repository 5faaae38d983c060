package config

/**
 * The runtime's service addresses: the chat service's base URL (the placeholder host the code uses).
 */
object AppRuntime {
    fun chatBaseUrl(): String = "https://web.chat.example"
}
