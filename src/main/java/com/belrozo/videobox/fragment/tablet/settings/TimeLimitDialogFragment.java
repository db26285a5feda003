/*
 * Lets the user pick a call-forward time limit from five radio options and returns the chosen
 * duration in milliseconds along with its localized label. Callers open it through the static show
 * methods, which put the current duration and a request code into the arguments. onViewCreated
 * preselects the matching option before it attaches the change listener, so only a real tap
 * produces a result. A tap runs onTimeLimitChecked, which maps the option to a duration and label
 * and passes them to sendResult. On a tablet the result goes through onFragmentResult, which
 * merges in the arguments, publishes the result and dismisses; on a phone the hosting Activity
 * finishes with RESULT_OK.
 */
package com.belrozo.videobox.fragment.tablet.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.tablet.TabletFragmentHost;

import us.zoom.core.interfaces.OnFragmentResultListener;
import us.zoom.libtools.utils.DeviceUtils;
import us.zoom.proguard.FragmentResultHelper;
import us.zoom.proguard.KeyboardHelper;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

/**
 * 选择呼叫转移时限的界面，并将所选时长和显示文本作为结果返回。
 */
public final class TimeLimitDialogFragment extends FragmentShowHelper implements OnFragmentResultListener {
  /**
   * Argument key for the duration to preselect; onFragmentResult copies it into the tablet result
   * together with the other arguments.
   */
  private static final String PARAM_CURRENT_DURATION = "param_current_duration";
  /**
   * The Activity Intent and the tablet result Bundle both use these keys: the duration as a long
   * and the label as a String.
   */
  public static final String RESULT_DURATION = "result_duration";
  public static final String RESULT_DISPLAY_TIME = "result_display_time";

  // 时长常量（毫秒）
  public static final long DURATION_UNTIL_STOP = 0L;
  /**
   * Values are in milliseconds, e.g. 15 * 60 * 1000 = 900000, and onViewCreated compares them with
   * ==, so a caller's current value must match one exactly to be preselected; zero is the
   * until-stop option.
   */
  public static final long DURATION_15_MIN = 15 * 60 * 1000L;
  public static final long DURATION_30_MIN = 30 * 60 * 1000L;
  public static final long DURATION_1_HOUR = 60 * 60 * 1000L;
  /**
   * 2 * 60 * 60 is evaluated as the int 7200 before the long multiply, giving 7200000; all five
   * values fit in an int.
   */
  public static final long DURATION_2_HOURS = 2 * 60 * 60 * 1000L;

  //通用方法，返回选择结果
  private void sendResult(long duration, String displayTime) {
    //如果是平板，通过回调接口返回结果
    if (DeviceUtils.isTablet(getActivity())) {
      // Passing this sends the result into this fragment's own onFragmentResult, which adds the
      // arguments, publishes the result and then dismisses.
      deliverResult(this, duration, displayTime);
    // 如果是手机，通过Activity返回结果
    } else {
      // getActivity() is null when the fragment is detached, and finishWithResult then does
      // nothing, so the tap is lost.
      finishWithResult(getActivity(), duration, displayTime);
    }
  }

  //通过 Activity.setResult() 将结果返回给启动方
  private void finishWithResult(Activity activity, long duration, String displayTime) {
    if (activity != null) {
      //创建并封装结果Intent
      Intent data = new Intent();
      //将选择结果放入
      data.putExtra(RESULT_DURATION, duration);
      data.putExtra(RESULT_DISPLAY_TIME, displayTime);
      //设置结果并关闭Activity
      activity.setResult(Activity.RESULT_OK, data);
      activity.finish();
    }
  }

  /**
   * The static entry points live on this singleton; the outer static methods only forward to it.
   */
  public static final Companion Companion = new Companion();
  public static final class Companion {
    private Companion() {}

    /**
     * Phone path: SimpleActivity hosts this class by name, and the request code goes both into the
     * arguments and into the activity start, so the caller receives the Intent built in
     * finishWithResult.
     */
    public final void showForResult(Fragment fragment, int code, long currentDuration) {
      Bundle bundle = new Bundle();
      bundle.putInt("request_code", code);
      bundle.putLong(PARAM_CURRENT_DURATION, currentDuration);

      SimpleActivity.showFragmentForResult(
          fragment,
          TimeLimitDialogFragment.class.getName(),
          bundle,
          code,
          2);
    }

