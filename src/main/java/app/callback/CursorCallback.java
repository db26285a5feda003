/*
 * Delivers an Android database Cursor to the implementer through one method.
 */
package app.callback;

import android.database.Cursor;

public interface CursorCallback {

    void onCursor(Cursor cursor);

}
