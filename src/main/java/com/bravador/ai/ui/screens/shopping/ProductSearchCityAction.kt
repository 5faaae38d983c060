/*
 * Holds an open callback and a restoring flag with value equality, so instances match only on the
 * same callback and flag.
 */
package com.bravador.ai.ui.screens.shopping

class ProductSearchCityAction(val open: () -> Unit, val restoring: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductSearchCityAction) return false

        // Function objects usually compare by identity, so a newly created lambda makes the
        // instances unequal.
        if (open != other.open) return false
        if (restoring != other.restoring) return false

        return true
    }

    override fun hashCode(): Int {
        return open.hashCode() * 31 + restoring.hashCode()
    }

    override fun toString(): String {
        return "ProductSearchCityAction(open=$open, restoring=$restoring)"
    }
}