    public final void showForResultTarget(Fragment parent, String resultTargetId, int code,
        long currentDuration) {
      //父Fragment是TabletFragmentHost时，直接添加到该容器中
      if (parent instanceof TabletFragmentHost) {
        // A TabletFragmentHost parent takes a new instance directly. The arguments are set before
        // pushFragment so that onViewCreated and onFragmentResult can read them.
        Fragment fragmentTarget = new TimeLimitDialogFragment();
        Bundle bundle = new Bundle();
        // onFragmentResult copies the target id and the result request code into the result with
        // putAll, so the result says which caller asked for it.
        bundle.putString("fragment_result_target_id", resultTargetId);
        bundle.putInt("fragment_result_request_code", code);
        bundle.putInt("request_code", code);
        bundle.putLong(PARAM_CURRENT_DURATION, currentDuration);
        fragmentTarget.setArguments(bundle);
        ((TabletFragmentHost)parent).pushFragment(fragmentTarget);
      //其他情况，通过子Fragment管理器显示
      } else {
        // A null parent leaves fm null, and that null is passed on to
        // TabletFragmentHost.showFragment.
        FragmentManager fm = null;
        if (parent != null) {
          fm = parent.getChildFragmentManager();
        }
        showForResultTarget(fm, resultTargetId, code, currentDuration);
      }
    }

    public final void showForResultTarget(FragmentManager fragmentManager,
        String resultTargetId, int code, long currentDuration) {
      Bundle bundle = new Bundle();
      bundle.putString("fragment_result_target_id", resultTargetId);
      bundle.putInt("fragment_result_request_code", code);
      bundle.putInt("request_code", code);
      bundle.putLong(PARAM_CURRENT_DURATION, currentDuration);
      // Shows the picker by class name through the given manager, with the same four argument
      // entries as the direct host path.
      TabletFragmentHost.showFragment(fragmentManager, TimeLimitDialogFragment.class.getName(), bundle);
    }
  }

  /**
   * These forwarders let callers use TimeLimitDialogFragment.showForResult and showForResultTarget
   * without going through Companion.
   */
  public static void showForResult(Fragment fragment, int code, long currentDuration) {
    Companion.showForResult(fragment, code, currentDuration);
  }

  public static void showForResultTarget(Fragment parent, String resultTargetId, int code,
      long currentDuration) {
    Companion.showForResultTarget(parent, resultTargetId, code, currentDuration);
  }

  public static  void showForResultTarget(FragmentManager fragmentManager,
      String resultTargetId, int code, long currentDuration) {
    Companion.showForResultTarget(fragmentManager, resultTargetId, code, currentDuration);
  }

