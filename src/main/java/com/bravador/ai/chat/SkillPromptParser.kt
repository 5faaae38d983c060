/*
 * Turns a sent chat message into a ChatPromptSkillDisplay: the skill it was sent with, if any, and
 * the text to show without that skill's markup or prefix. parseSkillMessage works mostly on the
 * message HTML, whose tab-skill-node elements carry data-* attributes read by the private regexes
 * at the end of the object. The checks run in a fixed order and the first one that matches
 * returns. A prompt node comes first, then an image-generation node, an assistant app id, a
 * runtime skill node, a composer mode, and last a typed input prefix. Skill objects are built anew
 * on each call, and the object holds no state beyond its compiled patterns.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.skills.ChatSkillIconPresentation
import com.bravador.ai.chat.skills.ChatSkillIcons
import app.constants.AppConstants

internal object SkillPromptParser {

    fun parseSkillMessage(
        content: String,
        htmlContent: String?,
        references: List<ChatReference>,
    ): ChatPromptSkillDisplay {
        val messageHtml = htmlContent
        // Every branch except the prompt-node branch builds its text from this content, with
        // reference titles stripped, and not from the HTML.
        val displayContent = ChatMessageStatusUtils.stripReferenceTitles(
            content = content,
            references = references,
        )

        if (messageHtml != null) {
            // Only the opening tag of a prompt-kind node is captured, so the label comes from that
            // tag's data-label; a missing or blank label lets the code fall through to the later
            // checks.
            val promptNode = promptSkillNodePattern.find(messageHtml)?.value
            val label = promptNode
                ?.let { labelPattern.find(it) }
                ?.groups
                ?.get(1)
                ?.value
                ?.unescapeHtml()
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
            if (promptNode != null && label != null) {
                // The text is rebuilt from the HTML: skill nodes and their bodies are removed,
                // paragraph breaks become newlines, remaining tags are dropped and entities
                // unescaped. For example, '<p><tab-skill-node
                // …>X</tab-skill-node>hi</p><p>there</p>' yields 'hi\nthere'.
                return ChatPromptSkillDisplay(
                    skill = ChatPromptSkill(
                        kind = ChatPromptSkillKind.Prompt,
                        label = label,
                        inputPrefix = "",
                        composerMode = "prompt",
                        iconPresentation = skillFromIconId(promptNode),
                    ),
                    text = messageHtml
                        .replace(
                            Regex("<tab-skill-node\\b[^>]*>.*?</tab-skill-node>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)),
                            "",
                        )
                        .replace(Regex("</p>\\s*<p>", RegexOption.IGNORE_CASE), "\n")
                        .replace(Regex("<[^>]+>"), "")
                        .unescapeHtml()
                        .trim(),
                )
            }
        }

        val generationSkillType = messageHtml?.let { html ->
            generationSkillTypePattern.find(html)?.groups?.get(1)?.value
        }?.unescapeHtml()?.trim()
        // Only the value image, in any letter case, selects the image skill; other generation
        // types fall through.
        if (generationSkillType?.equals("image", ignoreCase = true) == true) {
            var cleanContent = displayContent.trim()
            // Cut the text off where an appended select query begins.
            val selectIndex = selectSqlPattern.find(cleanContent)?.range?.first
            // When a select query is found, the kept text also has full-width commas and colons
            // turned into ASCII ones, so 'a red fox，sunset select * from t' becomes 'a red
            // fox,sunset'. With no match the text is only trimmed.
            if (selectIndex != null) {
                cleanContent = cleanContent
                    .substring(0, selectIndex)
                    .trim()
                    .replace('，', ',')
                    .replace('：', ':')
                    .trim()
            }
            return ChatPromptSkillDisplay(
                skill = imageGenerationSkill(),
                text = cleanContent,
            )
        }

        // A skill node whose data-skill-id equals any AppConstants.assistantAppId, in either quote
        // style, maps to a fixed runtime skill with no icon. This is a substring test on the whole
        // HTML, not on one tag.
        if (
            messageHtml?.contains("tab-skill-node") == true &&
            AppConstants.assistantAppId.any { appId ->
                messageHtml.contains("data-skill-id=\"$appId\"") ||
                    messageHtml.contains("data-skill-id='$appId'")
            }
        ) {
            return ChatPromptSkillDisplay(
                skill = ChatPromptSkill(
                    kind = ChatPromptSkillKind.MeituanCouponRuntime,
                    label = "美团生活助手",
                    inputPrefix = "",
                    composerMode = "meituan_coupon_runtime",
                    iconPresentation = null,
                ),
                text = displayContent.trim(),
            )
        }

        // Takes the first node that has a data-skill-id and is not of kind prompt, composer or
        // generation; skillFromNode may still reject it.
        val skillNode = messageHtml?.let { skillNodePattern.find(it)?.value }
        val runtimeSkill = skillNode?.let { skillFromNode(it) }
        if (runtimeSkill != null) {
            return ChatPromptSkillDisplay(
                skill = runtimeSkill,
                text = displayContent.trim(),
            )
        }

        // A composer mode is compared only with the two built-in search and page skills; an
        // unknown mode falls through to prefix matching.
        messageHtml?.let { html ->
            if (html.contains("tab-skill-node") && html.contains("data-composer-mode")) {
                val modeValue = composerModePattern.find(html)
                    ?.groups
                    ?.get(1)
                    ?.value
                    ?.unescapeHtml()
                if (modeValue != null) {
                    searchAndPageSkills()
                        .firstOrNull { it.composerMode == modeValue }
                        ?.let { skill ->
                            return ChatPromptSkillDisplay(
                                skill = skill,
                                text = displayContent.stripSkillLabel(skill),
                            )
                        }
                }
            }
        }

        // Both built-in skills have non-empty prefixes, so a match needs the content to begin with
        // one exactly, and the first in list order wins.
        val prefixSkill = searchAndPageSkills().firstOrNull { skill ->
            displayContent.startsWith(skill.inputPrefix.orEmpty())
        }
        return if (prefixSkill != null) {
            ChatPromptSkillDisplay(
                skill = prefixSkill,
                text = displayContent.stripSkillLabel(prefixSkill),
            )
        } else {
            // With no skill found, the stripped content is returned without trimming.
            ChatPromptSkillDisplay(skill = null, text = displayContent)
        }
    }

    /**
     * Their composerMode values are what the data-composer-mode check compares against, and their
     * inputPrefix values are what the prefix check looks for and strips.
     */
    fun searchAndPageSkills(): List<ChatPromptSkill> = listOf(
        ChatPromptSkill(
            kind = ChatPromptSkillKind.WebSearch,
            label = "深度搜索",
            inputPrefix = "帮我搜索：",
            composerMode = "web_search",
            iconPresentation = null,
        ),
        ChatPromptSkill(
            kind = ChatPromptSkillKind.WebPageCreation,
            label = "创建网页",
            inputPrefix = "使用Show Widget Tool来制作网页：",
            composerMode = "web_page_creation",
            iconPresentation = null,
        ),
    )

    fun imageGenerationSkill(): ChatPromptSkill = ChatPromptSkill(
        kind = ChatPromptSkillKind.ImageGeneration,
        label = "创建图片",
        inputPrefix = "",
        composerMode = ChatMode.ImageGeneration.wireValue,
        iconPresentation = null,
    )

    /**
     * Builds a prompt-kind skill from a label and icon the caller supplies, with composerMode
     * selected_skill and no input prefix.
     */
    fun selectedSkill(label: String, icon: ChatSkillIconPresentation?): ChatPromptSkill = ChatPromptSkill(
        kind = ChatPromptSkillKind.Prompt,
        label = label,
        inputPrefix = "",
        composerMode = "selected_skill",
        iconPresentation = icon,
    )

    /**
     * Looks up data-icon-id, trimmed and lowercased, in ChatSkillIcons.iconResourceIds. A missing,
     * blank or unknown id gives null, and a found one gets white as its color.
     */
    fun skillFromIconId(content: String): ChatSkillIconPresentation? {
        val iconId = iconIdPattern.find(content)?.groups?.get(1)?.value
            ?.unescapeHtml()
            ?.trim()
            ?.lowercase()
            ?.takeIf { it.isNotEmpty() }
            ?: return null
        val resource = ChatSkillIcons.iconResourceIds[iconId] ?: return null
        return ChatSkillIconPresentation(
            iconId = iconId,
            colorHex = "#FFFFFF",
            drawableId = resource,
        )
    }

    /**
     * Returns null unless the node has a non-blank data-skill-id, counts as a runtime skill and
     * yields a label.
     */
    private fun skillFromNode(skillNode: String): ChatPromptSkill? {
        val skillId = skillIdPattern.find(skillNode)
            ?.groups
            ?.get(1)
            ?.value
            ?.unescapeHtml()
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: return null

        // These skill ids always show as the savings assistant.
        if (skillId == "526" || skillId == "839282") {
            return ChatPromptSkill(
                kind = ChatPromptSkillKind.Prompt,
                label = "AI省钱助手",
                inputPrefix = "",
                composerMode = "runtime:$skillId",
                iconPresentation = ChatSkillIconPresentation("shopping-bag-01", "#FFFFFF", com.bravador.ai.ResourceIds.chat_composer_shopping_bag),
            )
        }

        val category = categoryPattern.find(skillNode)?.groups?.get(1)?.value?.unescapeHtml()?.trim()
        val id = idPattern.find(skillNode)?.groups?.get(1)?.value?.unescapeHtml()?.trim().orEmpty()
        // A node counts as runtime when data-category is 4, when data-id starts with runtime- in
        // any letter case, or when SkillIdResolver.isSupportedSkill accepts the skill id.
        val isRuntimeSkill =
            category == "4" ||
                id.startsWith("runtime-", ignoreCase = true) ||
                SkillIdResolver.isSupportedSkill(skillId)

        if (!isRuntimeSkill) return null

        // data-label comes first; if it is missing or blank, the label is the node's inner text
        // with tags stripped, so '<tab-skill-node data-skill-id="7"
        // data-category="4"><b>Plan</b></tab-skill-node>' gives Plan.
        val label = labelPattern.find(skillNode)?.groups?.get(1)?.value?.unescapeHtml()?.trim()?.takeIf { it.isNotEmpty() }
            ?: skillNodeBodyPattern.find(skillNode)
                ?.groups
                ?.get(1)
                ?.value
                ?.replace(Regex("<[^>]+>"), "")
                ?.unescapeHtml()
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
            ?: return null

        // composerMode carries the skill id as runtime:<id>. Without a known icon id, supported
        // skills use SkillIdResolver.chartNoAxesCombinedSkill and the others get no icon.
        return ChatPromptSkill(
            kind = ChatPromptSkillKind.Prompt,
            label = label,
            inputPrefix = "",
            composerMode = "runtime:$skillId",
            iconPresentation = skillFromIconId(skillNode)
                ?: if (SkillIdResolver.isSupportedSkill(skillId)) {
                    SkillIdResolver.chartNoAxesCombinedSkill
                } else {
                    null
                },
        )
    }

    /**
     * &amp; is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<".
     */
    private fun String.unescapeHtml(): String = this
        .replace("&quot;", "\"")
        .replace("&#39;", "'")
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&amp;", "&")

    /**
     * Removes inputPrefix only when the text starts with it, then trims, so an empty prefix only
     * trims. With prefix 帮我搜索：, the text '帮我搜索： 天气 ' becomes '天气'.
     */
    private fun String.stripSkillLabel(skill: ChatPromptSkill): String {
        val prefix = skill.inputPrefix.orEmpty()
        val withoutPrefix = if (startsWith(prefix)) {
            substringAfter(prefix)
        } else {
            this
        }
        return withoutPrefix.trim()
    }

    /**
     * Matches only the opening tag, and requires data-skill-kind prompt in either quote style.
     */
    private val promptSkillNodePattern = Regex(
        pattern = "<tab-skill-node\\b[^>]*\\bdata-skill-kind=[\"']prompt[\"'][^>]*>",
        option = RegexOption.IGNORE_CASE,
    )

    private val labelPattern = Regex(
        pattern = "\\bdata-label=[\"']([^\"']*)[\"']",
        option = RegexOption.IGNORE_CASE,
    )

    /**
     * Unlike the other patterns, this one is case-sensitive and has no word boundary before the
     * attribute.
     */
    private val composerModePattern = Regex("data-composer-mode=[\"']([^\"']+)[\"']")

    /**
     * The negative lookahead rejects a tag if any attribute before its closing > marks it as
     * prompt, composer or generation. DOT_MATCHES_ALL and the lazy body end the match at the first
     * closing tag, even across lines.
     */
    private val skillNodePattern = Regex(
        pattern = "<tab-skill-node\\b(?![^>]*\\bdata-skill-kind=[\"'](?:prompt|composer|generation)[\"'])[^>]*\\bdata-skill-id=[\"'][^\"']+[\"'][^>]*>.*?</tab-skill-node>",
        options = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
    )

    private val skillIdPattern = Regex(
        pattern = "\\bdata-skill-id=[\"']([^\"']+)[\"']",
        option = RegexOption.IGNORE_CASE,
    )

    private val categoryPattern = Regex(
        pattern = "\\bdata-category=[\"']([^\"']+)[\"']",
        option = RegexOption.IGNORE_CASE,
    )

    private val idPattern = Regex(
        pattern = "\\bdata-id=[\"']([^\"']+)[\"']",
        option = RegexOption.IGNORE_CASE,
    )

    private val iconIdPattern = Regex(
        pattern = "\\bdata-icon-id=[\"']([^\"']+)[\"']",
        option = RegexOption.IGNORE_CASE,
    )

    /**
     * Starts at the first > in the given text, so on a whole node it captures the body after the
     * opening tag.
     */
    private val skillNodeBodyPattern = Regex(
        pattern = ">(.*?)</tab-skill-node>",
        options = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
    )

    private val generationSkillTypePattern = Regex(
        pattern = "<tab-skill-node\\b[^>]*\\bdata-generation-skill-type=[\"']([^\"']+)[\"'][^>]*>",
        option = RegexOption.IGNORE_CASE,
    )

    /**
     * Matches either the fixed lead-in phrase right before a select … from clause, so that the
     * phrase is cut too, or a bare select … from; the star is optional.
     */
    private val selectSqlPattern = Regex(
        pattern = "执行此操作(?=\\s*select\\s+\\*?\\s*from\\b)|\\bselect\\s+\\*?\\s*from\\b",
        option = RegexOption.IGNORE_CASE,
    )
}
