/*
 * As a ComponentCallbacks2, reacts to every trim-memory level and to low-memory alike by setting
 * the coordinator's lowMemory flag and calling clearAll; configuration changes are ignored.
 */
package com.bravador.ai.chat

import android.content.ComponentCallbacks2
import android.content.res.Configuration

/**
 * 内存压力监听器，用于在系统内存不足时自动清理资源
 */
class MemoryPressureObserver(
    private val host: MermaidRenderCoordinator
) : ComponentCallbacks2 {
    override fun onTrimMemory(level: Int) {
        host.lowMemory = true
        host.clearAll()
    }

    @Deprecated("Deprecated in Java")
    override fun onLowMemory() {
        host.lowMemory = true
        host.clearAll()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {}
}
