/*
 * Pairs a two-element attribute id array with constants that give each entry's position within it.
 */
package app.resources;

// Attribute array and the index of each attribute within it.
public final class StyleableIds {
	/**
	 * ATTRS[0] is 2130969716, which is 0x7F040474, the value this name records.
	 */
	public static final int INDEX_7F040474 = 0;
	public static final int INDEX_7F040475 = 1;
	public static final int[] ATTRS = {
		2130969716,
		2130969717
	};
}
