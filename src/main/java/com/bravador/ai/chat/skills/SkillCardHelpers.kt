/*
 * Provides shared helpers for rendering skill cards. Two JSON tables are parsed once, when the
 * object is first initialised, and every later access reads those immutable results. The functions
 * classify a ChatSkill, map it to its static info entry, and filter link text down to web URLs. If
 * either JSON string failed to parse or had a non-object root, initialising the object would throw
 * and none of these helpers could be used.
 */
package com.bravador.ai.chat.skills

import java.net.URI
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

object SkillCardHelpers {
    @JvmStatic
    fun toCodePoints(value: String): ArrayList<Int> = ArrayList<Int>().apply {
        var index = 0
        while (index < value.length) {
            val codePoint = value.codePointAt(index)
            add(codePoint)
            index += Character.charCount(codePoint)
        }
    }

    @JvmStatic
    fun isOfficial(item: ChatSkill): Boolean = item.management.source == "official"

    /**
     * Holds six palettes, each with light and dark lists of four colour strings, and four
     * compositions of two shapes. The title rules are ordered by their first column, and the last
     * rule uses Int.MAX_VALUE there.
     */
    @JvmField
    val cardStyles = Json.parseToJsonElement("{\"palettes\":[{\"light\":[\"#F7E7D8\",\"#26282C\",\"#A84F00\",\"#F09A42\"],\"dark\":[\"#2D2119\",\"#F6E7DA\",\"#FFC078\",\"#D9822B\"]},{\"light\":[\"#E3F0F3\",\"#1E3947\",\"#176A8F\",\"#4CA8D1\"],\"dark\":[\"#172830\",\"#DDEFF5\",\"#7CC7E8\",\"#3D91B8\"]},{\"light\":[\"#F2E5EA\",\"#4A2834\",\"#9D3E5C\",\"#D97591\"],\"dark\":[\"#302128\",\"#F3E3EA\",\"#F0A0B6\",\"#C85E7C\"]},{\"light\":[\"#E7EEDD\",\"#293A20\",\"#456029\",\"#7D9E55\"],\"dark\":[\"#222A1C\",\"#E7EFDF\",\"#A9C982\",\"#708F4D\"]},{\"light\":[\"#EEE8D8\",\"#3B321D\",\"#7B5B13\",\"#C69B3B\"],\"dark\":[\"#2D281B\",\"#F2EAD8\",\"#E0BC68\",\"#B58D31\"]},{\"light\":[\"#EAE5F1\",\"#372846\",\"#68458D\",\"#9A78BF\"],\"dark\":[\"#282231\",\"#EDE5F4\",\"#BCA0D8\",\"#8867AC\"]}],\"compositions\":[[{\"height\":0.72,\"rotation\":0,\"radii\":[0.5,0.5,0.5,0.5],\"left\":-0.28,\"top\":-0.44},{\"height\":0.18,\"rotation\":-15,\"radii\":[0.5,0.5,0.5,0.5],\"width\":0.47,\"right\":-0.09,\"bottom\":0.12}],[{\"height\":0.72,\"rotation\":18,\"radii\":[0.3,0.3,0.3,0.3],\"right\":-0.25,\"top\":-0.4},{\"height\":0.18,\"rotation\":12,\"radii\":[0.5,0.5,0.5,0.5],\"width\":0.47,\"left\":-0.08,\"bottom\":0.07}],[{\"height\":0.58,\"rotation\":-22,\"radii\":[0.22,0.78,0.62,0.38],\"left\":-0.22,\"top\":0.38},{\"height\":0.58,\"rotation\":23,\"radii\":[0.5,0.5,0.5,0.5],\"width\":0.12,\"right\":0.07,\"bottom\":-0.17}],[{\"height\":0.88,\"rotation\":9,\"radii\":[0.38,0.38,0.38,0.38],\"left\":0.06,\"top\":-0.62},{\"height\":0.38,\"rotation\":0,\"radii\":[0.5,0.5,0.5,0.5],\"right\":-0.18,\"bottom\":-0.2}]],\"titleRules\":[[3,52,0.28,1],[6,39,0.24,1.02],[8,39,0.18,1.02],[12,32,0.17,1.04],[16,32,0.14,1.04],[20,26,0.12,1.05],[24,26,0.105,1.05],[28,26,0.09,1.05],[34,22,0.085,1.07],[41,18,0.075,1.08],[2147483647,15,0.073,1.1]],\"titleInsets\":[13,8,18,170,4,13],\"categoryInsets\":[11,9,8],\"tracking\":-0.055,\"lightAlphas\":[0.22,0.12,0.075],\"darkAlphas\":[0.28,0.14,0.08],\"borderWidth\":1,\"titleLineHeightFactor\":1.2}").jsonObject

