/*
 * A tablet dialog that holds a back stack of settings pages: showFragment opens it with a first
 * page (named by class, with its arguments), pushFragment puts a page on top, and a page closes by
 * popping the stack of getFragmentManagerByType(1) or, on the first page, by dismissing the host.
 * Dialogs that its pages open in that manager publish "tablet_settings_fragment_route" results
 * there; the host closes the routed dialog as the settings page does.
 */
package com.belrozo.videobox.fragment.tablet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ResizableDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.util.DialogFactory;

import java.util.List;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class TabletFragmentHost extends FragmentShowHelper {
    public static final String TAG = "TabletFragmentHost";
    static final String ROUTE_KEY = "tablet_settings_fragment_route";
    private static final String ARG_PAGE_CLASS = "host_page_class";
    private static final String ARG_PAGE_ARGUMENTS = "host_page_arguments";

    public static void showFragment(@Nullable FragmentManager fragmentManager, String className, Bundle arguments) {
        if (shouldShow(fragmentManager, TAG, null)) {
            Bundle hostArguments = new Bundle();
            hostArguments.putString(ARG_PAGE_CLASS, className);
            hostArguments.putBundle(ARG_PAGE_ARGUMENTS, arguments);
            TabletFragmentHost host = new TabletFragmentHost();
            host.setArguments(hostArguments);
            host.showNow(fragmentManager, TAG);
        }
    }

    /** Closes the dialog on top of the manager when a route result asks for it. */
    static void closeRoutedDialog(FragmentManager fragmentManager, Bundle route) {
        if (!"fragment_route_close_from_dialog".equals(route.getString("route_action"))) {
            return;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getShowsDialog()) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
                return;
            }
        }
    }

    public void pushFragment(Fragment page) {
        getChildFragmentManager().beginTransaction().replace(R.id.panelFragmentHost, page).addToBackStack(null).commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getChildFragmentManager().setFragmentResultListener(ROUTE_KEY, this,
                (key, route) -> closeRoutedDialog(getChildFragmentManager(), route));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zm_tablet_fragment_host, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager pages = getChildFragmentManager();
        if (pages.findFragmentById(R.id.panelFragmentHost) == null) {
            Fragment first = pages.getFragmentFactory().instantiate(requireContext().getClassLoader(),
                    requireArguments().getString(ARG_PAGE_CLASS));
            first.setArguments(requireArguments().getBundle(ARG_PAGE_ARGUMENTS));
            pages.beginTransaction().add(R.id.panelFragmentHost, first).commit();
        }
        Dialog dialog = getDialog();
        if (dialog instanceof ResizableDialog && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> adjustDialogSize(dialog));
        }
    }
}
