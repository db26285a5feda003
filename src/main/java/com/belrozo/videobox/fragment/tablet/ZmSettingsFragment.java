/*
 * The settings page (hosted by ZmSettingsActivity): lists the settings screens and opens each
 * through its own static show method, as a tablet dialog in the manager of
 * getFragmentManagerByType(1). The call-forward time limit and number open in a TabletFragmentHost
 * on tablets and in a SimpleActivity on phones. Results come back three ways and show in the result
 * line: routed dialogs publish "tablet_settings_fragment_route" results (the page closes the routed
 * dialog), tablet screens send to this page as their result target, phone screens return an
 * activity result. ZmSettingsViewModel keeps the selected row; the page passes the last time limit
 * it got back as the current one.
 */
package com.belrozo.videobox.fragment.tablet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.fragment.tablet.settings.AddrBookSetNumberDialog;
import com.belrozo.videobox.fragment.tablet.settings.AddrBookVerifyNumberDialog;
import com.belrozo.videobox.fragment.tablet.settings.AutoConnectAudioDialog;
import com.belrozo.videobox.fragment.tablet.settings.ChangeCallInCountryDialog;
import com.belrozo.videobox.fragment.tablet.settings.CustomStatusDialog;
import com.belrozo.videobox.fragment.tablet.settings.DiagnosticsDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.DiagnosticsTypeDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.DisplayNameDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.EmojiReactionSkinToneDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.FeedbackDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.ImAddrBookSettingDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.LicenseDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.MMNotificationDndSettingsDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.MMNotificationExceptionGroupsSettingsDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.MMNotificationGroupSettingsDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.MMNotificationsAddKeyWordsDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.OpenSourceDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.PasswordEditDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.PhoneSettingCallControlDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.PhoneSettingCallControlTabletFragment;
import com.belrozo.videobox.fragment.tablet.settings.PhoneSettingCallForwardToNumberFragment;
import com.belrozo.videobox.fragment.tablet.settings.PmiModifyIdDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.PresenceDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.PrivacyPolicyDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.SelectCallOutNumberDialog;
import com.belrozo.videobox.fragment.tablet.settings.SelectContactRingtoneDialog;
import com.belrozo.videobox.fragment.tablet.settings.SelectCountryCodeDialog;
import com.belrozo.videobox.fragment.tablet.settings.SettingAboutUrlLoaderDialog;
import com.belrozo.videobox.fragment.tablet.settings.SettingGeneralDialog;
import com.belrozo.videobox.fragment.tablet.settings.SettingRingtoneConfigDialog;
import com.belrozo.videobox.fragment.tablet.settings.SettingRingtoneDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.SettingRingtonePhoneConfigDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.SettingRouteDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.SubscriptionSettingDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.TimeLimitDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.VanityUrlModifyDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.VideoAspectRatioDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.VirtualBackgroundLifecycleDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.WorkLocationDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.ZMPersonalNoteTimePickerDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.ZmNewSettingMeetingDialogFragment;
import com.belrozo.videobox.fragment.tablet.viewmodel.ZmSettingsViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.IntConsumer;

import us.zoom.core.interfaces.OnFragmentResultListener;
import us.zoom.libtools.utils.DeviceUtils;
import us.zoom.proguard.FragmentResultHelper;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

/**
 * Each row opens one screen; the tapped row's position is both the index into the two lists and
 * the request code that turns a result back into the screen's name.
 */
public class ZmSettingsFragment extends FragmentShowHelper implements OnFragmentResultListener {
    /**
     * screens and openers are parallel lists filled only through add(), so index i in both means
     * the same row.
     */
    private final List<Class<?>> screens = new ArrayList<>();
    private final List<IntConsumer> openers = new ArrayList<>();
    private ZmSettingsViewModel model;
    private TextView resultText;
    /**
     * The duration the next time-limit screen opens with; it starts at the 30-minute constant and
     * changes only when a result carries RESULT_DURATION.
     */
    private long timeLimit = TimeLimitDialogFragment.DURATION_30_MIN;

