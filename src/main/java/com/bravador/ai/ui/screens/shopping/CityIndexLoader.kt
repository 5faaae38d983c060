package com.bravador.ai.ui.screens.shopping

import android.content.Context
import com.bravador.ai.shopping.CityMatcher
import kotlin.reflect.y_2
import kotlinx.coroutines.CoroutineScope

class CityIndexLoader(private val context: Context) : suspend (CoroutineScope) -> CityMatcher {
    /**
     * Runs on whatever dispatcher invokes it; the refresh below uses IO.
     */
    override suspend fun invoke(scope: CoroutineScope): CityMatcher = y_2.w(context)
}
