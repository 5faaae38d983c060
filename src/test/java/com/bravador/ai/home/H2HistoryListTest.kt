package com.bravador.ai.home

import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.MainActivity
import com.bravador.ai.StartApp
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * H2 (history): the drawer lists the account's chats, searches them, opens one into the home, renames and deletes it;
 * "新建对话" starts an empty chat; its footer holds the settings entry and the inbox's unread badge.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A tall screen: the chat screen's message list is lazy and only composes what is on screen.
@Config(qualifiers = "h1600dp")
class H2HistoryListTest {
    @Test
    fun drawerHistoryOpensAChat() {
        val controller = launchHome("13800001102")
        fun type(text: String) = nodes(controller).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        fun openDrawer() = clickDescribed(controller, "打开侧边栏")

        type("北京今天天气 H2")
        StartApp.click(controller, "发送")
        StartApp.settle(60)
        type("上海明天 H2")
        StartApp.click(controller, "发送")
        StartApp.settle(60)

        openDrawer()
        // The header's "新建对话" button (an icon with its description).
        clickDescribed(controller, "新建对话")
        assertFalse(StartApp.screenTexts(controller).any { it.startsWith("北京今天天气 H2") })

        openDrawer()
        val listed = StartApp.screenTexts(controller)
        assertTrue(listed.toString(), "北京今天天气 H2" in listed)
        // The account footer: the settings entry, and the inbox with the new account's unread welcome message.
        assertTrue(listed.toString(), "[desc] 设置" in listed && "[desc] 通知，未读" in listed)
        // The search field is the drawer's (drawn over the composer, so the first edit field after the composer).
        val fields = nodes(controller).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        fields.last().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("没有这个对话"))
        StartApp.settle(20)
        assertTrue(StartApp.screenTexts(controller).toString(), "暂无历史对话" in StartApp.screenTexts(controller))
        fields.last().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(""))
        StartApp.settle(20)

        StartApp.click(controller, "北京今天天气 H2")
        StartApp.settle(40)
        val opened = StartApp.screenTexts(controller)
        assertTrue(opened.toString(), "北京今天天气 H2" in opened && "上海明天 H2" in opened)
        assertFalse(opened.toString(), "新建对话" in opened)

        // Renaming: a blank title is refused (the registry's check, before any request), a new one is kept.
        openDrawer()
        StartApp.click(controller, "重命名")
        fun lastField() = nodes(controller).last { it.config.getOrNull(SemanticsActions.SetText) != null }
        lastField().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("  "))
        StartApp.click(controller, "确定")
        StartApp.settle(10)
        assertTrue(StartApp.screenTexts(controller).toString(), "对话名称不能为空" in StartApp.screenTexts(controller))
        StartApp.click(controller, "重命名")
        lastField().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("北京出行 H2"))
        StartApp.click(controller, "确定")
        StartApp.settle(20)
        assertTrue(StartApp.screenTexts(controller).toString(), "北京出行 H2" in StartApp.screenTexts(controller))

        // Deleting the open chat removes it from the list and from the home (the drawer's 删除 is drawn after the messages' own).
        fun hasText(node: SemanticsNode, text: String) = node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        nodes(controller).last { it.config.getOrNull(SemanticsActions.OnClick) != null && (hasText(it, "删除") || it.children.any { c -> hasText(c, "删除") }) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        repeat(40) { if ("暂无历史对话" !in StartApp.screenTexts(controller)) StartApp.settle(10) }
        val afterDelete = StartApp.screenTexts(controller)
        assertTrue(afterDelete.toString(), "暂无历史对话" in afterDelete)
        assertFalse(afterDelete.toString(), "上海明天 H2" in afterDelete)
    }

    /**
     * The drawer's 放松一下 entry (RelaxSidebarAction) closes the drawer and opens the relax page in the home's web tab;
     * the footer's 设置 closes it and opens the settings hub.
     */
    @Test
    fun drawerEntryOpensItsPage() {
        val controller = launchHome("13800001105")
        clickDescribed(controller, "打开侧边栏")
        StartApp.click(controller, "放松一下")
        StartApp.settle(20)
        val shown = StartApp.screenTexts(controller)
        assertTrue(shown.toString(), "[edit] https://web.app.example/relax" in shown && "放松一下" !in shown)

        clickDescribed(controller, "打开侧边栏")
        clickDescribed(controller, "设置")
        val settings = StartApp.screenTexts(controller)
        assertTrue(settings.toString(), "Bravador Space" in settings && "放松一下" !in settings)
    }

    /** The drawer's 群聊 opens the group-chat model sheet; two confirmed models start a new group chat in the home. */
    @Test
    fun drawerGroupChatStartsAGroupChat() {
        val controller = launchHome("13800001107")
        openFromDrawer(controller, "群聊")
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet != null && sheet.isShowing)
        fun sheetRoot(view: android.view.View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { sheetRoot(g.getChildAt(it)) } }
        // Clicks the outermost clickable showing [label] (the model's row, not its name).
        fun clickInSheet(label: String) {
            all(sheetRoot(sheet!!.window!!.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
                .first { it.config.getOrNull(SemanticsActions.OnClick) != null && label in texts(it) }
                .config[SemanticsActions.OnClick].action!!.invoke()
            StartApp.settle(10)
        }
        clickInSheet("Stand-in Chat")
        clickInSheet("Stand-in Fast")
        clickInSheet("发起AI群聊")
        StartApp.settle(20)
        assertFalse(sheet!!.isShowing)
        assertTrue(StartApp.screenTexts(controller).toString(), "Bravador 群聊（2）" in StartApp.screenTexts(controller))
    }

    /**
     * The drawer's 搜索 opens the history search over the home: a query lists the matching chats, a result opens its chat
     * (the search and the drawer close); the query is kept under 最近搜索, and 取消 leaves the search.
     */
    @Test
    fun drawerSearchOpensAChat() {
        val controller = launchHome("13800001109")
        fun type(text: String) = nodes(controller).last { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        type("广州周末 H2")
        StartApp.click(controller, "发送")
        StartApp.settle(60)
        clickDescribed(controller, "打开侧边栏")
        clickDescribed(controller, "新建对话")
        assertFalse(StartApp.screenTexts(controller).any { it.startsWith("你的问题是：「广州周末 H2」") })

        fun openSearch() {
            clickDescribed(controller, "打开侧边栏")
            clickDescribed(controller, "搜索")
        }
        openSearch()
        assertTrue(StartApp.screenTexts(controller).toString(), "取消" in StartApp.screenTexts(controller))
        type("广州")
        StartApp.settle(30)
        // The search's result row (drawn over the drawer, so after its list).
        nodes(controller).last { it.config.getOrNull(SemanticsActions.OnClick) != null && "广州周末 H2" in texts(it) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        StartApp.settle(40)
        val opened = StartApp.screenTexts(controller)
        assertTrue(opened.toString(), opened.any { it.startsWith("你的问题是：「广州周末 H2」") })
        assertFalse(opened.toString(), "取消" in opened || "[desc] 设置" in opened)

        openSearch()
        val recent = StartApp.screenTexts(controller)
        assertTrue(recent.toString(), "最近搜索" in recent && "广州" in recent)
        StartApp.click(controller, "取消")
        StartApp.settle(10)
        assertFalse(StartApp.screenTexts(controller).toString(), "最近搜索" in StartApp.screenTexts(controller))
    }

    /** With six recent searches kept, a new query is kept and the oldest goes. */
    @Test
    fun recentSearchesKeepTheNewest() {
        val controller = launchHome("13800001147")
        clickDescribed(controller, "打开侧边栏")
        clickDescribed(controller, "搜索")
        fun type(text: String) = nodes(controller).last { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        (1..7).forEach { type("查询$it"); StartApp.settle(30) }
        type("")
        StartApp.settle(10)
        val recent = StartApp.screenTexts(controller)
        assertTrue(recent.toString(), "查询7" in recent && "查询1" !in recent)
    }

    /** A drag from the left edge pulls the drawer open (HomeV2DrawerGestureHandler on the home). */
    @Test
    fun edgeDragOpensTheDrawer() {
        val controller = launchHome("13800001118")
        val view = StartApp.composeView(controller)
        root(controller).measureAndLayoutForTest()
        assertFalse("[desc] 通知，未读" in StartApp.screenTexts(controller))
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, at: Long) {
            MotionEvent.obtain(start, start + at, action, x, 400f, 0).also { view.dispatchTouchEvent(it) }.recycle()
            StartApp.settle(1)
        }
        touch(MotionEvent.ACTION_DOWN, 5f, 0)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, 5f + it * 40f, it * 16L) }
        touch(MotionEvent.ACTION_UP, 405f, 176)
        StartApp.settle(20)
        assertTrue(StartApp.screenTexts(controller).toString(), "[desc] 通知，未读" in StartApp.screenTexts(controller))
    }

    /** The account's 21 chats: the drawer's first page holds 20, the end of the list loads the next page. */
    @Test
    fun drawerLoadsTheNextPage() {
        val titles = (1..21).map { "旧对话$it H2" }
        val controller = launchHome("13800001104") { token ->
            val client = OkHttpClient()
            fun post(path: String, body: String): JsonObject =
                client.newCall(Request.Builder().url("https://web.service.example$path").header("Authorization", "Bearer $token")
                    .post(body.toRequestBody("application/json".toMediaType())).build())
                    .execute().use { Json.parseToJsonElement(it.body!!.string()) as JsonObject }
            titles.forEach { title ->
                val room = post("/api/v3/chat/rooms", "{}")["room_id"]!!.jsonPrimitive.content
                post("/api/v3/chat/rooms/$room/runs", """{"content":"$title"}""")
            }
            Thread.sleep(500)
        }
        clickDescribed(controller, "打开侧边栏")
        // Scrolled to the list's end (the scrollable that holds the drawer's rows). Robolectric draws no frames, so the
        // layout that measures the list (its scroll range) is run here.
        fun holdsRows(node: SemanticsNode) = "旧对话21 H2" in texts(node)
        repeat(3) {
            root(controller).measureAndLayoutForTest()
            nodes(controller).last { it.config.getOrNull(SemanticsActions.ScrollBy) != null && holdsRows(it) }
                .config[SemanticsActions.ScrollBy].action!!.invoke(0f, 100000f)
            StartApp.settle(20)
        }
        val listed = StartApp.screenTexts(controller)
        assertTrue(listed.toString(), titles.all { it in listed })
    }

    /** Signs [phone] in and starts the app at its home; [beforeLaunch] runs first with the access token. */
    private fun launchHome(phone: String, beforeLaunch: (String) -> Unit = {}): ActivityController<MainActivity> {
        beforeLaunch(signInAtHome(phone).first)
        return StartApp.launch().also { StartApp.settle() }
    }

    private fun root(controller: ActivityController<*>) = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

    /** The home's semantics nodes, in drawing order. */
    private fun nodes(controller: ActivityController<*>) = all(root(controller).semanticsOwner.unmergedRootSemanticsNode)

    private fun texts(node: SemanticsNode) = all(node).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Clicks the first clickable described as [label] (an icon button: 打开侧边栏, 新建对话, 搜索, 设置), then lets the home settle. */
    private fun clickDescribed(controller: ActivityController<*>, label: String) {
        nodes(controller).first {
            it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true && it.config.getOrNull(SemanticsActions.OnClick) != null
        }.config[SemanticsActions.OnClick].action!!.invoke()
        StartApp.settle(20)
    }
}
