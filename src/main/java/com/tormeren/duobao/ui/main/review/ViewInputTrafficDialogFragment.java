/*
 * Dialog fragment with a text input whose title depends on a traffic type passed in its arguments.
 * Its apply button routes clicks through ClickRouter with this fragment. Callers set the arguments
 * and then call showFragment, which attaches it under a single tag.
 */
package com.tormeren.duobao.ui.main.review;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormeren.duobao.ui.ClickRouter;
import com.gewi.zcdzt.R;

public class ViewInputTrafficDialogFragment extends DialogFragment {
  public View rootView;
  public InputTrafficCallback callback;
  /**
   * The default of 1 is replaced from the arguments in onCreateView.
   */
  public int trafficType = 1;
  public TextView titleView;
  public EditText inputView;

  /**
   * Removes any other fragment already under the tag, so only one dialog is attached under it. An
   * instance that is already added is just shown. commitAllowingStateLoss lets this run after
   * state is saved, but the transaction is lost on restore.
   */
  public void showFragment(FragmentManager manager) {
    FragmentTransaction transaction = manager.beginTransaction();
    Fragment fragment = manager.findFragmentByTag("customDialogFragment");
    if (fragment != null && fragment != this) {
      transaction.remove(fragment);
    }
    if (this.isAdded()) {
      transaction.show(this);
    } else {
      transaction.add(this, "customDialogFragment");
    }
    transaction.commitAllowingStateLoss();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setCancelable(true);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Style 1 is DialogFragment.STYLE_NO_TITLE, so the window has no title bar and the layout
    // supplies its own title view.
    setStyle(1, R.style.custom_dialog_style);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.dialog_input_traffic_layout_view, container, false);
    titleView = rootView.findViewById(R.id.title_view);
    inputView = rootView.findViewById(R.id.et_input);
    // Arguments must be set before the view is built; a missing key reads as 0, which, like every
    // value other than 1, gives the second title.
    trafficType = getArguments().getInt("traffic_type");
    if (trafficType == 1) {
      titleView.setText("设置套餐");
    } else {
      titleView.setText("应用限流");
    }
    rootView.<TextView>findViewById(R.id.start_apply).setOnClickListener(new ClickRouter(this));
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Sizing happens in onStart because the dialog window exists by then; the width is 80% of the
    // screen, for example 864 px on a 1080 px display, and the height attribute is left unchanged.
    if (getDialog() != null) {
      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
      WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
      params.width = Double.valueOf(0.8 * displayMetrics.widthPixels).intValue();

      params.gravity = Gravity.CENTER;
      getDialog().getWindow().setAttributes(params);
    }
  }

  public void setCallback(InputTrafficCallback callback) {
    this.callback = callback;
  }

  public interface InputTrafficCallback {
  }
}