  @Override
  public void dismiss() {
    //如果是平板且存在FragmentHost容器，优先回退容器的返回栈
    if (DeviceUtils.isTablet(getContext())) {
      Fragment parentFragment = getParentFragment();
      if (parentFragment instanceof TabletFragmentHost) {
        // Inside a TabletFragmentHost, the back stack of the manager from
        // getFragmentManagerByType(1) is popped when it has entries; with no manager or an empty
        // stack, the whole host is dismissed, allowing state loss.
        FragmentManager fragmentManager = getFragmentManagerByType(1);
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
          fragmentManager.popBackStack();
        } else {
          TabletFragmentHost fragmentHost = (TabletFragmentHost) parentFragment;
            fragmentHost.dismissAllowingStateLoss();
        }
      //平板但没有FragmentHost容器，走普通流程
      } else {
        // A tablet without a host shows this fragment on its own, so it dismisses only itself.
        dismissAllowingStateLoss();
      }
      //手机
    } else {
      // On a phone the fragment closes through finishFragment(true) instead of a dialog dismiss.
      super.finishFragment(true);
    }
  }

  //=================================以下按UI生命周期======================================
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.zm_fragment_pbx_setting_fowrard_time_limit, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ImageButton btnBack = view.findViewById(R.id.btnBack);
    Button btnClose = view.findViewById(R.id.btnClose);
    btnBack.setOnClickListener(new OnClickListener() {
      public final void onClick(View it) {
        onBackClicked(TimeLimitDialogFragment.this, it);
      }
    });
    btnClose.setOnClickListener(new OnClickListener() {
      public final void onClick(View it) {
        onCloseClicked(TimeLimitDialogFragment.this, it);
      }
    });
    // On a tablet the title bar is restyled and only the close button is shown; both buttons call
    // closeDialog, so the swap changes only the look.
    if (DeviceUtils.isTablet(view.getContext())) {
      view.findViewById(R.id.panelTitleBar).setBackgroundColor(view.getResources().getColor(
          R.color.zm_white
      ));
      ((TextView)view.findViewById(R.id.txtTitle)).setTextColor(view.getResources().getColor(R.color.zm_v2_txt_primary));
      btnClose.setVisibility(View.VISIBLE);
      btnBack.setVisibility(View.GONE);
    }

    RadioGroup radioGroup = view.findViewById(R.id.radioGroupTimeLimit);
    // Missing arguments or a missing key preselect one hour.
    long currentDuration = DURATION_1_HOUR;
    Bundle arguments = this.getArguments();
    if (arguments != null) {
      currentDuration = arguments.getLong(PARAM_CURRENT_DURATION, DURATION_1_HOUR);
    }

    int checkedId;
    if (currentDuration == DURATION_UNTIL_STOP) {
      checkedId = R.id.radioTimeLimitUntilStop;
    } else if (currentDuration == DURATION_15_MIN) {
      checkedId = R.id.radioTimeLimit15Min;
    } else if (currentDuration == DURATION_30_MIN) {
      checkedId = R.id.radioTimeLimit30Min;
    } else if (currentDuration == DURATION_1_HOUR) {
      checkedId = R.id.radioTimeLimit1Hour;
    } else if (currentDuration == DURATION_2_HOURS) {
      checkedId = R.id.radioTimeLimit2Hour;
    } else {
      // A value that matches no option, e.g. 45 minutes (2700000), also falls back to one hour.
      checkedId = R.id.radioTimeLimit1Hour; // 默认值
    }

    // check runs before the listener is set, so the preselection does not fire onTimeLimitChecked
    // and close the picker as soon as it opens.
    radioGroup.check(checkedId);
    radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      public final void onCheckedChanged(RadioGroup group, int checkedId) {
        onTimeLimitChecked(TimeLimitDialogFragment.this, group, checkedId);
      }
    });
  }

  //=================================以下按钮点击======================================
  private static final void onTimeLimitChecked(TimeLimitDialogFragment fragment, RadioGroup group, int checkedId) {
    // There is no confirm step: every tap sends a result and closes the picker. An unknown id
    // returns early with nothing sent. For example, radioTimeLimit30Min gives 1800000 and the
    // 30-minute label.
    long duration = 0L;
    String displayTime = "";
    //找到选择结果是哪一个选项
    if (checkedId == R.id.radioTimeLimit15Min) {
      displayTime = fragment.getString(R.string.zm_pbx_call_forward_time_limit_15_min_356266);
      duration = DURATION_15_MIN;
    } else if (checkedId == R.id.radioTimeLimit30Min) {
      displayTime =  fragment.getString(R.string.zm_pbx_call_forward_time_limit_30_min_356266);
      duration = DURATION_30_MIN;
    } else if (checkedId == R.id.radioTimeLimit1Hour) {
      displayTime = fragment.getString(R.string.zm_pbx_call_forward_time_limit_1_hour_356266);
      duration = DURATION_1_HOUR;
    } else if (checkedId == R.id.radioTimeLimit2Hour) {
      displayTime =  fragment.getString(R.string.zm_pbx_call_forward_time_limit_2_hours_356266);
      duration = DURATION_2_HOURS;
    } else if (checkedId == R.id.radioTimeLimitUntilStop) {
      displayTime =  fragment.getString(R.string.zm_pbx_call_forward_time_limit_until_stop_356266);
      duration = DURATION_UNTIL_STOP;
    } else {
      //都不是，结束函数执行
      return;
    }
    //返回所选结果
    fragment.sendResult(duration, displayTime);
  }

  /**
   * 通过 OnFragmentResultListener 回调返回所选结果。
   *
   * @param resultListener 接收结果的回调接口，为 null 时不做处理
   */
  private void deliverResult(OnFragmentResultListener resultListener, long duration, String displayTime) {
    if (resultListener != null) {
      //创建Bundle装结果数据
      Bundle data = new Bundle();
      // The keys are the same as on the Intent path, so callers read the result the same way on
      // both device types.
      data.putLong(RESULT_DURATION, duration);
      data.putString(RESULT_DISPLAY_TIME, displayTime);
      //通过接口，将结果传递出去
      resultListener.onFragmentResult(data);
    }
  }

  /**
   * 收到结果后附加本界面的参数并继续转发，然后关闭本界面。
   */
  @Override
  public void onFragmentResult(Bundle result) {
    // A null result is ignored and the picker stays open.
    if (result == null) return;
    Bundle arguments = this.getArguments();

    // putAll adds the target id, both request codes and the original current duration; none of
    // these keys matches RESULT_DURATION or RESULT_DISPLAY_TIME, so the chosen values are kept.
    result.putAll(arguments);
    FragmentResultHelper.sendResult(this, result);
    // After the result is published, dismiss takes the tablet branch to close the host page or the
    // picker.
    this.dismiss();
  }

  private static final void onBackClicked(TimeLimitDialogFragment fragment, View it) {
    fragment.closeDialog();
  }

  private static final void onCloseClicked(TimeLimitDialogFragment fragment, View it) {
    fragment.closeDialog();
  }

  private final void closeDialog() {
    if (getActivity() != null) {
      // The keyboard is hidden while the view still exists, before dismiss tears it down.
      KeyboardHelper.hideSoftKeyboard(getActivity(), this.getView());
    }

    //非对话框方式显示时，向Activity返回取消结果
    if (!this.getShowsDialog()) {
      // A caller in a separate Activity sees a cancel with no Intent data.
      this.requireActivity().setResult(Activity.RESULT_CANCELED);
    }
    this.dismiss();
  }
}
