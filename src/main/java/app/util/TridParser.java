/*
 * Reads the parts of a transaction id (trid) that the store matches on. A trid of a campaign message
 * ("AR" or "IR" and the message id) is matched by the message id alone; a trid "<dialog id>|<rest>"
 * belongs to a dialog, matched by its dialog id.
 */
package app.util;

import android.util.Pair;

public final class TridParser {
    public static final TridParser INSTANCE = new TridParser();

    private TridParser() {
    }

    public String parseTrid(String trid) {
        return trid.substring(2);
    }

    public Pair<Boolean, String> parseTridPair(String trid) {
        int bar = trid.indexOf('|');
        return new Pair<>(bar > 0, bar > 0 ? trid.substring(0, bar) : trid);
    }
}
