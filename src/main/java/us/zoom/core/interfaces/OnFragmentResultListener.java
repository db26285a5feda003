/*
 * Receives a screen's result as a Bundle: settings screens deliver their own results through it on
 * tablets, and FragmentResultHelper hands results to the fragment bound under a result target.
 */
package us.zoom.core.interfaces;

import android.os.Bundle;

public interface OnFragmentResultListener {
    void onFragmentResult(Bundle result);
}
