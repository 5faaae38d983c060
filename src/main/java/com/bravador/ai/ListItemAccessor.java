/*
 * Wraps a list and a selector so that one class can serve many index-based lookups. The index
 * arrives as a boxed Number, is unboxed to an int and is passed to List.get. The selector, fixed
 * at construction, decides whether the element is returned or dropped.
 */
package com.bravador.ai;

import java.util.List;

import model.ListItem;
import navigation.ValueCallback2;

// Index callbacks over a captured list, one per call site, selected by `kind`.
// Each reads the item at the given index; only kind 11 returns something,
// the item's content type.
public final class ListItemAccessor implements ValueCallback2 {
    /**
     * Fixed at construction. Values not matched by a case, including negatives and anything above
     * 17, fall to the default branch.
     */
    public final int kind;
    public final List list;

    public ListItemAccessor(List list, int kind) {
		this.kind = kind;
		this.list = list;
	}

    @Override
    public final Object invoke(Object arg) {

		switch (this.kind) {
		case 0:
			// The element is fetched and discarded, so an index outside the list still raises
			// IndexOutOfBoundsException.
			this.list.get(((Number) arg).intValue());
			return null;
		case 1:
			this.list.get(((Number) arg).intValue());
			return null;
		case 2:
			this.list.get(((Number) arg).intValue());
			return null;
		case 3:
			this.list.get(((Number) arg).intValue());
			return null;
		case 4:
			this.list.get(((Number) arg).intValue());
			return null;
		case 5:
			this.list.get(((Number) arg).intValue());
			return null;
		case 6:
			this.list.get(((Number) arg).intValue());
			return null;
		case 7:
			this.list.get(((Number) arg).intValue());
			return null;
		case 8:
			this.list.get(((Number) arg).intValue());
			return null;
		case 9:
			this.list.get(((Number) arg).intValue());
			return null;
		case 10:
			this.list.get(((Number) arg).intValue());
			return null;
		case 11:
			// The element must be a ListItem, or the cast throws ClassCastException.
			return ((ListItem) this.list.get(((Number) arg).intValue())).getContentType();
		case 12:
			this.list.get(((Number) arg).intValue());
			return null;
		case 13:
			this.list.get(((Number) arg).intValue());
			return null;
		case 14:
			this.list.get(((Number) arg).intValue());
			return null;
		case 15:
			this.list.get(((Number) arg).intValue());
			return null;
		case 16:
			this.list.get(((Number) arg).intValue());
			return null;
		case 17:
			this.list.get(((Number) arg).intValue());
			return null;
		default:
			this.list.get(((Number) arg).intValue());
			return null;
		}
	}
}
