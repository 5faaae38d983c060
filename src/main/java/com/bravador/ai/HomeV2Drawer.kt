package com.bravador.ai

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.ChatUiState
import com.bravador.ai.home.DrawerAccountFooter
import com.bravador.ai.home.DrawerSidebarHeader
import com.bravador.ai.home.HomeDrawerHistoryEmptyState
import com.bravador.ai.home.HomeDrawerPinnedIcon
import com.bravador.ai.homev2.container.presentation.SessionStateCallback
import com.bravador.ai.settings.DailySignInSettingsState
import com.bravador.ai.user.UserProfile

/** The drawer list's requests to the home host's history (HomeV2DrawerActions.live runs them). */
sealed interface HomeV2DrawerEvent {
    /** The search field's text as typed; a blank one lists the account's chats again. */
    data class Search(val query: String) : HomeV2DrawerEvent
    /** The list's end showed: the next page (of the search while one runs). */
    data object LoadMore : HomeV2DrawerEvent
    data class Rename(val session: ChatSession, val title: String) : HomeV2DrawerEvent
}

/**
 * The home's sidebar drawer (H2), as HomeV2DrawerPresentation calls it: every action comes wrapped by the
 * presentation (tracked, run while the drawer is idle, closing it). Under the header (搜索, 新建对话) stand the search
 * field and the account's chats from [chatState]'s history (newest first, pinned first; 置顶/取消置顶, 重命名, 删除;
 * a chat still generating shows 生成中), the next page once the list's end shows; then the entries (群聊, 省钱,
 * 会员计划 with [memberPlanName], the daily sign-in row, 放松一下, 学生认证, 邀请有礼 while [onOpenReferralCoupon] is
 * given) and the account footer (设置, 通知 with [unreadNoticeCount]). [onRenameStarted] holds the chat being renamed
 * and its title field. The list's scroll position goes back to [historyIndex]/[historyOffset] and is reported
 * through [onHistoryScrolled]; back closes the drawer.
 */