    /**
     * Keyed by numeric resource ids written as strings. Every entry has subtitle, description and
     * iconID, but some entries, such as 730433, have no imageAsset, so readers must allow that
     * field to be absent.
     */
    @JvmField
    val skillInfos = Json.parseToJsonElement("{\"730001\":{\"subtitle\":\"在线表格编辑\",\"description\":\"在在线表格中录入数据、编辑公式，并核对操作结果。\",\"iconID\":\"sheet\",\"imageAsset\":\"chat_artifact_reference_xls\"},\"730002\":{\"subtitle\":\"PPT 演示制作\",\"description\":\"梳理内容结构，制作可编辑的 PPT 并检查页面布局。\",\"iconID\":\"presentation\",\"imageAsset\":\"chat_artifact_reference_pptx\"},\"730003\":{\"subtitle\":\"PDF 文档处理\",\"description\":\"创建和编辑 PDF，提取内容并检查页面呈现效果。\",\"iconID\":\"file-text\",\"imageAsset\":\"chat_artifact_reference_pdf\"},\"730004\":{\"subtitle\":\"Word 文档编辑\",\"description\":\"创建和编辑 Word 文档，整理内容并检查排版效果。\",\"iconID\":\"file-text\",\"imageAsset\":\"chat_artifact_reference_docx\"},\"730005\":{\"subtitle\":\"在线文档编辑\",\"description\":\"在在线文档中撰写和整理内容，完成编辑与排版。\",\"iconID\":\"file-text\",\"imageAsset\":\"chat_artifact_reference_docx\"},\"730006\":{\"subtitle\":\"Excel 数据处理\",\"description\":\"整理表格数据、编写公式，生成和编辑 Excel 文件。\",\"iconID\":\"sheet\",\"imageAsset\":\"chat_artifact_reference_xls\"},\"730008\":{\"subtitle\":\"创建任务妙招\",\"description\":\"把常用工作做成任务妙招，也能修改和完善已有妙招。\",\"iconID\":\"wand\",\"imageAsset\":\"AppIconPreview\"},\"730337\":{\"subtitle\":\"网页操作自动化\",\"description\":\"生成和调整网页脚本，帮你处理网页上的重复操作。\",\"iconID\":\"code-2\",\"imageAsset\":\"chat_artifact_reference_js\"},\"730433\":{\"subtitle\":\"资料搜集与研究\",\"description\":\"围绕你的问题搜集资料、交叉核对，整理成研究报告。\",\"iconID\":\"book\"},\"739334\":{\"subtitle\":\"图片生成与修改\",\"description\":\"描述你想要的画面，生成新图片或修改已有图片。\",\"iconID\":\"file-image\",\"imageAsset\":\"chat_artifact_reference_jpg\"},\"749021\":{\"subtitle\":\"B 站内容研究\",\"description\":\"整理 B 站视频、UP 主与互动数据，辅助内容研究。\",\"iconID\":\"book\"},\"772672\":{\"subtitle\":\"美团外卖优惠\",\"description\":\"帮你一键领取美团优惠券，查看领取结果。\",\"iconID\":\"lightbulb\",\"imageAsset\":\"chat_meituan_living_assistant_icon\"},\"777441\":{\"subtitle\":\"网页设计与生成\",\"description\":\"把想法做成网页，支持页面布局、交互和图表展示。\",\"iconID\":\"code-2\",\"imageAsset\":\"chat_artifact_reference_html\"},\"797309\":{\"subtitle\":\"行情财报研究\",\"description\":\"结合公开资料，分析市场行情、公司财报与行业变化。\",\"iconID\":\"chart-no-axes-combined\"},\"831607\":{\"subtitle\":\"外卖出行优惠\",\"description\":\"查找外卖、出行红包和大牌优惠，直达领取入口。\",\"iconID\":\"store\",\"imageAsset\":\"AppIconPreview\"}}").jsonObject

    @JvmStatic
    fun kindLabel(skill: ChatSkill): String {
        // Maps the numeric skill type to its kind: prompt types, 4 = runtime task, 2 = web script.
        val type = skill.type
        // Prompt types are checked first, so a type listed there wins even if it is also 4 or 2.
        val kind = when {
            ChatSkillTypes.promptTypes.contains(type) -> ChatSkillKind.Prompt
            type == 4 -> ChatSkillKind.RuntimeTask
            type == 2 -> ChatSkillKind.WebScript
            else -> null
        }
        // RuntimeTask and an unrecognised type both fall into the else branch and share the task
        // label. For example, type 7 outside the prompt set gives kind null and "任务".
        return when (kind) {
            ChatSkillKind.Prompt -> "提示词"
            ChatSkillKind.WebScript -> "脚本"
            else -> "任务"
        }
    }

    @JvmStatic
    fun sanitizeHttpUrl(value: String?): String? = value
        ?.trim()
        ?.takeIf { candidate ->
            runCatching {
                val uri = URI(candidate)
                uri.scheme?.lowercase(Locale.ROOT) in listOf("http", "https") && !uri.host.isNullOrBlank()
            }.getOrDefault(false)
        }

    @JvmStatic
    fun findSkillInfo(item: ChatSkill): kotlinx.serialization.json.JsonObject? {
        // A non-null reference resource id takes precedence. Otherwise the part of the id after
        // its last colon is used, or the whole id if it has no colon, so "skill:730001" maps to
        // "730001".
        val key = item.management.reference?.resourceId ?: item.id.substringAfterLast(':', item.id)
        // The safe cast yields null both for a missing key and for a non-kotlinx.serialization.json.JsonObject value.
        return skillInfos[key] as? kotlinx.serialization.json.JsonObject
    }
}
