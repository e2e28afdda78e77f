/*
 * Non-cancelable progress dialog with an optional HTML message. The caller sets the message and
 * then calls show. The lifecycle applies the style in onCreate, builds a dialog whose Back key
 * dismisses it, and inflates the message view. It then fills or hides that view in
 * onActivityCreated and centres the window in onStart.
 */
package com.dratetia.module.feedback.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dratetia.module.feedback.R;

public class FeedbackProgressFragment extends DialogFragment {
    public TextView messageView;

    public String message = null;

    /**
     * Adding is skipped while the fragment is attached, so a repeated call does not add a second
     * instance. commitAllowingStateLoss lets the transaction run even after the host has saved its
     * state.
     */
    public void show(FragmentManager manager) {
        if (!isAdded()) {
            manager.beginTransaction()
                    .add(this, "progressFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCancelable(false);
        // The message is read only here, so setMessage must come before onActivityCreated for it
        // to show. A null or empty message hides the text view.
        if (!TextUtils.isEmpty(message) && messageView != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(Html.fromHtml(message));
        } else {
            if (messageView != null) {
                messageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.clfb_ProgressDialogStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissAllowingStateLoss();
            }
        };
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.clfb_fragment_progress, container, false);

        messageView = (TextView) rootView.findViewById(R.id.textview_message);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (getDialog() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(params);
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
