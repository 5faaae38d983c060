package com.bravador.ai.chat

/** Access-ordered cache that drops the least recently used title past its limit. */
internal class ChatSourceTitleCache : LinkedHashMap<String, String>(
  INITIAL_CAPACITY,
  LOAD_FACTOR,
  true,
) {
  /**
   * Runs after each insert, so the map holds at most 128 titles and evicts the least recently
   * accessed one.
   */
  override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String>?) =
    size > SOURCE_TITLE_CACHE_LIMIT

  private companion object {
    const val INITIAL_CAPACITY = 128
    const val LOAD_FACTOR = 0.75f
    const val SOURCE_TITLE_CACHE_LIMIT = 128
  }
}
