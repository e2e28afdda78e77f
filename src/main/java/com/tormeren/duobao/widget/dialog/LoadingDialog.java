package com.tormeren.duobao.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.gewi.zcdzt.R;

public final class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.simple_dialog_trans_style);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_progressbar);
    }
}
