/*
 * Saves the image at the given URL to the photo library, clears the save state's loaded flag, then
 * shows a toast chosen by the save result.
 */
package com.bravador.ai.homev2.container.actions

import com.bravador.ai.chat.ChatImagePhotoSaveResult

internal class SaveImagePreviewLambda(
    private val owner: HomeV2NoticeActions,
    private val imageUrl: String
) {
    suspend operator fun invoke() {
        val saveResult = owner.imagePhotoLibrarySaver.save(imageUrl)
        owner.saveState.isLoaded.value = false
        val toastMessage = when (saveResult) {
            ChatImagePhotoSaveResult.Success -> "图片已保存到系统相册"
            ChatImagePhotoSaveResult.Unavailable -> "图片暂无法保存"
            ChatImagePhotoSaveResult.Failed -> "图片保存失败，请重试"
        }
        owner.showNotice(toastMessage)
    }
}
