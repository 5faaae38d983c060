package com.bravador.ai.shopping

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * M2's city search: a city is found by its pinyin or by its initials (from the first one on; a
 * polyphonic character read as in the name), and a query that fits no city finds none.
 */
class M2CityMatcherTest {
    @Test
    fun findsCitiesByPinyinAndInitials() {
        val cities = listOf(
            ShoppingFeedCity("1", "北京", "北京"),
            ShoppingFeedCity("2", "重庆", "重庆"),
            ShoppingFeedCity("3", "石家庄", "河北"),
        )
        val matcher = cityMatcher(cities)
        fun found(query: String) = cities.filter { matcher.matchesQuery(it, query) }.map { it.name }

        assertEquals(listOf("北京"), found("bj"))
        assertEquals(listOf("重庆"), found("cq"))
        assertEquals(listOf("石家庄"), found("ShiJia"))
        assertEquals(emptyList<String>(), found("jz"))
        assertEquals(emptyList<String>(), found("xyz"))
    }
}
