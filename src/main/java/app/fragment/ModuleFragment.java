/*
 * Declares a subclass that adds no members or behavior of its own.
 */
package app.fragment;

import us.zoom.uicommon.fragment.d_2;

public class ModuleFragment extends d_2 {
}
