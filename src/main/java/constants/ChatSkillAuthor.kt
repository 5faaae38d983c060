package constants

/**
 * The texts of the shopping feed's expert tiles by savings item id (ShoppingExpert.getTitle and
 * getSubtitle). Every expert has a subtitle; the hub (bravador_savings) has no title here, so
 * ShoppingExpert gives it its own.
 */
object ChatSkillAuthor {
    @JvmField
    val titles: Map<String, String> = mapOf(
        "meituan_red_packets" to "美团红包",
        "taobao_flash_red_packets" to "淘宝闪购红包",
        "jd_takeout_activities" to "京东外卖",
    )

    @JvmField
    val subtitles: Map<String, String> = mapOf(
        "meituan_red_packets" to "外卖红包天天领",
        "taobao_flash_red_packets" to "闪购红包一键领",
        "jd_takeout_activities" to "外卖活动与优惠",
        "bravador_savings" to "更多优惠与返现",
    )
}
