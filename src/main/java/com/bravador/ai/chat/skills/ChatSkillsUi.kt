package com.bravador.ai.chat.skills

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bravador.ai.home.webbrowser.SkillLinkTarget
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

private val filterLabels = listOf(ChatSkillFilter.All to "全部", ChatSkillFilter.Prompt to "提示词", ChatSkillFilter.Task to "任务", ChatSkillFilter.WebScript to "网页脚本")

/**
 * The skills (妙招) sheet over [service] through one [ChatSkillsStore]: the plaza (search, filter, sort, load more),
 * my skills (switch on/off, remove) and a skill's detail (add and use, upgrade). Using a prompt skill hands its
 * template to [onPrompt], filled first in the variables form when it has {{variables}}; a task skill, once added, enabled and confirmed, goes to [onTask] (its resource id, title); a web
 * script to [onRunScript]. A kind whose callback is null offers no use. A 401 asks for login ([onAuthRequired]).
 * A skill share link's [target] (HomeBrowserUrlUtils.parseShareLink) opens its detail: a share code through the
 * shared copy, else the link's skill id; a view link opens the plaza or my skills.
 */
@Composable
fun ChatSkillsSheetHost(
    visible: Boolean,
    service: ChatSkillsApi,
    accessToken: String,
    onDismiss: () -> Unit,
    onPrompt: (String) -> Unit,
    onTask: ((String, String) -> Unit)?,
    onAuthRequired: () -> Unit,
    modifier: Modifier,
    filter: ChatSkillFilter,
    onRunScript: ((String) -> Unit)?,
    target: SkillLinkTarget? = null,
) {
    if (!visible) return
    val repository = remember(service) { DefaultChatSkillsRepository(service) }
    val store = remember(repository) { ChatSkillsStore(repository) }
    val coordinator = remember(repository) { ChatSkillsManagementCoordinator(repository) }
    val state = remember(store) { mutableStateOf(store.uiState) }
    val tab = remember { mutableStateOf(ChatSkillsPrimaryTab.Plaza) }
    val detailOpen = remember { mutableStateOf(false) }
    val keyword = remember { mutableStateOf("") }
    val notice = remember { mutableStateOf<String?>(null) }
    val variables = remember { mutableStateOf<VariablesState?>(null) }
    val variableValues = remember { mutableStateOf(emptyMap<String, String>()) }
    val supplement = remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()

    fun run(block: suspend () -> Int?) {
        scope.launch {
            val status = block()
            syncStateValue(store, state)
            if (status == 401) onAuthRequired()
        }
    }
    fun query(change: (ChatSkillsPlazaQuery) -> ChatSkillsPlazaQuery) = run {
        store.setPlazaQuery(change(store.uiState.plaza.query).copy(page = 1, cursor = null))
        store.refreshPlaza(accessToken)
        store.uiState.plaza.errorStatusCode
    }
    LaunchedEffect(store) { query { it.copy(filter = filter) } }
    LaunchedEffect(store, target) {
        val link = target ?: return@LaunchedEffect
        link.mine?.let { tab.value = if (it) ChatSkillsPrimaryTab.Mine else ChatSkillsPrimaryTab.Plaza }
        if (link.shareCode == null && link.resourceId == null) return@LaunchedEffect
        detailOpen.value = true
        run {
            val shared = link.shareCode?.let { service.fetchSharedDetail(accessToken, it) }
            val id = shared?.data?.id ?: link.resourceId.takeIf { shared == null }
            if (id == null) shared?.httpStatus.also { notice.value = shared?.message ?: "分享已失效" }
            else { store.loadDetail(accessToken, id); store.uiState.detail.errorStatusCode }
        }
    }
    LaunchedEffect(store, tab.value) {
        if (tab.value == ChatSkillsPrimaryTab.Mine) run { store.loadMine(accessToken, false); store.uiState.mine.errorStatusCode }
    }

    Box(modifier.background(Color(0x66000000)).clickable(onClick = onDismiss)) {
        Column(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().fillMaxHeight(0.85f).background(Color.White)
                .clickable(enabled = false) {}.padding(16.dp).verticalScroll(rememberScrollState()),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("妙招", modifier = Modifier.weight(1f))
                TextButton(onClick = onDismiss) { Text("关闭") }
            }
            notice.value?.let { Text(it, color = Color(0xFFD93025)) }
            val detail = state.value.detail
            val form = variables.value
            if (form != null) {
                ChatPromptVariablesScreen(form, variableValues, supplement, { variables.value = null }) { prompt ->
                    variables.value = null
                    onPrompt(prompt)
                }
            } else if (detailOpen.value) {
                TextButton(onClick = { detailOpen.value = false }) { Text("返回") }
                SkillDetail(detail, onUse = { item, install ->
                    run {
                        notice.value = null
                        useSkill(service, accessToken, item, install, { skill, template ->
                            if (template.variables.isEmpty()) onPrompt(template.text) else {
                                variableValues.value = template.variables.associate { it.name to it.defaultValue }
                                supplement.value = ""
                                variables.value = VariablesState(skill, template.variables, tab.value)
                            }
                        }, onTask, onRunScript, notice)
                    }
                }, onUpgrade = { item ->
                    run {
                        val upgraded = service.upgradeSkill(accessToken, item.id)
                        if (!upgraded.success) notice.value = upgraded.message
                        store.loadDetail(accessToken, item.id)
                        upgraded.httpStatus
                    }
                }, canUse = { kind -> kind == ChatSkillKind.Prompt || (kind == ChatSkillKind.RuntimeTask && onTask != null) || (kind == ChatSkillKind.WebScript && onRunScript != null) })
            } else {
            Row {
                ChatSkillsPrimaryTab.entries.forEach { entry ->
                    TextButton(onClick = { tab.value = entry }) {
                        Text(if (entry == ChatSkillsPrimaryTab.Plaza) "妙招广场" else "我的妙招", color = if (tab.value == entry) Color(0xFF111111) else Color(0xFF8A8F99))
                    }
                }
            }
            val open: (String) -> Unit = { id ->
                detailOpen.value = true
                run { store.loadDetail(accessToken, id); store.uiState.detail.errorStatusCode }
            }
            if (tab.value == ChatSkillsPrimaryTab.Plaza) {
                val plaza = state.value.plaza
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(keyword.value, { keyword.value = it }, Modifier.weight(1f), placeholder = { Text("搜索妙招") }, singleLine = true)
                    TextButton(onClick = { query { it.copy(keyword = keyword.value.trim()) } }) { Text("搜索") }
                }
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    filterLabels.forEach { (value, label) ->
                        TextButton(onClick = { query { it.copy(filter = value) } }) { Text(label, color = if (plaza.query.filter == value) Color(0xFF111111) else Color(0xFF8A8F99)) }
                    }
                    listOf(ChatSkillsPlazaSort.Popular to "最热", ChatSkillsPlazaSort.Latest to "最新").forEach { (value, label) ->
                        TextButton(onClick = { query { it.copy(sort = value) } }) { Text(label, color = if (plaza.query.sort == value) Color(0xFF111111) else Color(0xFF8A8F99)) }
                    }
                }
                if (plaza.isLoading) Text("正在加载妙招")
                plaza.errorMessage?.let { Text(it, color = Color(0xFFD93025)) }
                plaza.items.forEach { item ->
                    Column(Modifier.fillMaxWidth().clickable { open(item.id) }.padding(vertical = 8.dp)) {
                        Text(item.title)
                        item.description?.let { Text(it, color = Color(0xFF5F6673)) }
                        Text("%d人已添加".format(item.forkCount), color = Color(0xFF8A8F99))
                    }
                }
                plaza.paginationErrorMessage?.let { Text(it, color = Color(0xFFD93025)) }
                if (plaza.hasMore) TextButton(onClick = { run { store.loadMorePlaza(accessToken); store.uiState.plaza.paginationErrorStatusCode } }, enabled = !plaza.isLoadingMore) { Text("加载更多") }
            } else {
                val mine = state.value.mine
                if (mine.isLoading) Text("正在加载妙招")
                mine.errorMessage?.let { Text(it, color = Color(0xFFD93025)) }
                mine.items.forEach { item ->
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(item.title, Modifier.weight(1f).clickable { open(item.id) })
                        TextButton(onClick = {
                            run { manage(service, coordinator, accessToken, item.id, notice) { ChatSkillsManagementCoordinatorSetEnabledLambda(coordinator, accessToken, it, item.enabled != true)() }
                                .also { if (it == null) store.loadMine(accessToken, true) } }
                        }) { Text(if (item.enabled == true) "停用" else "启用") }
                        TextButton(onClick = {
                            run { manage(service, coordinator, accessToken, item.id, notice) { ChatSkillsManagementCoordinatorRemoveLambda(coordinator, accessToken, it)() }
                                .also { if (it == null) store.removeSkill(item.id) } }
                        }) { Text("移除") }
                    }
                }
            }
            }
        }
    }
}

