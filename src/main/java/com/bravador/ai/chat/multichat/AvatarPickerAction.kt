package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

// Kotlin class for lambda
class AvatarPickerAction(
    private val pickerLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Any?, *>,
    private val requestedState: MutableState<Boolean?>,
    private val caseIndex: Int
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            // --- Capture case: 0 ---
            0 -> {
                // The picker opens only while requestedState is false. A null value also
                // opens it.
                if (requestedState.value != true) pickerLauncher.launch("image/*")
            }
            // --- Capture case: 1 ---
            1 -> {
                if (requestedState.value != true) pickerLauncher.launch("image/*")
            }
            else -> {
                // requestedState is cleared before launching, and the request limits the photo
                // picker to images.
                requestedState.value = null
                pickerLauncher.launch(androidx.activity.result.PickVisualMediaRequest(androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        }
    }
}
