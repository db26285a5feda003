/*
 * The plain (non-dialog) fragment base of the conference part; app.fragment.ModuleFragment extends
 * it.
 */
package us.zoom.uicommon.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
