/*
 * Packs many small two-argument callbacks for the home web browser into one class, with kind
 * choosing the behaviour. Kinds 0–10 only cast their arguments and return Unit, except kinds 2 and
 * 7, which answer a file chooser request. Kinds 11–18 run a composable body through composeRename,
 * and any other kind returns a bookmark id. The content lambda switches on the same kind, so an
 * instance built for one kind renders and acts only as that kind.
 */
package com.bravador.ai.home.webbrowser

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bravador.ai.ResourceIds
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.themedColor

class HomeWebBrowserLambda7(
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    /**
     * In every branch a wrong argument type throws ClassCastException from the cast, even where
     * the value is otherwise unused.
     */
    override fun invoke(a: Any?, b: Any?): Any {
        return when (kind) {
            0 -> {
                a as String
                b as ChatWebPreviewLoadError
                Unit
            }

            1 -> {
                a as String
                b as Bitmap
                Unit
            }

            2 -> {
                val callback = a as ValueCallback<Array<Uri>>
                b as WebChromeClient.FileChooserParams?
                callback.onReceiveValue(null)
                true
            }

            3 -> {
                a as String
                b as Bitmap?
                Unit
            }

            4 -> {
                a as String
                b as Float
                Unit
            }

            5 -> {
                a as String
                b as ChatWebPreviewLoadError
                Unit
            }

            6 -> {
                a as String
                b as Bitmap
                Unit
            }

            7 -> {
                val callback = a as ValueCallback<Array<Uri>>
                b as WebChromeClient.FileChooserParams?
                callback.onReceiveValue(null)
                true
            }

            8 -> {
                a as String
                b as Bitmap?
                Unit
            }

            9 -> {
                a as String
                b as Float
                Unit
            }

            10 -> {
                a as Float
                b as Float
                Unit
            }

            // Kinds 11–18 share one path here; what they show differs only through the kind check
            // inside content.
            11 -> composeRename(a, b)
            12 -> composeRename(a, b)
            13 -> composeRename(a, b)
            14 -> composeRename(a, b)
            15 -> composeRename(a, b)
            16 -> composeRename(a, b)
            17 -> composeRename(a, b)
            18 -> composeRename(a, b)
            else -> {
                // Fallback for every other kind: the Int is ignored and the bookmark's id is
                // returned, so (3, item) yields item.id.
                a as Int
                val item = b as HomeWebBrowserBookmarkItem
                item.id
            }
        }
    }

    /**
     * Expects a to be the Composer and b the changed-flags Int, and returns Unit whatever the body
     * returns.
     */
    private fun composeRename(a: Any?, b: Any?): Any {
        // A composable lambda is compiled to a function of (Composer, changed flags).
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Any?).invoke(a as Composer, b as Int)
        return Unit
    }

    /**
     * Kinds 13 and 14 draw the same label, and a kind outside 11–18 emits nothing.
     */
    private val content: @Composable () -> Unit = {
        when (kind) {
            11 -> {
                Icon(
                    imageVector = Icons.Outlined.Edit,
                    contentDescription = "重命名"
                )
            }
            12 -> {
                Text(text = "请输入有效文件名，不能包含路径或特殊字符")
            }
            13 -> {
                Text(text = "文件名")
            }
            14 -> {
                Text(text = "文件名")
            }
            15 -> {
                Icon(
                    imageVector = Icons.Filled.MoreHoriz,
                    contentDescription = "更多"
                )
            }
            16 -> {
                Text(text = "搜索妙招")
            }
            // Folder icon fixed at 19 dp and tinted with the colour pair passed to themedColor.
            17 -> {
                Icon(
                    painter = painterResource(ResourceIds.web_bookmarks_folder_custom),
                    contentDescription = null,
                    modifier = Modifier.size(19.dp),
                    tint = themedColor("#111217", "#F7F8F8")
                )
            }
            18 -> {
                Text(text = "翻译为")
            }
        }
    }
}
