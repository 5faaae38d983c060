/*
 * Bundles the editor's action callbacks into one value; the retry and the three voice
 * cancel/move/end handlers take an untyped argument, and the rest take none.
 */
package com.bravador.ai.homev2.input

data class HomeV2EditorActions(
    val plus: () -> Unit,
    val model: () -> Unit,
    val retryAttachment: (Any?) -> Unit,
    val voiceStart: () -> Unit,
    val voiceCancel: (Any?) -> Unit,
    val voiceMove: (Any?) -> Unit,
    val voiceEnd: (Any?) -> Unit,
    val voiceTap: () -> Unit,
    val send: () -> Unit,
    val meituan: () -> Unit,
    val skills: () -> Unit,
    val finance: () -> Unit,
    val creativeImage: () -> Unit,
    val shopping: () -> Unit,
)
