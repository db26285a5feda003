/*
 * Delivers a Backpack together with an integer index named highlightIndex.
 */
package app.callback;

import com.privitia.lecturecapturelib.models.Backpack;

public interface BackpackCallback {

    void onBackpack(Backpack backpack, int highlightIndex);

}
