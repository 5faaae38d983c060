package com.bravador.ai.shopping

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

class CityMatcher(
    val aliases: Map<String, String>,
) {
    fun matchesQuery(city: ShoppingFeedCity, raw: String): Boolean {
        val name = city.name
        val normalizedQuery = raw.trim().lowercase()
        // An empty or blank query matches every city. Name and province match as substrings of the
        // lowercased query.
        if (normalizedQuery.isEmpty() || name.contains(normalizedQuery) || city.province.contains(normalizedQuery)) {
            return true
        }

        val pinyinTokens = aliases[name].orEmpty()
            .split(' ')
            .filter(String::isNotBlank)
        // For example, alias "bei jing" gives pinyin "beijing" and initials "bj".
        val pinyin = pinyinTokens.joinToString(separator = "")
        // Initials only match as a prefix, the full spelling anywhere.
        val initials = pinyinTokens.map { token -> token.first() }.joinToString(separator = "")
        return pinyin.contains(normalizedQuery) || initials.startsWith(normalizedQuery)
    }
}

/**
 * The matcher for [cities]: each name's pinyin as lowercase syllables without tones, one per
 * character and separated by spaces ("bei jing"). pinyin4j's word list picks the reading of a
 * character with several (重庆 gives "chong qing"); characters without pinyin are left out.
 */
fun cityMatcher(cities: List<ShoppingFeedCity>): CityMatcher {
    val format = HanyuPinyinOutputFormat().apply {
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }
    return CityMatcher(
        cities.associate { city ->
            // pinyin4j writes the separator only where more text follows a syllable, so a name's
            // last syllables would run together ("beijing"). The trailing space has no pinyin and
            // is not written, but makes every syllable of the name one that text follows.
            city.name to PinyinHelper.toHanYuPinyinString("${city.name} ", format, " ", false).trim()
        },
    )
}
