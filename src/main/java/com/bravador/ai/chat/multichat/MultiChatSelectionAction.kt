/*
 * Runs one of three click actions chosen by caseIndex. The untyped captures store, modelName and
 * onDone are cast to the types each case needs, and a wrong type throws. The actions are clearing
 * a model's nickname, copying a text state and raising a flag, and checking a chat selection.
 */
package com.bravador.ai.chat.multichat

// Kotlin class for lambda
class MultiChatSelectionAction(
    private val store: Any,
    private val caseIndex: Int,
    private val modelName: Any,
    private val onDone: Any
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            // --- Capture case: 0 ---
            0 -> {
                val storeLocal = store as MultiChatModelProfileStore
                val modelNameLocal = modelName as String
                val onDoneLocal = onDone as () -> Unit
                run {
            // Reads the profile by the raw name, clears its nickname and saves it under the
            // normalized name, then calls onDone.
            storeLocal.save(MultiChatModels.normalizeModelName(modelNameLocal), storeLocal.profile(modelNameLocal).copy(nickname = null))
            onDoneLocal()
        }
            }
            // --- Capture case: 1 ---
            1 -> {
                val storeLocal = store as androidx.compose.runtime.MutableState<String>
                val modelNameLocal = modelName as androidx.compose.runtime.MutableState<String>
                val onDoneLocal = onDone as androidx.compose.runtime.MutableState<Boolean>
                run {
            // Copies the text in store into modelName's state, then sets the Boolean state to
            // true.
            modelNameLocal.value = storeLocal.value
            onDoneLocal.value = true
        }
            }
            // --- Capture case: 2 ---
            else -> {
                val storeLocal = store as List<String>
                val modelNameLocal = modelName as (List<String>) -> Unit
                val onDoneLocal = onDone as androidx.compose.runtime.MutableState<String?>
                run {
            // A list of 2 to 5 models goes to the callback. Any other size, including empty, puts
            // the fixed error message into the error state instead.
            val err = if (storeLocal.size in 2..5) null else "请选择2-5个模型进行对话"
            if (err == null) modelNameLocal(storeLocal) else onDoneLocal.value = err
        }
            }
        }
    }
}
