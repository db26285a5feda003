/*
 * Resource ids by the names the lecture code reads: the colour VideoActivity gives the selected tab's indicator.
 */
package app.resources;

public final class ColorIds {
    public static final int tab_indicator = R.color.tab_indicator;
}