    /**
     * Appending to both lists in one call keeps them aligned; a row added to only one would shift
     * every later row's opener or label.
     */
    private void add(Class<?> screen, IntConsumer opener) {
        screens.add(screen);
        openers.add(opener);
    }

    /** The screens in list order; each opener gets the row's position as its request code. */
    private void addScreens() {
        // The page's class name, passed to the screens whose show methods take it.
        String page = ZmSettingsFragment.class.getName();
        add(AddrBookSetNumberDialog.class, code -> AddrBookSetNumberDialog.showAddrBookSetNumberDialog(fm(), code, page));
        add(AddrBookVerifyNumberDialog.class, code -> AddrBookVerifyNumberDialog.showAddrBookVerifyNumberDialog(fm(), null, null, code, page));
        add(AutoConnectAudioDialog.class, code -> AutoConnectAudioDialog.showAutoConnectAudioDialog(fm(), code, page));
        add(ChangeCallInCountryDialog.class, code -> ChangeCallInCountryDialog.showChangeCallInCountryDialog(fm(), code, page));
        add(CustomStatusDialog.class, code -> CustomStatusDialog.showCustomStatusDialog(fm()));
        // Some openers ignore the code or pass a fixed 0, so those screens are not handed this
        // row's position.
        add(DiagnosticsDialogFragment.class, code -> DiagnosticsDialogFragment.showDiagnostics(fm(), 0));
        add(DiagnosticsTypeDialogFragment.class, code -> DiagnosticsTypeDialogFragment.showDiagnosticsType(fm()));
        add(DisplayNameDialogFragment.class, code -> DisplayNameDialogFragment.showDisplayName(fm(), code, page));
        add(EmojiReactionSkinToneDialogFragment.class, code -> EmojiReactionSkinToneDialogFragment.showEmojiReactionSkinTone(fm(), code));
        add(FeedbackDialogFragment.class, code -> FeedbackDialogFragment.showFeedback(fm()));
        add(ImAddrBookSettingDialogFragment.class, code -> ImAddrBookSettingDialogFragment.showImAddrBookSetting(fm(), code, page));
        add(LicenseDialogFragment.class, code -> LicenseDialogFragment.showLicense(fm()));
        add(MMNotificationDndSettingsDialogFragment.class, code -> MMNotificationDndSettingsDialogFragment.showMMNotificationDndSettingsDialog(fm()));
        add(MMNotificationExceptionGroupsSettingsDialogFragment.class, code -> MMNotificationExceptionGroupsSettingsDialogFragment.showMMNotificationExceptionGroupsSettingsDialog(fm(), code));
        add(MMNotificationGroupSettingsDialogFragment.class, code -> MMNotificationGroupSettingsDialogFragment.showMMNotificationGroupSettingsDialog(fm(), page, null, 0, code));
        add(MMNotificationsAddKeyWordsDialogFragment.class, code -> MMNotificationsAddKeyWordsDialogFragment.showMMNotificationsAddKeyWordsDialog(fm(), code));
        add(OpenSourceDialogFragment.class, code -> OpenSourceDialogFragment.showIfNeeded(fm()));
        add(PasswordEditDialogFragment.class, code -> PasswordEditDialogFragment.showIfNeeded(fm()));
        add(PhoneSettingCallControlDialogFragment.class, code -> PhoneSettingCallControlDialogFragment.showIfNeeded(fm()));
        add(PhoneSettingCallControlTabletFragment.class, code -> PhoneSettingCallControlTabletFragment.showIfNeeded(fm()));
        // Tablets open the screen in fm() with this page's result target, so the answer reaches
        // onFragmentResult; phones start it for result from this fragment, so it reaches
        // onActivityResult.
        add(PhoneSettingCallForwardToNumberFragment.class, code -> {
            if (DeviceUtils.isTablet(requireContext())) {
                PhoneSettingCallForwardToNumberFragment.showForResult(fm(), FragmentResultHelper.getResultTarget(this), code);
            } else {
                PhoneSettingCallForwardToNumberFragment.startForResult(this, code);
            }
        });
        add(PmiModifyIdDialogFragment.class, code -> PmiModifyIdDialogFragment.showIfNeeded(fm()));
        add(PresenceDialogFragment.class, code -> PresenceDialogFragment.show(fm()));
        add(PrivacyPolicyDialogFragment.class, code -> PrivacyPolicyDialogFragment.show(fm()));
        add(SelectCallOutNumberDialog.class, code -> SelectCallOutNumberDialog.showSelectCallOutNumberDialog(fm(), code, page));
        add(SelectContactRingtoneDialog.class, code -> SelectContactRingtoneDialog.showSelectContactRingtoneDialog(fm(), code, page, null, null));
        // The country picker returns the picked item under "countryCode", one of the two kinds of
        // key that showResult prints.
        add(SelectCountryCodeDialog.class, code -> SelectCountryCodeDialog.showSelectCountryCodeDialog(fm(), FragmentResultHelper.getResultTarget(this), code, page, null, false));
        add(SettingAboutUrlLoaderDialog.class, code -> SettingAboutUrlLoaderDialog.showSettingAboutUrlLoaderDialog(fm(), 0));
        add(SettingGeneralDialog.class, code -> SettingGeneralDialog.showSettingGeneralDialog(fm()));
        add(SettingRingtoneConfigDialog.class, code -> SettingRingtoneConfigDialog.showSettingRingtoneConfigDialog(fm()));
        add(SettingRingtoneDialogFragment.class, code -> SettingRingtoneDialogFragment.showSettingRingtone(fm(), code, page, null, null));
        add(SettingRingtonePhoneConfigDialogFragment.class, code -> SettingRingtonePhoneConfigDialogFragment.showSettingRingtonePhoneConfig(fm()));
        add(SettingRouteDialogFragment.class, code -> SettingRouteDialogFragment.showSettingRouteDialog(fm(), code));
        add(SubscriptionSettingDialogFragment.class, code -> SubscriptionSettingDialogFragment.showSubscriptionSetting(fm()));
        // Passing timeLimit opens the screen at the last duration a result returned, or 30 minutes
        // before any; the two branches route results as for call forwarding.
        add(TimeLimitDialogFragment.class, code -> {
            if (DeviceUtils.isTablet(requireContext())) {
                TimeLimitDialogFragment.showForResultTarget(fm(), FragmentResultHelper.getResultTarget(this), code, timeLimit);
            } else {
                TimeLimitDialogFragment.showForResult(this, code, timeLimit);
            }
        });
        add(VanityUrlModifyDialogFragment.class, code -> VanityUrlModifyDialogFragment.showVanityUrlModify(fm(), null));
        add(VideoAspectRatioDialogFragment.class, code -> VideoAspectRatioDialogFragment.showVideoAspectRatio(fm(), code));
        add(VirtualBackgroundLifecycleDialogFragment.class, code -> VirtualBackgroundLifecycleDialogFragment.showVirtualBackgroundLifecycle(fm(), code));
        add(WorkLocationDialogFragment.class, code -> WorkLocationDialogFragment.showWorkLocationDialog(fm()));
        add(ZMPersonalNoteTimePickerDialogFragment.class, code -> ZMPersonalNoteTimePickerDialogFragment.showZMPersonalNoteTimePickerDialog(fm(), code, page, 0L, 0L, 0));
        add(ZmNewSettingMeetingDialogFragment.class, code -> ZmNewSettingMeetingDialogFragment.showZmNewSettingMeetingDialog(fm()));
    }

