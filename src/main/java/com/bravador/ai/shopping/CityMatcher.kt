package com.bravador.ai.shopping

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