@Composable
private fun SkillDetail(
    state: ChatSkillsDetailState,
    onUse: (ChatSkillDetail, Boolean) -> Unit,
    onUpgrade: (ChatSkillDetail) -> Unit,
    canUse: (ChatSkillKind?) -> Boolean,
) {
    if (state.isLoading) Text("正在加载妙招")
    state.errorMessage?.let { Text(it, color = Color(0xFFD93025)) }
    val detail = state.detail ?: return
    Text(detail.title)
    detail.description?.let { Text(it, color = Color(0xFF5F6673)) }
    detail.author?.name?.let { Text("作者 $it") }
    Text("热度 ${detail.forkCount}")
    val meta = detail.management
    if (canUse(detail.kind)) {
        if (meta.isUsable) TextButton(onClick = { onUse(detail, false) }) { Text("使用") }
        else if (meta.hasCapability("install")) TextButton(onClick = { onUse(detail, true) }) { Text("添加并使用") }
    }
    if (meta.hasCapability("upgrade")) TextButton(onClick = { onUpgrade(detail) }) { Text("升级") }
}

/** One switch or removal of a skill of mine through the coordinator; null when applied, else the failure's status. */
private suspend fun <T> manage(
    service: ChatSkillsApi,
    coordinator: ChatSkillsManagementCoordinator,
    accessToken: String,
    id: String,
    notice: MutableState<String?>,
    block: suspend (ChatSkillDetail) -> ChatSkillResult<T>,
): Int? {
    val detail = service.fetchDetail(accessToken, id)
    val personal = detail.data ?: return detail.httpStatus.also { notice.value = detail.message }
    return when (val result = coordinator.mutate(id) { block(personal) }) {
        is ChatSkillResult.Applied -> null.also { notice.value = null }
        is ChatSkillResult.Failed -> result.statusCode.also { notice.value = result.message ?: "操作失败，请稍后重试" }
        else -> -1
    }
}

