package com.bravador.ai.homewidget

// Kind 0 reads the snapshot stored for [key]; kind 1 binds the store to [key],
// deleting the stored file when no key is given.
class HomeWidgetUsageLoader private constructor(
  private val kind: Int,
  private val key: String?,
  private val store: HomeWidgetUsageStore,
) : () -> Any? {
  constructor(store: HomeWidgetUsageStore, key: String?) : this(0, key, store)

  constructor(key: String?, store: HomeWidgetUsageStore) : this(1, key, store)

  override fun invoke(): Any? {
    return when (kind) {
      // Data stored for a different user reads as null.
      0 -> store.read()?.takeIf { it.userId == key }?.snapshot
      else -> {
        // A blank key counts as no key.
        if (key.isNullOrBlank()) {
          store.file.delete()
        } else {
          val currentState = store.read()
          // Clears the snapshot only on a user change, so the same user's data survives.
          if (currentState?.userId != key) {
            store.write(
              UsageStoreState(
                userId = key,
                snapshot = null,
              ),
            )
          } else {
            true
          }
        }
      }
    }
  }
}
