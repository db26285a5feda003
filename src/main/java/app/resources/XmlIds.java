/*
 * Holds one int constant equal to 0x7F150005, as its name states.
 */
package app.resources;

// Resource id in the 0x7f15 range, named by its hex value.
public final class XmlIds {
	public static final int ID_7F150005 = 2132082693;
}
