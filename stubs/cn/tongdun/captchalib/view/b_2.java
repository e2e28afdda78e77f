// Stand-in for the loading view of the Tongdun captcha SDK, which no registry serves: a() closes it.
package cn.tongdun.captchalib.view;

import android.app.Dialog;

public class b_2 {
    public Dialog dialog;

    public b_2(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void a() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
