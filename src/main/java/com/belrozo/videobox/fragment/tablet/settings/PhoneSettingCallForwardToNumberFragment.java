/*
 * Collects a call-forwarding phone number together with a country calling code, and returns a
 * formatted number, the local number and the code. Callers enter through Companion: startForResult
 * launches it in a SimpleActivity, while showForResult pushes it into a TabletFragmentHost or
 * shows it through a fragment manager. onViewCreated binds views and picks a country from the
 * cloud PBX setting, the device default or saved state. Every edit re-runs validateInput to gate
 * Save. save normalizes and splits the number, then returns it through setResultAndFinish on
 * phones, or through deliverResult and onFragmentResult on tablets.
 */
package com.belrozo.videobox.fragment.tablet.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.CountryCodeItem;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.fragment.SelectCountryCodeFragment;
import com.belrozo.videobox.fragment.tablet.TabletFragmentHost;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import us.zoom.core.interfaces.OnFragmentResultListener;
import us.zoom.libtools.utils.CountryCodeUtils;
import us.zoom.libtools.utils.DeviceUtils;
import us.zoom.libtools.utils.ZmStringUtils;
import us.zoom.proguard.FragmentResultHelper;
import us.zoom.proguard.KeyboardHelper;
import us.zoom.proguard.PhoneNumberHelper;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public final class PhoneSettingCallForwardToNumberFragment extends FragmentShowHelper implements View.OnClickListener, OnFragmentResultListener {
    public static final Companion Companion = new Companion();
    /**
     * These keys name the three values in both the phone result Intent and the tablet result
     * Bundle, so callers read the number back under these names.
     */
    @NotNull
    public static final String RESULT_COUNTRY_CODE = "result_country_code";
    @NotNull
    public static final String RESULT_FORMATTED_NUMBER = "result_formated_number";
    @NotNull
    public static final String RESULT_PHONE_NUMBER = "result_phone_number";
    /**
     * Request code for the country picker: onActivityResult and selectCountryCode use it, and a
     * picked country arrives in onFragmentResult under it.
     */
    private static final int REQUEST_SELECT_COUNTRY_CODE = 1000;
    private static final String TAG = "PhoneSettingCallForwardToNumberFragment";
    private ImageButton backButton;
    /**
     * Holds the calling code and name shown in countryCodeText. It is saved across recreation
     * under "mSelectedCountryCode" and stays null when no default country resolves.
     */
    private CountryCodeItem selectedCountry;
    private EditText numberEditText;
    private TextView countryCodeText;
    private View selectCountryCodeButton;
    private Button closeButton;
    private Button saveButton;
    private String defaultCountryCode;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The request code goes both into the arguments and to
         * SimpleActivity.showFragmentForResult as the activity request code.
         */
        public final void startForResult(@Nullable Fragment fragment, int requestCode) {
            Bundle bundle = new Bundle();
            bundle.putInt("request_code", requestCode);
            SimpleActivity.showFragmentForResult(fragment, PhoneSettingCallForwardToNumberFragment.class.getName(), bundle, requestCode, 2);
        }

        public final void showForResult(@Nullable Fragment fragment, @NotNull String resultTargetId, int requestCode) {
            FragmentManager fragmentManager;
            // A caller that is itself a TabletFragmentHost gets the new fragment pushed directly.
            // Any other caller falls through to the FragmentManager overload with its child
            // manager, and a null caller passes a null manager.
            if (fragment instanceof TabletFragmentHost) {
                Fragment phoneSettingCallForwardToNumberFragment = new PhoneSettingCallForwardToNumberFragment();
                Bundle bundle = new Bundle();
                // Both request-code keys carry the same value. onFragmentResult later merges all
                // of these arguments into the outgoing result Bundle.
                bundle.putString("fragment_result_target_id", resultTargetId);
                bundle.putInt("fragment_result_request_code", requestCode);
                bundle.putInt("request_code", requestCode);
                phoneSettingCallForwardToNumberFragment.setArguments(bundle);
                ((TabletFragmentHost) fragment).pushFragment(phoneSettingCallForwardToNumberFragment);
            } else {
                if (fragment == null) {
                    fragmentManager = null;
                } else {
                    fragmentManager = fragment.getChildFragmentManager();
                }
                showForResult(fragmentManager, resultTargetId, requestCode);
            }
        }

        public final void showForResult(@Nullable FragmentManager fragmentManager, @NotNull String resultTargetId, int requestCode) {
            Bundle bundle = new Bundle();
            bundle.putString("fragment_result_target_id", resultTargetId);
            bundle.putInt("fragment_result_request_code", requestCode);
            bundle.putInt("request_code", requestCode);
            TabletFragmentHost.showFragment(fragmentManager, PhoneSettingCallForwardToNumberFragment.class.getName(), bundle);
        }
    }

    private final void setupListeners() {
        this.closeButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.selectCountryCodeButton.setOnClickListener(this);
        // Only afterTextChanged does work: each edit re-validates, so Save turns on or off as the
        // user types.
        this.numberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(@Nullable Editable editable) {
                validateInput();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
    }

    public static final void showForResult(@Nullable Fragment fragment, @NotNull String resultTargetId, int requestCode) {
        Companion.showForResult(fragment, resultTargetId, requestCode);
    }

    public static final void startForResult(@Nullable Fragment fragment, int requestCode) {
        Companion.startForResult(fragment, requestCode);
    }

    public static final void showForResult(@Nullable FragmentManager fragmentManager, @NotNull String resultTargetId, int requestCode) {
        Companion.showForResult(fragmentManager, resultTargetId, requestCode);
    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.zm_fragment_pbx_setting_forward_to_number, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        String pbxCountryCode;
        super.onViewCreated(view, bundle);
        this.closeButton = view.findViewById(R.id.btnClose);
        this.backButton = view.findViewById(R.id.btnBack);
        this.saveButton = view.findViewById(R.id.btnSave);
        this.numberEditText = view.findViewById(R.id.editNumber);
        this.selectCountryCodeButton = view.findViewById(R.id.btnSelectCountryCode);
        this.countryCodeText = view.findViewById(R.id.txtCountryCode);
        // On tablets the title bar is restyled and Close replaces Back. Both buttons still lead
        // to cancel through onClick.
        if (DeviceUtils.isTablet(view.getContext())) {
            view.findViewById(R.id.panelTitleBar).setBackgroundColor(view.getResources().getColor(R.color.zm_white));
            ((TextView) view.findViewById(R.id.txtTitle)).setTextColor(view.getResources().getColor(R.color.zm_v2_txt_primary));
            this.saveButton.setTextColor(view.getResources().getColorStateList(R.color.zm_v2_btn_black_text_color));
            this.closeButton.setVisibility(View.VISIBLE);
            this.backButton.setVisibility(View.GONE);
        }
        setupListeners();
        PhoneProtos.CloudPBX cloudPbx = CmmSIPCallManager.getInstance().getCloudPbx();
        if (cloudPbx == null) {
            pbxCountryCode = null;
        } else {
            pbxCountryCode = cloudPbx.getCountryCode();
        }
        // The cloud PBX country code is tried first. When there is no PBX record or no ISO code
        // matches, the device default for the activity is used.
        String isoCountryCode = CountryCodeUtils.getIsoCountryCode(pbxCountryCode);
        if (isoCountryCode == null) {
            isoCountryCode = CountryCodeUtils.getDefaultIsoCountryCode(getActivity());
        }
        this.defaultCountryCode = isoCountryCode;
        // A fresh start fills in the default country. After recreation the saved item is restored
        // instead, so an earlier pick survives. If nothing was saved, the text view keeps its
        // layout text.
        if (bundle == null) {
            setDefaultCountry(isoCountryCode);
        } else {
            this.selectedCountry = (CountryCodeItem) bundle.get("mSelectedCountryCode");
            updateCountryCodeView();
        }
    }

    @Override
    public void onClick(@Nullable View view) {
        // A null view or an unknown id does nothing. Close and Back both cancel.
        Integer id = view == null ? null : Integer.valueOf(view.getId());
        boolean isCloseOrBack = id != null && (id.intValue() == R.id.btnClose || id.intValue() == R.id.btnBack);
        if (isCloseOrBack) {
            cancel();
        } else if (id != null && id.intValue() == R.id.btnSelectCountryCode) {
            selectCountryCode();
        } else if (id != null && id.intValue() == R.id.btnSave) {
            save();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Binding happens in onCreate, before any view exists, so the target is in place before
        // save can deliver a result.
        FragmentResultHelper.bindResultTarget(this, FragmentResultHelper.getResultTarget(this));
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("mSelectedCountryCode", this.selectedCountry);
    }

    @Override
    public void onPause() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Hides the keyboard while the activity is still available, before the fragment
            // pauses.
            KeyboardHelper.hideSoftKeyboard(activity, this.numberEditText);
        }
        super.onPause();
    }

    @Override
    public void onFragmentResult(@Nullable Bundle bundle) {
        // Reached on tablets when save calls deliverResult with this fragment as the listener. The
        // arguments, holding the target id and both request codes, are merged into the result
        // before it is sent, and then the screen closes. A null bundle is ignored and leaves the
        // screen open. A country picked in SelectCountryCodeDialog also arrives here, under its
        // request code: it only changes the selected country.
        if (bundle != null && bundle.getInt("fragment_result_request_code") == REQUEST_SELECT_COUNTRY_CODE) {
            CountryCodeItem picked = (CountryCodeItem) bundle.getSerializable("countryCode");
            if (picked != null) {
                this.selectedCountry = picked;
                updateCountryCodeView();
            }
        } else if (bundle != null) {
            bundle.putAll(getArguments());
            FragmentResultHelper.sendResult(this, bundle);
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        CountryCodeItem countryCodeItem;
        super.onActivityResult(requestCode, resultCode, intent);
        // Accepts only the country picker's request code with RESULT_OK. A cancelled pick or a
        // missing "countryCode" extra keeps the current country.
        if (requestCode == REQUEST_SELECT_COUNTRY_CODE && resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                countryCodeItem = null;
            } else {
                countryCodeItem = (CountryCodeItem) intent.getSerializableExtra("countryCode");
            }
            if (countryCodeItem != null) {
                this.selectedCountry = countryCodeItem;
                updateCountryCodeView();
            }
        }
    }

    @Override
    public void dismiss() {
        // On tablets inside a TabletFragmentHost, the whole host is dismissed if the host's type-1
        // manager is missing or its back stack is empty; otherwise that back stack is popped and
        // the host stays. Outside a host the fragment dismisses itself, and on phones
        // finishFragment(true) is used.
        if (DeviceUtils.isTablet(getContext())) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof TabletFragmentHost) {
                FragmentManager fragmentManagerByType = getFragmentManagerByType(1);
                if (fragmentManagerByType == null || fragmentManagerByType.getBackStackEntryCount() <= 0) {
                    ((TabletFragmentHost) parentFragment).dismissAllowingStateLoss();
                    return;
                }
                fragmentManagerByType.popBackStack();
                return;
            } else {
                dismissAllowingStateLoss();
                return;
            }
        } else {
            finishFragment(true);
        }
    }

    private final void validateInput() {
        String inputNumber = getInputNumber();
        boolean valid = false;
        // Save needs a selected calling code and a normalized number of 5 to 36 characters. For
        // example, "12345" enables it, while "1234" or an empty field disables it.
        if (!ZmStringUtils.isEmptyOrNull(getSelectedCountryCode()) && inputNumber != null && inputNumber.length() != 0) {
            if (inputNumber.length() > 4 && inputNumber.length() <= 36) {
                valid = true;
            }
        }
        this.saveButton.setEnabled(valid);
    }

    /**
     * Phone path: puts the three values into the result as RESULT_OK extras and finishes the
     * activity. A null activity means no result is set at all.
     */
    private final void setResultAndFinish(Activity activity, String formattedNumber, String phoneNumber, String countryCode) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_FORMATTED_NUMBER, formattedNumber);
            intent.putExtra(RESULT_PHONE_NUMBER, phoneNumber);
            intent.putExtra(RESULT_COUNTRY_CODE, countryCode);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            if (activity instanceof ZMActivity) {
                KeyboardHelper.dismissSoftKeyboard(activity);
            }
        }
    }

    /**
     * Shows the code and name as "+code name". For example, code "44" gives "+44 " followed by the
     * country name. The accessibility description is rebuilt from whatever text is showing, even
     * when no country is selected.
     */
    private final void updateCountryCodeView() {
        if (this.selectedCountry != null) {
            StringBuilder sb = new StringBuilder();
            sb.append('+');
            sb.append(this.selectedCountry.countryCode);
            sb.append(' ');
            sb.append(this.selectedCountry.countryName);
            this.countryCodeText.setText(sb.toString());
        }
        this.selectCountryCodeButton.setContentDescription(getString(R.string.zm_accessibility_button_99142, this.countryCodeText.getText()));
    }

    /**
     * Tablet path: packs the same three keys as setResultAndFinish into a Bundle and hands it to
     * the listener, which save passes as this fragment itself.
     */
    private final void deliverResult(OnFragmentResultListener onFragmentResultListener, String formattedNumber, String phoneNumber, String countryCode) {
        if (onFragmentResultListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString(RESULT_FORMATTED_NUMBER, formattedNumber);
            bundle.putString(RESULT_PHONE_NUMBER, phoneNumber);
            bundle.putString(RESULT_COUNTRY_CODE, countryCode);
            onFragmentResultListener.onFragmentResult(bundle);
            if (onFragmentResultListener instanceof Fragment) {
                FragmentActivity activity = ((Fragment) onFragmentResultListener).getActivity();
                if (activity instanceof ZMActivity) {
                    KeyboardHelper.dismissSoftKeyboard(activity);
                }
            }
        }
    }

    private final String getInputNumber() {
        // All checks and saves work on the normalized text, not on the raw field content.
        return PhoneNumberHelper.normalizePhoneNumber(this.numberEditText.getText().toString());
    }

    private final String getSelectedCountryCode() {
        CountryCodeItem countryCodeItem = this.selectedCountry;
        if (countryCodeItem == null) {
            return null;
        }
        return countryCodeItem.countryCode;
    }

    /**
     * Builds the item from an ISO region code. The calling code comes from CountryCodeUtils, and
     * the display name comes from a Locale made with the lower-cased code. A null or empty code
     * leaves selectedCountry unset.
     */
    private final void setDefaultCountry(String isoCountryCode) {
        if (isoCountryCode == null || isoCountryCode.length() == 0) {
            return;
        }
        String callingCode = CountryCodeUtils.getCallingCode(isoCountryCode);
        String lowerCase = isoCountryCode.toLowerCase(Locale.US);
        String displayCountry = new Locale("", lowerCase).getDisplayCountry();
        this.selectedCountry = new CountryCodeItem(callingCode, isoCountryCode, displayCountry);
        updateCountryCodeView();
    }

    private final void cancel() {
        if (getActivity() != null) {
            KeyboardHelper.hideSoftKeyboard(getActivity(), getView());
        }
        // RESULT_CANCELED is set on the activity only when the fragment runs as a full screen
        // rather than as a dialog.
        if (!getShowsDialog()) {
            requireActivity().setResult(Activity.RESULT_CANCELED);
        }
        dismiss();
    }

    private final void save() {
        String formattedNumber;
        KeyboardHelper.hideSoftKeyboard(getActivity(), getView());
        String inputNumber = getInputNumber();
        String selectedCountryCode = getSelectedCountryCode();
        // Guards against a press while input is incomplete, although validateInput normally keeps
        // Save disabled in that case.
        if (inputNumber == null || inputNumber.length() == 0 || selectedCountryCode == null || selectedCountryCode.length() == 0) {
            return;
        }
        // A number typed with '+' carries its own country code, which replaces the selected one.
        // If no code can be read, the '+' is removed from the field and nothing is returned, so a
        // second Save treats the digits as local to the selected country.
        if (inputNumber.startsWith("+")) {
            String formatted = PhoneNumberHelper.formatNumber(inputNumber, selectedCountryCode);
            selectedCountryCode = PhoneNumberHelper.getCountryCode(formatted);
            if (ZmStringUtils.isEmptyOrNull(selectedCountryCode)) {
                this.numberEditText.setText(inputNumber.substring(1));
                return;
            }
            // Split the formatted "+<country code><number>" into its local part
            formattedNumber = formatted;
            inputNumber = formatted.substring(selectedCountryCode.length() + 1);
        } else {
            // Local number: one leading zero is dropped and the selected code is prefixed. For
            // example, code "44" and "07700" give "7700" and "+447700".
            if (inputNumber.startsWith("0")) {
                inputNumber = inputNumber.substring(1);
            }
            StringBuilder sb = new StringBuilder();
            sb.append('+');
            sb.append(selectedCountryCode);
            sb.append(inputNumber);
            formattedNumber = sb.toString();
        }
        // The field is rewritten to the local part so it matches the number being returned.
        this.numberEditText.setText(inputNumber);
        // The way the result returns mirrors how the fragment was opened: tablets deliver to this
        // fragment's listener, and phones set an activity result.
        if (DeviceUtils.isTablet(getActivity())) {
            deliverResult(this, formattedNumber, inputNumber, selectedCountryCode);
        } else {
            setResultAndFinish(getActivity(), formattedNumber, inputNumber, selectedCountryCode);
        }
    }

    private final void selectCountryCode() {
        // Tablets show the country dialog through the type-1 manager with this fragment's result
        // target and REQUEST_SELECT_COUNTRY_CODE. Phones open the picker for a result that arrives
        // in onActivityResult.
        if (DeviceUtils.isTablet(VideoBoxApplication.getNonNullInstance())) {
            SelectCountryCodeDialog.showSelectCountryCodeDialog(getFragmentManagerByType(1), FragmentResultHelper.getResultTarget(this), REQUEST_SELECT_COUNTRY_CODE, TAG, null, false);
        } else {
            SelectCountryCodeFragment.showForResult(this, REQUEST_SELECT_COUNTRY_CODE);
        }
    }
}