    /**
     * Every opener and the route listener use this one manager, so route results that its dialogs
     * publish reach this page's listener.
     */
    private FragmentManager fm() {
        return getFragmentManagerByType(1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound in onCreate, before any row can be tapped, so every screen opened from the list is
        // opened after the binding.
        FragmentResultHelper.bindResultTarget(this, FragmentResultHelper.getResultTarget(this));
        // A ViewModel scoped to this fragment survives a configuration change, so the checked row
        // is restored afterwards.
        model = new ViewModelProvider(this).get(ZmSettingsViewModel.class);
        // Filled in onCreate, once per fragment instance; building the lists in onViewCreated
        // would add the rows again each time the view is recreated.
        addScreens();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zm_settings_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resultText = view.findViewById(R.id.txtSettingsResult);
        ListView list = view.findViewById(R.id.listSettings);
        List<String> names = new ArrayList<>();
        // Names are taken in screens order, so a list position indexes screens and openers alike.
        for (Class<?> screen : screens) {
            names.add(screen.getSimpleName());
        }
        // Single choice mode makes setItemChecked mark just one row at a time.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_activated_1, names));
        list.setOnItemClickListener((parent, row, position, id) -> {
            // Storing the position before opening the screen keeps the row checked through a
            // rotation even while the screen is still open.
            model.setPageIndex(position);
            // The position doubles as request code: tapping row 2, AutoConnectAudioDialog, opens
            // it with code 2, and a result carrying 2 is labelled with that name.
            openers.get(position).accept(position);
        });
        // Observing with the view's lifecycle drops the observer with the view, and a recreated
        // view gets the stored index delivered again and checks that row.
        model.getPageIndex().observe(getViewLifecycleOwner(), index -> list.setItemChecked(index, true));
        FragmentManager routes = fm();
        // FragmentManager keeps one listener per key, so this replaces any earlier one for the
        // key; tied to the view lifecycle, a result published while the view is stopped waits
        // until it starts again.
        routes.setFragmentResultListener(TabletFragmentHost.ROUTE_KEY, getViewLifecycleOwner(), (key, route) -> {
            // closeRoutedDialog does nothing unless route_action is
            // "fragment_route_close_from_dialog", and then dismisses the topmost showing dialog in
            // fm().
            TabletFragmentHost.closeRoutedDialog(routes, route);
            // A route without "route_request_code" gives -1, which showResult labels "?".
            showResult(route.getInt("route_request_code", -1), route);
        });
    }

    /** Tablet screens opened with this page as their result target. */
    @Override
    public void onFragmentResult(Bundle result) {
        // A result without "fragment_result_request_code" gives -1 and is labelled "?".
        showResult(result.getInt("fragment_result_request_code", -1), result);
    }

    /** Phone screens run in a SimpleActivity. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, a null Intent or one without extras are dropped; the extras bundle
        // goes through the same display as the other two paths.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            showResult(requestCode, data.getExtras());
        }
    }

    /** Shows "<screen>: <result values>" and keeps a returned time limit as the current one. */
    private void showResult(int requestCode, Bundle result) {
        // getLong returns the current value when the key is missing or holds another type, so only
        // a long RESULT_DURATION changes the limit, whichever of the three paths brought it.
        timeLimit = result.getLong(TimeLimitDialogFragment.RESULT_DURATION, timeLimit);
        // Codes outside 0 to screens.size() - 1, such as the -1 defaults, give the label "?".
        StringBuilder text = new StringBuilder(requestCode >= 0 && requestCode < screens.size()
                ? screens.get(requestCode).getSimpleName() : "?").append(':');
        // A TreeSet sorts the keys so the text is stable, and only "result_" keys and
        // "countryCode" print: {result_ok=true, route_action=x} with code 2 reads
        // "AutoConnectAudioDialog: result_ok=true".
        for (String key : new TreeSet<>(result.keySet())) {
            if (key.startsWith("result_") || key.equals("countryCode")) {
                text.append(' ').append(key).append('=').append(result.get(key));
            }
        }
        // resultText is set in onViewCreated, so a result handled before then still updates
        // timeLimit but shows nothing.
        if (resultText != null) {
            resultText.setText(text);
        }
    }
}
