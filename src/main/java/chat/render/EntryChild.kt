package chat.render

/**
 * One child row of a model's reply group in a multi-model answer: a wrapped list entry, the
 * loading row while the model has not answered, or the error marker when it failed.
 */
sealed interface EntryChild

/** The loading row of a model that has not answered yet. */
data object MultiModelLoadingBody : EntryChild

/** The error row of a model whose reply failed. */
data object ExpandMarkerItem : EntryChild
