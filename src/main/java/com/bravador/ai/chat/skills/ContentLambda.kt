/*
 * Draws one skill card as a Compose content lambda, choosing between two layouts by whether
 * ChatSkillSupport reports the skill as official. Official skills get an icon-and-title header
 * with an optional subtitle, then a description of up to three lines. Other skills get a cover
 * image built with coverUrl and manager, then the title. Both layouts end with a weighted spacer
 * and a fixed 9 dp gap before SkillCardTags, so the tags sit at the bottom when the card is taller
 * than its content.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

/**
 * scale only feeds the heightIn minimums below, never font sizes: 44, 51 and 34 dp at scale 1.0.
 */
internal class ContentLambda(
    private val skill: ChatSkill,
    private val scale: Float,
    private val coverUrl: String?,
    private val manager: SkillManagementApi
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val isOfficial = ChatSkillSupport.isOfficial(skill)
        val title = skill.title

        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (isOfficial) {
                val info = ChatSkillSupport.findSkillInfo(skill)
                // At scale 1.25 this header reserves at least 55 dp; the weighted Column takes the
                // width left after the 32 dp icon and 8 dp gap.
                Row(
                    modifier = Modifier.heightIn(min = (44 * scale).dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    SkillRealIcon(
                        skill = skill,
                        modifier = Modifier.size(32.dp)
                    )

                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        val titleText = title

                        Text(
                            text = titleText,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 18.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )

                        // No subtitle line is drawn when info is null or the value produced for
                        // "subtitle" is null.
                        info?.let {
                            io.sentry.config.a_2.V("subtitle", it)
                        }?.let {
                            Text(
                                text = it,
                                color = themedColor("#7D8490", "#A6ABB4"),
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Light,
                                lineHeight = 16.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Falls back to skill.description when info is null or nothing is produced for
                // "description", and to an empty string when that is null too, so Text always gets
                // a non-null string.
                val description = info?.let {
                    io.sentry.config.a_2.V("description", it)
                } ?: (skill.description.orEmpty())


                Text(
                    text = description,
                    modifier = Modifier.heightIn(min = (51 * scale).dp),
                    color = themedColor("#7D8490", "#A6ABB4"),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light,
                    lineHeight = 17.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )

                // Takes the leftover height only under a bounded height constraint; under an
                // unbounded one it collapses to zero.
                Spacer(modifier = Modifier.weight(1f))

                Spacer(modifier = Modifier.height(9.dp))

            } else {
                // Fills the width at a fixed 83 dp; coverUrl and manager are used only in this
                // branch.
                SkillCover(
                    skill = skill,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(83.dp),
                    fallbackCoverUrl = coverUrl,
                    manager = manager
                )

                Spacer(modifier = Modifier.height(5.dp))

                Text(
                    text = title,
                    modifier = Modifier.heightIn(min = (34 * scale).dp),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 17.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                Spacer(modifier = Modifier.weight(1f))

                Spacer(modifier = Modifier.height(9.dp))
            }

            // Drawn after either branch, so every card shows its tags last.
            SkillCardTags(
                skill = skill
            )
        }
    }
}
