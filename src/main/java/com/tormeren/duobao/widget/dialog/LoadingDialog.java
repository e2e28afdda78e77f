package com.tormeren.duobao.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.gewi.zcdzt.R;

public final class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.simple_dialog_trans_style);
    }

    /** Shows the dialog with the message under the spinner. */
    public void show(CharSequence message) {
        show();
        TextView text = findViewById(R.id.loading_text);
        if (text != null) {
            text.setText(message);
        }
    }

    /** Closes the dialog and shows the message as a toast. */
    public void showError(CharSequence message) {
        dismiss();
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_progressbar);
    }
}
