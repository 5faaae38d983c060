package com.bravador.ai.chat.share

/**
 * The untyped signature lets one class serve both the DisposableEffect factory and the AndroidView
 * factory. Callers cast the result.
 */
internal class ChatShareViewFactory(
    private val renderer: ChatShareImageRenderer,
    private val kind: Int,
) : (Any) -> Any {

    // Kind 0 yields the dispose handle for the renderer's DisposableEffect;
    // any other kind hands the renderer itself to AndroidView as its view.
    override operator fun invoke(arg: Any): Any {
        return when (kind) {
            0 -> ChatShareSelectionDialogOnDispose(renderer)
            else -> renderer.apply {
                setImportantForAccessibility(4) // IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            }
        }
    }
}
