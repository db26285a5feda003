/*
 * Holds four int constants whose decimal values equal the hex in their names; for example,
 * 0x7F13000A is 2131951626.
 */
package app.resources;

// Resource ids in the 0x7f13 range, named by their hex value.
public final class StyleIds {
	public static final int ID_7F13000A = 2131951626;
	public static final int ID_7F1300F3 = 2131951859;
	public static final int ID_7F1300F7 = 2131951863;
	public static final int ID_7F130150 = 2131951952;
}
