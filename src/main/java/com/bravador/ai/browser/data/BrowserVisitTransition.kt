package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

/** How a visit was reached; stored by name in the visits table. */
@Serializable
enum class BrowserVisitTransition {
    Link,
    Typed,
    Reload,
    FormSubmit,
    Other,
}
