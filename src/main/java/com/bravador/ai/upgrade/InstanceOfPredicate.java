/*
 * Four shared predicates test whether an object is a commonmark node of a given type, picked by
 * classId in a switch.
 */
package com.bravador.ai.upgrade;

public final class InstanceOfPredicate implements kotlin.jvm.functions.Function1 {
	public static final InstanceOfPredicate stateInstancePredicate;

	public static final InstanceOfPredicate eventInstancePredicate;

	public static final InstanceOfPredicate errorInstancePredicate;

	public static final InstanceOfPredicate resultInstancePredicate;

	/**
	 * Selects the tested type: 0 for ListItem, 1 for TableRow, and 2 or any other value for
	 * TableCell.
	 */
	public final int classId;

	static {
		stateInstancePredicate = new InstanceOfPredicate(0);
		eventInstancePredicate = new InstanceOfPredicate(1);
		errorInstancePredicate = new InstanceOfPredicate(2);
		// Id 3 has no case of its own, so it falls to the default branch and tests TableCell, the
		// same as id 2.
		resultInstancePredicate = new InstanceOfPredicate(3);
	}

	public InstanceOfPredicate(int classId) {
		super();
		this.classId = classId;
	}

	@Override
	public final Object invoke(Object object) {
		boolean matches;
		switch (this.classId) {
			case 0:
				matches = object instanceof org.commonmark.node.ListItem;
				break;
			case 1:
				matches = object instanceof org.commonmark.ext.gfm.tables.TableRow;
				break;
			case 2:
			default:
				matches = object instanceof org.commonmark.ext.gfm.tables.TableCell;
				break;
		}
		// Always returns a boxed Boolean, false for null since instanceof is false for null.
		return Boolean.valueOf(matches);
	}
}
