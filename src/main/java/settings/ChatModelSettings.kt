package settings

/** The model picked for chat, as the capability controller reads it; the chat controller writes each pick here. */
object ChatModelSettings {
    @Volatile
    var selectedModel: String = "Default"
}
