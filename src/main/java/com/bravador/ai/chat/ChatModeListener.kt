/*
 * One callback type whose behavior is picked by kind: 0 handles a multi-model pick list, 1 selects
 * a single model, and any other value passes a ChatExecutionMode to owner.onModeChange. The
 * argument is cast unchecked, so callers must pass the type that matches kind.
 */
package com.bravador.ai.chat

internal class ChatModeListener(
    private val owner: ModelSelectionSheetState,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(mode: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val selection = mode as List<String>
                val sheet = owner.currentSheet()
                if (sheet != null) {
                    // Multi-selection only applies to conversation mode with 2 to 5 picks.
                    val multiSelectSheet =
                        sheet.takeIf { it.multiSelect != null && it.mode == ChatExecutionMode.Conversation }
                    // A pick of 1 or 6 models, or a sheet without multiSelect or onMultiSelect, is
                    // ignored and the sheet stays open.
                    if (multiSelectSheet != null && selection.size in 2..5) {
                        val callback = multiSelectSheet.onMultiSelect
                        if (callback != null) {
                            // The pending selection is cleared before the callback runs and the
                            // sheet is dismissed.
                            owner.updateSheet(multiSelectSheet.copy(pendingSelection = null))
                            callback.invoke(selection.toList())
                            owner.dismiss()
                        }
                    }
                }
            }

            1 -> owner.selectModel(mode as ChatModelOption, false)

            2 -> owner.onModeChange(mode as ChatExecutionMode)

            else -> owner.onModeChange(mode as ChatExecutionMode)
        }
    }
}
