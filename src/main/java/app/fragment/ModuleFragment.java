/*
 * Declares a subclass that adds no members or behavior of its own.
 */
package app.fragment;

import us.zoom.uicommon.fragment.BaseFragment;

public class ModuleFragment extends BaseFragment {
}
