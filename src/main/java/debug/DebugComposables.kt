package debug

/**
 * The environment the debug settings choose: the backend's base URL (production, the placeholder
 * host the code uses). The debug settings content itself is AndroidDebugRuntime.SettingsDebugContent.
 */
object DebugComposables {
    fun baseUrl(): String = "https://web.service.example"

    fun backendBaseUrl(): String = baseUrl()
}
