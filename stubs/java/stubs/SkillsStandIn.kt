// Stand-in (not part of the app): the skill-management endpoints of the backend stand-in
// (/api/v1/skill-management, envelope {status_code: 0, data}). A small published catalogue; each
// user's installs (version-guarded install, enable/disable with a revision) and the skills that
// can be called from the composer; share tokens resolve to the same details. A newer version can be
// published (POST /__stand-in/skills/{type}/{id}/versions, as a skill's author would, e.g. by a test):
// an install of an older version is then offered the upgrade.
package stubs

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object SkillsStandIn {
    class Skill(val type: String, val id: String, val title: String, val description: String, val prompt: String, val popular: Boolean) {
        var published = 1
        val version get() = "v$published"
        val snapshot get() = "snap-$id-$published"
        val shareToken = "share-$type-$id"
    }

    class Install(val id: String, val skill: Skill) {
        var revision = 1
        var status = "enabled"
        val installedVersion = skill.version
        val installedSnapshot = skill.snapshot
    }

    private val catalogue = listOf(
        Skill("runtime_skill", "price-compare", "全网比价", "在常用商城里比较同款商品的价格", "比较同款商品在各商城的价格：{{input}}", false),
        Skill("prompt", "summary", "一键总结", "把长文压缩成要点", "请用三条要点总结：{{input}}", true),
        Skill("prompt", "translate-en", "中译英", "把中文翻译成英文", "请把下面的中文翻译成英文：{{input}}", true),
        Skill("script", "page-dark", "网页夜间模式", "给当前网页加上深色样式", "document.body.style.filter='invert(1) hue-rotate(180deg)'", false),
        Skill("agent_skill", "study-plan", "学习计划", "按目标生成学习计划", "请为以下目标制定一周学习计划：{{input}}", false),
    )
    private val installs = ConcurrentHashMap<String, ConcurrentHashMap<String, Install>>() // user -> skill key -> install

    private fun key(s: Skill) = "${s.type}:${s.id}"

    private fun meta(s: Skill, userId: String): JsonObject {
        val install = installs[userId]?.get(key(s))
        val enabled = install?.status == "enabled"
        return obj(
            "ref" to obj("resource_type" to s.type, "resource_id" to s.id, "version_id" to s.version),
            "ownership" to if (install != null) "installed" else "public",
            "detail" to obj("title" to s.title, "description" to s.description, "cover_url" to "https://cos.stand-in.example/static/skills/${s.id}.png", "prompt_template" to s.prompt, "share_token" to s.shareToken),
            "lifecycle" to obj("enabled" to enabled, "status" to (install?.status ?: "not_installed")),
            "capabilities" to obj("can_install" to (install == null), "can_enable" to (install != null && !enabled), "can_disable" to enabled, "can_upgrade" to (install != null && install.installedVersion != s.version), "can_share" to true),
            "installation" to install?.let { obj("install_id" to it.id, "revision" to it.revision, "status" to it.status, "installed_version_id" to it.installedVersion, "installed_snapshot_id" to it.installedSnapshot) },
            "publication" to obj("latest_published_version_id" to s.version, "current_snapshot_id" to s.snapshot, "share_code" to s.shareToken),
            "publication_snapshot" to obj("snapshot_id" to s.snapshot),
            "execution" to if (enabled) obj("kind" to s.type, "content" to s.prompt, "status" to "runnable", "can_execute" to true) else null,
            "share_token" to s.shareToken,
            "content" to s.prompt,
            // How many users have added the skill (the plaza card's "n人已添加").
            "marketplace" to obj("install_user_count" to installs.values.count { it.containsKey(key(s)) }),
        )
    }

    /** A chat turn run as the user's task skill [resourceId] (added and enabled): its template filled with the turn's text; else null. */
    fun taskPrompt(userId: String, resourceId: String, input: String): String? =
        catalogue.firstOrNull { it.type == "runtime_skill" && it.id == resourceId && installs[userId]?.get(key(it))?.status == "enabled" }
            ?.prompt?.replace("{{input}}", input.trim())

    private fun ok(call: Call, data: Any?) = call.json(obj("status_code" to 0, "message" to "ok", "data" to data))
    private fun fail(call: Call, status: Int, message: String) = call.json(obj("status_code" to status, "message" to message, "detail" to obj("message" to message)), status)

    private fun page(items: List<JsonObject>, from: Int, size: Int) =
        obj("items" to items.drop(from).take(size), "has_more" to (from + size < items.size), "next_cursor" to if (from + size < items.size) (from + size).toString() else null, "total" to items.size)

    fun routes(r: Router) {
        val base = "/api/v1/skill-management"
        r.get("$base/skills/list") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val mine = catalogue.filter { installs[user.id]?.containsKey(key(it)) == true }.map { meta(it, user.id) }
            ok(call, page(mine, call.query["cursor"]?.toIntOrNull() ?: 0, 20))
        }
        r.get("$base/skills/plaza") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val keyword = call.query["keyword"].orEmpty().trim()
            val category = call.query["category"]
            val found = catalogue.filter { (keyword.isEmpty() || it.title.contains(keyword) || it.description.contains(keyword)) &&
                (call.query["filter"] != "true" || it.popular) && (category == null || it.type == category) }
            // updated_at: newest first (the catalogue is oldest first); fork_count: catalogue order.
            val sorted = if (call.query["sort"] == "updated_at") found.reversed() else found
            val pageNo = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            val size = 3 // a small page, so that the catalogue spans more than one
            val result = page(sorted.map { meta(it, user.id) }, (pageNo - 1) * size, size)
            // The plaza pages by number: the next cursor is the next page.
            ok(call, result.with("page" to pageNo, "next_cursor" to if (pageNo * size < sorted.size) (pageNo + 1).toString() else null))
        }
        r.get("$base/skills/slash-list") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val usable = catalogue.filter { installs[user.id]?.get(key(it))?.status == "enabled" }.map { meta(it, user.id) }
            ok(call, obj("items" to usable, "has_more" to false, "next_cursor" to null))
        }
        r.get("$base/skills/{type}/{id}") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val skill = catalogue.firstOrNull { it.type == call.params[0] && it.id == call.params[1] }
            if (skill == null) fail(call, 404, "技能不存在") else ok(call, meta(skill, user.id))
        }
        r.get("$base/shared/{token}") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val skill = catalogue.firstOrNull { it.shareToken == call.params[0] }
            if (skill == null) fail(call, 404, "分享已失效") else ok(call, meta(skill, user.id))
        }
        r.post("$base/skills/{type}/{id}/install") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val skill = catalogue.firstOrNull { it.type == call.params[0] && it.id == call.params[1] }
            when {
                skill == null -> fail(call, 404, "技能不存在")
                call.str("expected_published_version_id") != skill.version || call.str("expected_snapshot_id") != skill.snapshot -> fail(call, 409, "技能已更新，请刷新后重试")
                else -> {
                    val install = installs.getOrPut(user.id) { ConcurrentHashMap() }.getOrPut(key(skill)) { Install(newId("inst"), skill) }
                    ok(call, obj("install_id" to install.id, "status" to install.status, "revision" to install.revision, "installed_version_id" to install.installedVersion, "installed_snapshot_id" to install.installedSnapshot))
                }
            }
        }
        r.route("PATCH", "$base/installs/{id}") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@route
            val install = installs[user.id]?.values?.firstOrNull { it.id == call.params[0] }
            val status = call.str("status")
            when {
                install == null -> fail(call, 404, "未安装该技能")
                status !in listOf("enabled", "disabled") -> fail(call, 400, "状态无效")
                (call.body["base_revision"] as? JsonPrimitive)?.content?.toIntOrNull() != install.revision -> fail(call, 409, "技能状态已变化，请刷新后重试")
                else -> {
                    install.status = status!!
                    install.revision++
                    ok(call, obj("install_id" to install.id, "status" to install.status, "revision" to install.revision))
                }
            }
        }
        r.post("/__stand-in/skills/{type}/{id}/versions") { call ->
            val skill = catalogue.firstOrNull { it.type == call.params[0] && it.id == call.params[1] }
            if (skill == null) fail(call, 404, "技能不存在") else ok(call, obj("version_id" to synchronized(skill) { skill.published++; skill.version }))
        }
        // Skills that are not installed have nothing to switch: the catalogue's own are public.
        r.route("PATCH", "$base/skills/{type}/{id}") { call -> fail(call, 409, "请先安装该技能") }
    }
}
