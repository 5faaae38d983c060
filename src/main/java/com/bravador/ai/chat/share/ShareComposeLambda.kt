/*
 * Lets one class stand in for many three-argument function values: each instance holds one
 * captured value and a kind number, and invoke picks the branch for that kind. The composable
 * branches cast the first argument to a layout or animation scope and hand the second and third
 * arguments to renderComposable as the composer and change flags. Kind 3 writes the three
 * arguments into an offset state, and kinds 7 to 9 pass the call on to the captured dispatcher. A
 * captured value or argument of the wrong type for its kind throws ClassCastException at the cast,
 * and every call returns Unit.
 */
package com.bravador.ai.chat.share

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ResourceIds
import com.bravador.ai.inbox.InboxPalette
import com.bravador.ai.inbox.InboxListUiState
import com.bravador.ai.home.AnimatedOffsetState
import com.bravador.ai.home.marketing.MarketingPopupPayload
import com.bravador.ai.settings.SettingsAvatarEditorUiState
import kotlinx.coroutines.sync.b_2
import kotlinx.coroutines.sync.d_2
import kotlinx.coroutines.sync.g_2
import app.ui.dialog.PermissionPurposeBanner

/**
 * Function object shared by several composable contents and cancellation handlers:
 * [kind] selects the body and [captured] is the value that body works on.
 */
class ShareComposeLambda(
    val captured: Any?,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any {

    /**
     * Builds a kind 8 instance with the dispatcher as the captured value, so invoking it runs the
     * branch that works on d_2.
     */
    constructor(dispatcher: d_2, continuation: b_2) : this(dispatcher, 8)

    /**
     * The suppression covers the casts of captured, whose type depends on kind and is never
     * checked before the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // Kinds 0 to 8 have their own branch; any other value, negative ones included, reaches
        // else and must have captured a g_2.
        when (kind) {
            0 -> {
                // The preview shows only while this state holds a prepared image, and closing it
                // sets the state to null, so the next recomposition skips the preview.
                val shared = captured as MutableState<ChatSharePreparedImage?>
                val scope = p1 as BoxScope
                scope.renderComposable(p2, p3) {
                    val prepared = shared.value
                    if (prepared != null) {
                        // remember with no keys keeps one close lambda across recompositions; it
                        // always writes to the same state, because captured is fixed for this
                        // instance.
                        val onClose = remember { { shared.value = null } }
                        ChatShareImagePreview(
                            scope = scope,
                            file = prepared.file,
                            thumbnail = prepared.thumbnail,
                            onClose = onClose,
                        )
                    }
                }
            }
            1 -> {
                val currentPage = captured as MutableIntState
                val scope = p1 as RowScope
                scope.renderComposable(p2, p3) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The page index picks the label: 0 gives the second string, while 1 or
                        // any higher index gives the first.
                        Text(
                            text = if (currentPage.intValue >= 1) "我知道了" else "下一页",
                            color = Color.White,
                            fontWeight = FontWeight.ExtraBold,
                            fontSize = 18.sp,
                        )
                    }
                }
            }
            2 -> {
                val reminder = captured as MarketingPopupPayload
                val scope = p1 as RowScope
                scope.renderComposable(p2, p3) {
                    // The label is read from the payload on each composition, so a change to it
                    // shows only when this content recomposes.
                    Text(reminder.material.button.label, fontWeight = FontWeight.Medium, fontSize = 17.sp)
                }
            }
            3 -> {
                // The fields are written one at a time, so if p2 is not an Int, offsetX has
                // already changed before the cast fails.
                val mutable = captured as AnimatedOffsetState
                mutable.offsetX = p1 as Int
                mutable.offsetY = p2 as Int
                mutable.label = p3 as String
            }
            4 -> {
                val tone = captured as InboxPalette
                val scope = p1 as BoxWithConstraintsScope
                scope.renderComposable(p2, p3) {
                    // maxHeight is the height constraint that BoxWithConstraints passes to this
                    // content.
                    val maxHeight = scope.maxHeight
                    val scrollState = rememberScrollState()
                    // The minimum height of one viewport lets Center arrangement centre the
                    // message while the column can still scroll. For the offset, a 600dp height
                    // gives a floor of 48 − 300 = −252dp, so −190dp stays; a 400dp height gives a
                    // floor of −152dp, which replaces −190dp.
                    Column(
                        modifier = Modifier.fillMaxWidth().verticalScroll(scrollState).heightIn(min = maxHeight),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Shifted up by 190dp, but never so far that its centre rises above 48dp from the top.
                        Column(
                            modifier = Modifier.offset(y = (-190).dp.coerceAtLeast(48.dp + (-maxHeight) / 2)),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The icon has no content description and shares the palette's hint
                            // colour with the text below it.
                            Icon(
                                painter = painterResource(ResourceIds.inbox_empty_notification),
                                contentDescription = null,
                                modifier = Modifier.size(28.dp),
                                tint = tone.hintColor,
                            )
                            Text(
                                text = "暂未收到通知",
                                color = tone.hintColor,
                                fontWeight = FontWeight.Light,
                                fontSize = 15.sp,
                                lineHeight = 18.sp,
                            )
                        }
                    }
                }
            }
            5 -> {
                val state = captured as InboxListUiState
                val scope = p1 as RowScope
                scope.renderComposable(p2, p3) {
                    // Loading is checked first, so if both flags are true the spinner shows rather
                    // than the retry text.
                    if (state.isLoadingMore) {
                        CircularProgressIndicator(modifier = Modifier.size(24.dp))
                    } else {
                        Text(if (state.loadMoreFailed) "重试" else "加载更多")
                    }
                }
            }
            6 -> {
                val pending = captured as SettingsAvatarEditorUiState
                val scope = p1 as AnimatedVisibilityScope
                scope.renderComposable(p2, p3) {
                    // Once the pending request is cleared, this content renders nothing, even
                    // while its scope is still showing.
                    if (pending.pendingPermissionRequest != null) {
                        PermissionPurposeBanner.PurposeBanner(
                            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
                            title = "相机权限说明",
                            detail = "用于拍摄并设置你的头像，照片仅在你确认使用后上传",
                        )
                    }
                }
            }
            7 -> {
                val dispatcher = captured as ShareCallbackDispatcher
                // Only the first argument is used, and it must be a Throwable; the other two are
                // ignored.
                val token = p1 as Throwable
                dispatcher.invoke(token)
            }
            8 -> {
                val dispatcher = captured as d_2
                // The entry in d_2.h for this dispatcher is cleared before g is called with null,
                // in that order.
                d_2.h.set(dispatcher, null)
                dispatcher.g(null)
            }
            else -> {
                // c is called with no arguments, and all three invoke arguments are ignored.
                val dispatcher = captured as g_2
                dispatcher.c()
            }
        }
        // Every branch ends here, so callers get Unit back whatever the kind.
        return Unit
    }
}

/**
 * Runs the composable [content] on this receiver with the composer and change flags
 * that the caller handed in as the second and third arguments.
 */
@Suppress("UNCHECKED_CAST")
private fun <S> S.renderComposable(composer: Any?, changed: Any?, content: @Composable S.() -> Unit) {
    (content as (S, Composer, Int) -> Unit).invoke(this, composer as Composer, changed as Int)
}
