package com.bravador.ai.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The Kotlin forms of ChatImageTemplateCategory.java / ChatImageTemplateGenerationMode.java (decompiled serializable
// enums that javac cannot build): same constants, wire names and apiValue.

@Serializable
enum class ChatImageTemplateCategory(val apiValue: String) {
    @SerialName("portrait") Portrait("portrait"),
    @SerialName("photography") Photography("photography"),
    @SerialName("illustration") Illustration("illustration"),
    @SerialName("3d") ThreeDimensional("3d"),
    @SerialName("design") Design("design"),
    @SerialName("other") Other("other"),
}

@Serializable
enum class ChatImageTemplateGenerationMode(val apiValue: String) {
    @SerialName("text_to_image") TextToImage("text_to_image"),
    @SerialName("image_to_image") ImageToImage("image_to_image"),
}
