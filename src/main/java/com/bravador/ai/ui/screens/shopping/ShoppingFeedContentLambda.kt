/*
 * One composable class fills five small UI slots chosen by kind, casting captured to the type each
 * slot needs: kinds 0 and 1 decorate text fields, 2 and 3 draw city headings and labels, and any
 * other kind shows a refresh label from the search state. A kind paired with the wrong captured
 * type throws ClassCastException when invoked.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.shopping.ProductSearchState
import com.bravador.ai.themedColor

internal class ShoppingFeedContentLambda(
    private val captured: Any,
    private val kind: Int,
) : @Composable (Any?) -> Unit {
        @Composable
        override operator fun invoke(receiver: Any?) {
            // receiver is the inner text field only for kinds 0 and 1; the other kinds ignore it.
            when (kind) {
                0 -> {
                val query = captured as String
                    val innerTextField = receiver as @Composable () -> Unit
                    // Placeholder drawn under the text field while it is empty
            Box(Modifier, contentAlignment = Alignment.TopStart) {
            // The placeholder appears only while query is empty, but innerTextField is called in
            // every state.
            if (query.isEmpty()) Text("粘贴京东商品链接或分享文案", color = themedColor("#C6C6C8", "#64646C"), fontSize = 17.sp, letterSpacing = 0.sp)
                innerTextField()
        }
                }
                1 -> {
                val query = captured as String
                    val innerTextField = receiver as @Composable () -> Unit
            Box(Modifier, contentAlignment = Alignment.TopStart) {
            if (query.isEmpty()) Text("城市名称、拼音或首字母", color = themedColor("#C6C6C8", "#64646C"), fontSize = 13.sp)
                innerTextField()
        }
                }
                2 -> {
                val city = captured as String
            Spacer(Modifier.height(16.dp))
        // A 16 dp spacer precedes the title, which is drawn with tight = true.
        CitySectionTitle(city, tight = true)
                }
                3 -> {
                val city = captured as String
            Text(city, Modifier)
                }
                else -> {
                val state = captured as ProductSearchState
            // The label shows the loading text while state.refreshing is true and the refresh text
            // otherwise.
            Text(if (state.refreshing) "正在加载…" else "刷新商品", Modifier)
                }
            }
        }
    }
