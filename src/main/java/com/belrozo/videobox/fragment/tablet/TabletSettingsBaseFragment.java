/*
 * The one base of the settings screens whose own content this project doesn't have (licence,
 * presence, ringtones, ...): the tablet settings wrappers extend it, directly or through the Base*
 * screen names, and show it as a dialog. Its view is plain: the screen's name and the arguments it
 * was opened with. A result it receives goes on to the caller bound as its result target.
 */
package com.belrozo.videobox.fragment.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.TreeSet;

import us.zoom.core.interfaces.OnFragmentResultListener;
import us.zoom.proguard.FragmentResultHelper;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class TabletSettingsBaseFragment extends FragmentShowHelper implements OnFragmentResultListener {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout screen = new LinearLayout(inflater.getContext());
        screen.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size) * 2;
        TextView title = new TextView(inflater.getContext());
        title.setText(getClass().getSimpleName());
        title.setTextSize(20);
        title.setPadding(padding, padding, padding, padding);
        screen.addView(title);
        Bundle arguments = getArguments();
        if (arguments != null && !arguments.isEmpty()) {
            StringBuilder lines = new StringBuilder();
            for (String key : new TreeSet<>(arguments.keySet())) {
                lines.append(lines.length() == 0 ? "" : "\n").append(key).append(" = ").append(arguments.get(key));
            }
            TextView values = new TextView(inflater.getContext());
            values.setText(lines);
            values.setPadding(padding, 0, padding, padding);
            screen.addView(values);
        }
        return screen;
    }

    @Override
    public void onFragmentResult(@Nullable Bundle result) {
        if (result != null) {
            FragmentResultHelper.sendResult(this, result);
        }
    }
}