@Composable
internal fun HomeV2Drawer(
    progress: State<Float>,
    profile: UserProfile,
    chatState: ChatUiState,
    generatingSessionIds: Set<String>,
    width: Float,
    memberPlanName: String?,
    signInSettings: DailySignInSettingsState,
    unreadNoticeCount: Int,
    onRequestLogin: () -> Any?,
    onNewChat: () -> Any?,
    onOpenSession: (ChatSession) -> Unit,
    onOpenMultiChat: () -> Any?,
    onOpenSavings: () -> Any?,
    onOpenSearch: () -> Any?,
    onOpenSettings: () -> Any?,
    onOpenStudentVerification: () -> Any?,
    onOpenInbox: () -> Any?,
    onOpenMembershipPlan: () -> Any?,
    onDailySignIn: () -> Any?,
    onOpenRelax: () -> Any?,
    onHistoryEvent: (HomeV2DrawerEvent) -> Unit,
    onClose: () -> Unit,
    onPin: (ChatSession) -> Unit,
    onUnpin: (ChatSession) -> Unit,
    onRenameStarted: SessionStateCallback,
    onDelete: (ChatSession) -> Unit,
    historyIndex: Int,
    historyOffset: Int,
    historyKey: String?,
    onHistoryScrolled: (Int, Int, String?) -> Unit,
    modifier: Modifier,
    isSaving: MutableState<Boolean>,
    onOpenReferralCoupon: (() -> Any?)?,
    isStudent: Boolean,
) {
    BackHandler { onClose() }
    val query = remember { mutableStateOf("") }
    val searchFocus = remember { FocusRequester() }
    @Suppress("UNCHECKED_CAST")
    val renaming = onRenameStarted.firstState as MutableState<ChatSession?>
    @Suppress("UNCHECKED_CAST")
    val newTitle = onRenameStarted.secondState as MutableState<String>
    val history = chatState.history
    LaunchedEffect(query.value) { onHistoryEvent(HomeV2DrawerEvent.Search(query.value)) }
    // The list stands where it was left (the key names the chat that stood first).
    val scroll = rememberScrollState(if (historyIndex == 0 && historyKey == history.sessions.firstOrNull()?.id) historyOffset else 0)
    val atEnd by remember { derivedStateOf { scroll.value >= scroll.maxValue } }
    LaunchedEffect(atEnd, history.page, history.isLoading) {
        if (atEnd && history.page > 0) onHistoryEvent(HomeV2DrawerEvent.LoadMore)
    }
    LaunchedEffect(scroll.value) { onHistoryScrolled(0, scroll.value, history.sessions.firstOrNull()?.id) }
    val row = Modifier.fillMaxWidth().padding(vertical = 10.dp)
    Column(modifier.width(width.dp).background(Color.White).graphicsLayer { alpha = progress.value }) {
        Column(Modifier.weight(1f).fillMaxWidth().padding(16.dp).verticalScroll(scroll)) {
            DrawerSidebarHeader(
                onOpenSearch = { searchFocus.requestFocus(); onOpenSearch() },
                onOpenNewChat = { onNewChat() },
            )
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                placeholder = { Text("搜索") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().focusRequester(searchFocus),
            )
            history.error?.let { Text(it, color = Color(0xFFD93025), modifier = Modifier.padding(vertical = 8.dp)) }
            val loaded = history.sessions.takeIf { history.page > 0 }
            if (loaded != null && loaded.isEmpty()) HomeDrawerHistoryEmptyState(Modifier.padding(vertical = 12.dp))
            loaded.orEmpty().forEach { session ->
                if (renaming.value?.id == session.id) {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(value = newTitle.value, onValueChange = { newTitle.value = it }, singleLine = true, modifier = Modifier.weight(1f))
                        Text("确定", fontSize = 14.sp, color = Color(0xFF1A73E8), modifier = Modifier.clickable {
                            // A refused title shows as the list's error.
                            onHistoryEvent(HomeV2DrawerEvent.Rename(session, newTitle.value))
                            renaming.value = null
                        }.padding(horizontal = 8.dp, vertical = 10.dp))
                    }
                } else Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    val pinned = session.pinned == true
                    if (pinned) HomeDrawerPinnedIcon(Color(0xFF202124), Modifier.padding(end = 6.dp).size(12.dp))
                    Text(session.title, fontSize = 16.sp, color = Color(0xFF202124), maxLines = 1, modifier = Modifier.weight(1f).clickable {
                        onOpenSession(session)
                    }.padding(vertical = 10.dp))
                    if (session.id in generatingSessionIds) Text("生成中", fontSize = 12.sp, color = Color(0xFF5F6673))
                    Text(if (pinned) "取消置顶" else "置顶", fontSize = 14.sp, color = Color(0xFF5F6673), modifier = Modifier.clickable {
                        if (pinned) onUnpin(session) else onPin(session)
                    }.padding(horizontal = 8.dp, vertical = 10.dp))
                    Text("重命名", fontSize = 14.sp, color = Color(0xFF5F6673), modifier = Modifier.clickable {
                        onRenameStarted(session)
                    }.padding(horizontal = 8.dp, vertical = 10.dp))
                    Text("删除", fontSize = 14.sp, color = Color(0xFFCF4C44), modifier = Modifier.clickable {
                        onDelete(session)
                    }.padding(horizontal = 8.dp, vertical = 10.dp))
                }
            }
        }
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            if (profile.userId.isNullOrBlank()) Text("登录", fontSize = 15.sp, modifier = row.clickable { onRequestLogin() })
            Text("群聊", fontSize = 15.sp, modifier = row.clickable { onOpenMultiChat() })
            Text("省钱", fontSize = 15.sp, modifier = row.clickable { onOpenSavings() })
            Text(listOfNotNull("会员计划", memberPlanName).joinToString(" · "), fontSize = 15.sp, modifier = row.clickable { onOpenMembershipPlan() })
            signInSettings.statusText().takeIf { it.isNotEmpty() }?.let { Text(it, fontSize = 15.sp, modifier = row.clickable { onDailySignIn() }) }
            Text("放松一下", fontSize = 15.sp, modifier = row.clickable { onOpenRelax() })
            Text(if (isStudent) "学生认证 · 已认证" else "学生认证", fontSize = 15.sp, modifier = row.clickable { onOpenStudentVerification() })
            onOpenReferralCoupon?.let { open -> Text("邀请有礼", fontSize = 15.sp, modifier = row.clickable { open() }) }
        }
        DrawerAccountFooter(
            profile, unreadNoticeCount,
            onOpenSettings = { onOpenSettings() },
            onOpenMessageInbox = { onOpenInbox() },
            modifier = Modifier.padding(bottom = 12.dp),
        )
    }
}