/** Prepares [detail] for use by its kind (adding it first when [install]); the status of a failed step, else null. */
private suspend fun useSkill(
    service: ChatSkillsApi,
    accessToken: String,
    detail: ChatSkillDetail,
    install: Boolean,
    onPrompt: (ChatSkillDetail, ParsedTemplate) -> Unit,
    onTask: ((String, String) -> Unit)?,
    onRunScript: ((String) -> Unit)?,
    notice: MutableState<String?>,
): Int? {
    if (detail.kind == ChatSkillKind.RuntimeTask && onTask != null) {
        if (install) service.forkSkill(accessToken, detail.id).let { if (!it.success) return it.httpStatus.also { _ -> notice.value = it.message } }
        val kind = detail.management.reference.resourceType
        return when (val ready = RuntimeAddAndUseCoordinator(DefaultChatSkillsRepository(service)).enableAndConfirm(accessToken, kind, detail.id, install)) {
            is RuntimeAddAndUseState.Ready -> null.also { onTask(detail.management.reference.resourceId, detail.title) }
            else -> (ready as? RuntimeAddAndUseFailed)?.statusCode.also { notice.value = (ready as? RuntimeAddAndUseFailed)?.message ?: "操作失败，请稍后重试" }
        }
    }
    val prepared = service.prepareForUse(accessToken, detail.id, "https://web.example/chat")
    val skill = prepared.data ?: return prepared.httpStatus.also { notice.value = prepared.message }
    when (skill.kind) {
        ChatSkillKind.Prompt -> parsePromptTemplate(skill.content)?.let { onPrompt(skill, it) } ?: run { notice.value = "操作失败，请稍后重试" }
        ChatSkillKind.WebScript -> onRunScript?.invoke(skill.id)
        else -> Unit
    }
    return null
}

/**
 * The variables form of a prompt skill (填写变量): a field per {{variable}} of its template (a required one left blank
 * says so) and an optional supplement; 使用, once every required one is filled, hands [onUse] the filled template with
 * the supplement after it.
 */
@Composable
internal fun ChatPromptVariablesScreen(
    state: VariablesState,
    values: MutableState<Map<String, String>>,
    supplement: MutableState<String>,
    onBack: () -> Unit,
    onUse: (String) -> Unit,
) {
    TextButton(onClick = onBack) { Text("返回") }
    Text("填写变量")
    Text(state.detail.title, color = Color(0xFF5F6673))
    state.variables.forEach { variable ->
        val value = values.value[variable.name].orEmpty()
        OutlinedTextField(value, { values.value = values.value + (variable.name to it) }, Modifier.fillMaxWidth(),
            label = { Text(variable.name) },
            supportingText = if (variable.required && value.isBlank()) ({ Text("请填写必填变量") }) else null)
    }
    OutlinedTextField(supplement.value, { supplement.value = it }, Modifier.fillMaxWidth(), label = { Text("补充本次要求（可选）") })
    val template = parsePromptTemplate(state.detail.content)
    TextButton(onClick = {
        template?.let { onUse(listOf(fillPromptTemplate(it, values.value), supplement.value).map(String::trim).filter(String::isNotEmpty).joinToString("\n\n")) }
    }, enabled = template != null && state.variables.none { it.required && values.value[it.name].isNullOrBlank() }) { Text("使用") }
}

/**
 * A prompt skill's template: its text (a structured skill's task_description) and each {{variable}} once, in order
 * (required, no default); null when it has no text.
 */
internal fun parsePromptTemplate(content: JsonElement?): ParsedTemplate? {
    val text = ((if (content is JsonObject) content["task_description"] else content) as? JsonPrimitive)?.contentOrNull
    if (text.isNullOrBlank()) return null
    val names = TemplatePlaceholderPatterns.PLACEHOLDER.findAll(text).map { placeholderName(it.value) }.distinct()
    return ParsedTemplate(text, names.map { PromptTemplateVariable(it, "", true) }.toList(), content is JsonObject)
}

/** [template]'s text with each {{variable}} replaced by its value in [values]; one without a value stays as written. */
internal fun fillPromptTemplate(template: ParsedTemplate, values: Map<String, String>): String =
    TemplatePlaceholderPatterns.PLACEHOLDER.replace(template.text) { values[placeholderName(it.value)]?.trim() ?: it.value }

private fun placeholderName(placeholder: String) = placeholder.removePrefix("{{").removeSuffix("}}").trim()
