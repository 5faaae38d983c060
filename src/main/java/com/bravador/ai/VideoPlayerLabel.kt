/*
 * Function object that can be passed wherever a (String, Bitmap) -> Unit is expected. Each call
 * forwards the tab id and bitmap, along with the held home state, bitmap maps, scope and snapshot
 * store, to AppUiUtils.storeTabBitmap.
 */
package com.bravador.ai

import android.graphics.Bitmap
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.home.HomeWebBrowserState
import kotlinx.coroutines.CoroutineScope

class VideoPlayerLabel(
    val homeState: HomeWebBrowserState,
    val tabBitmaps: SnapshotStateMap<String, Bitmap?>,
    val tabBitmapsLoading: SnapshotStateMap<String, Boolean>,
    val scope: CoroutineScope,
    val bitmapCache: HomeWebBrowserSnapshotStore,
) : (String, Bitmap) -> Unit {
    override fun invoke(tabId: String, bitmap: Bitmap) {
        AppUiUtils.storeTabBitmap(homeState, tabBitmaps, tabBitmapsLoading, scope, bitmapCache, tabId, bitmap)
    }
}
