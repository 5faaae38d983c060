/*
 * Holds shared, stateless lambdas for the settings screen: fixed content descriptions for
 * semantics blocks, a graphics-layer block that turns on clipping, and a Long handler.
 */
package com.bravador.ai.settings

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

val contactInfoSemantics: SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = "联系方式"
}

/**
 * Forwards every value unchanged to SettingsAvatarEditorRouteLambda.handleLong.
 */
val longHandler = { value: Long ->
    SettingsAvatarEditorRouteLambda.handleLong(value)
}

val uploadingSemantics: SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = "上传中"
}

val avatarSemantics: SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = "头像"
}

val avatarCropSemantics: SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = "拖动或缩放照片，调整圆形头像范围"
}

/**
 * With clip set, content drawn outside the layer's shape is cut off; that shape is a rectangle
 * unless another block sets it.
 */
val clipGraphicsLayer: GraphicsLayerScope.() -> Unit = {
    clip = true
}
