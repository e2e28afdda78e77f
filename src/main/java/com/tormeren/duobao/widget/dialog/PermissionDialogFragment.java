/*
 * Shows a cancelable permission prompt whose single button asks DataUsageHelper to request
 * permissions; a PermissionResultListener then dismisses the dialog or opens usage-access
 * settings. showDialog adds it under the same tag as CustomDialogFragment, onCreateView wires the
 * button, and onStart sizes the window.
 */
package com.tormeren.duobao.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormeren.duobao.utils.DataUsageHelper;
import com.tormeren.duobao.utils.InterstitialAdManager;
import com.gewi.zcdzt.R;

/**
 * 权限提示对话框
 */

public class PermissionDialogFragment extends DialogFragment {

    public static final int requestCode = 0;

    public View rootView;

    public TextView applyButton;

    /**
     * Returns a new instance on every call; nothing is cached.
     */
    public static PermissionDialogFragment getInstance() {
        return new PermissionDialogFragment();
    }

    /**
     * Removes whatever is tagged customDialogFragment, including a CustomDialogFragment, before
     * adding this one; state loss is allowed so it can run after the activity saved its state.
     */
    public void showDialog(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("customDialogFragment");
        if (prev != null) {
            transaction.remove(prev);
        }
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this, "customDialogFragment");
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlike CustomDialogFragment, back presses and outside touches may close this one.
        setCancelable(true);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_permission_layout, container, false);
        applyButton = rootView.findViewById(R.id.start_apply);

        // One helper per view creation serves both the request and the listener's later
        // usage-stats check. requireActivity throws if the fragment is not attached when the view
        // is built or the button is tapped.
        DataUsageHelper managerOld = new DataUsageHelper(requireActivity());
        applyButton.setOnClickListener(view -> managerOld.requestPermission(requireActivity(), new PermissionResultListener(this, managerOld)));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Schedules an interstitial each time the dialog's view is destroyed.
        InterstitialAdManager.INSTANCE.scheduleInterstitial();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            // Window width is 80% of the screen width, e.g. 1080 px gives 864, centered.
            layoutParams.width = (int) (displayMetrics.widthPixels * 0.8);
            layoutParams.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }
}
