/*
 * Shows a non-cancelable dialog whose title, content, detail text and two buttons are styled from
 * an arguments Bundle. onCreateView inflates the layout and binds the views, onActivityCreated
 * then fills them from the arguments, and onStart sets the window to the screen width minus a
 * margin. A button click dismisses the dialog and then passes the matching button constant to the
 * positive or negative listener, if one is set. Each time the view is destroyed an interstitial is
 * scheduled through InterstitialAdManager.
 */
package com.tormeren.duobao.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormeren.duobao.utils.InterstitialAdManager;
import com.gewi.zcdzt.R;

import java.lang.ref.WeakReference;

public class CustomDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Total horizontal margin in dp, subtracted once from the screen width in onStart; change it
     * before onStart runs.
     */
    public int widthMarginDp = 60;

    public View rootView;

    public TextView titleView;

    public TextView contentView;

    public TextView detailView;

    public Button confirmButton;

    public Button cancelButton;

    public DialogInterface.OnClickListener positiveListener;

    public DialogInterface.OnClickListener negativeListener;

    /**
     * Replaces any fragment tagged customDialogFragment, the same tag PermissionDialogFragment
     * uses, so showing one removes the other; commitAllowingStateLoss lets this run even after the
     * activity saved its state.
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
        // Back presses and outside touches don't dismiss it; the buttons do.
        setCancelable(false);

        // Uses the views bound in onCreateView, which runs before this. Without arguments the
        // layout's defaults stay; style keys are optional, and a color that fails to parse is
        // ignored.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("title"))) {
                try {
                    String titleColor = bundle.getString("titleColor");
                    if (!TextUtils.isEmpty(titleColor)) {
                        titleView.setTextColor(Color.parseColor(titleColor));
                    }
                } catch (Exception ignored) {
                }
                try {
                    // getFloat returns 0 for a missing key, so 0 means keep the layout's text
                    // size.
                    float titleFontSize = bundle.getFloat("titleFontSize");
                    if (titleFontSize != 0F) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
                    }
                } catch (Exception ignored) {
                }
                titleView.setText(bundle.getString("title"));
            } else {
                // A missing or empty title hides the title view; an empty content or detail leaves
                // those views as inflated.
                titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bundle.getString("content"))) {
                try {
                    String contentColor = bundle.getString("contentColor");
                    if (!TextUtils.isEmpty(contentColor)) {
                        contentView.setTextColor(Color.parseColor(contentColor));
                    }
                } catch (Exception ignored) {
                }
                try {
                    float contentFontSize = bundle.getFloat("contentFontSize");
                    if (contentFontSize != 0F) {
                        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentFontSize);
                    }
                } catch (Exception ignored) {
                }
                String content = bundle.getString("content");
                try {
                    // Without an explicit gravity, content longer than 16 characters uses
                    // CENTER_VERTICAL, which leaves horizontal alignment at the start; a
                    // 20-character text is start-aligned, a 10-character one centered.
                    int contentGravity = bundle.getInt("contentGravity", Gravity.NO_GRAVITY);
                    if (contentGravity == Gravity.NO_GRAVITY) {
                        if (content.length() > 16) {
                            //16个字以上左对其
                            contentView.setGravity(Gravity.CENTER_VERTICAL);
                        } else {
                            contentView.setGravity(Gravity.CENTER);
                        }
                    } else {
                        contentView.setGravity(contentGravity);
                    }
                } catch (Exception ignored) {
                }
                // Content and detail are parsed as HTML, so markup in them is rendered rather than
                // shown.
                contentView.setText(Html.fromHtml(content));
            }
            if (!TextUtils.isEmpty(bundle.getString("detail"))) {
                // The detail view is shown only when detail text is present.
                detailView.setVisibility(View.VISIBLE);
                try {
                    String detailColor = bundle.getString("detailColor");
                    if (!TextUtils.isEmpty(detailColor)) {
                        detailView.setTextColor(Color.parseColor(detailColor));
                    }
                } catch (Exception ignored) {
                }
                try {
                    float detailFontSize = bundle.getFloat("detailFontSize");
                    if (detailFontSize != 0F) {
                        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, detailFontSize);
                    }
                } catch (Exception ignored) {
                }
                try {
                    // A missing key reads as 0, which equals Gravity.NO_GRAVITY, so the layout's
                    // gravity stays.
                    int detailGravity = bundle.getInt("detailGravity");
                    if (detailGravity != Gravity.NO_GRAVITY) {
                        detailView.setGravity(detailGravity);
                    }
                } catch (Exception ignored) {
                }
                String detailContent = bundle.getString("detail");
                detailView.setText(Html.fromHtml(detailContent));
            }
            if (!TextUtils.isEmpty(bundle.getString("buttonConfirmText"))) {
                confirmButton.setText(bundle.getString("buttonConfirmText"));
            }
            // A resource id of 0 means no background was given.
            if (bundle.getInt("buttonConfirmBackground", 0) != 0) {
                confirmButton.setBackgroundResource(bundle.getInt("buttonConfirmBackground", 0));
            }
            if (bundle.getInt("buttonCancelBackground", 0) != 0) {
                cancelButton.setBackgroundResource(bundle.getInt("buttonCancelBackground", 0));
            }
            if (!TextUtils.isEmpty(bundle.getString("buttonCancelText"))) {
                cancelButton.setText(bundle.getString("buttonCancelText"));
            }
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        new WeakReference<>(activity);
    }

    @Override
    public void onClick(View v) {
        // Any click dismisses first; ids other than the two buttons only dismiss.
        dismissAllowingStateLoss();
        switch (v.getId()) {
            case R.id.button_confirm:
                if (positiveListener != null) {
                    // Listeners get the DialogInterface button constants, not view ids.
                    positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                }
                break;

            case R.id.button_cancel:
                if (negativeListener != null) {
                    negativeListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                }
                break;

            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the no-title style with the custom dialog theme; setStyle must be called before
        // the dialog is created, hence onCreate.
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_custom_layout, container, false);
        titleView = rootView.findViewById(R.id.textview_title);
        contentView = rootView.findViewById(R.id.textview_content);
        detailView = rootView.findViewById(R.id.textview_detail);
        confirmButton = rootView.findViewById(R.id.button_confirm);
        // Both buttons route to onClick, which tells them apart by id.
        confirmButton.setOnClickListener(this);
        cancelButton = rootView.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Runs each time the dialog's view is destroyed, whichever button closed it.
        InterstitialAdManager.INSTANCE.scheduleInterstitial();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            // E.g. a 1080 px screen at density 3 with the 60 dp default gives 1080 - 180 = 900 px,
            // centered.
            layoutParams.width = (int) (displayMetrics.widthPixels - widthMarginDp * displayMetrics.density);
            layoutParams.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveButtonListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    /**
     * Margin is in dp and takes effect at the next onStart.
     */
    public void setWidthMargin(int margin) {
        widthMarginDp = margin;
    }

}
