/*
 * Builds an authorization prompt from an AuthInfo: it loads the logo into an image view, writes
 * authInfo.name followed by a fixed request phrase into the content line and adds one small gray
 * text row per tip. All work happens in the constructor, which also sizes the window; the two
 * buttons are bound but given no listeners here.
 */
package com.tormeren.duobao.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.imageload.ImageLoader;
import app.auth.AuthInfo;

import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.clutils.utils.DeviceUtils;
import com.gewi.zcdzt.R;

public class OpenApiAuthDialog extends Dialog {

    /**
     * May be null; the views then keep the layout's content.
     */
    public AuthInfo authInfo;

    public ImageView logoView;

    public TextView contentView;

    public LinearLayout tipsContainer;

    public Button cancelButton;

    public Button confirmButton;

    public OpenApiAuthDialog(@NonNull Context context, AuthInfo info) {
        super(context, R.style.custom_dialog_style);
        authInfo = info;
        setContentView(R.layout.widget_custom_openapi_auth_dialog);

        TextView titleView = findViewById(R.id.dialog_common_title);
        logoView = findViewById(R.id.dialog_common_logo);
        contentView = findViewById(R.id.dialog_common_content);
        tipsContainer = findViewById(R.id.dialog_common_tips);
        cancelButton = findViewById(R.id.dialog_common_confirm_cancel);
        confirmButton = findViewById(R.id.dialog_common_confirm_ok);

        if (authInfo != null) {
            // Loads authInfo.logo into the logo view through ImageLoader with a light gray
            // placeholder drawable.
            ImageConfig config = new ImageConfig(authInfo.logo, new ColorDrawable(0xffE9E9E9), 0, logoView, false, 0,
                    ImageConfig.CornerType.ALL, false, false, 0, 0, false, true, null, false, Integer.MIN_VALUE,
                    Integer.MIN_VALUE, null, false, false, null, false, null);
            ImageLoader.load(getContext(), config);
            contentView.setText(authInfo.name + "向你申请以下权限");
            // Tips may be null, adding no rows; each entry is turned into text with
            // StringBuilder.append, so a null entry shows as null.
            if (authInfo.tips != null) {
                for (int i = 0; i < authInfo.tips.length; i++) {
                    TextView textView = new TextView(getContext());
                    textView.setText(new StringBuilder("").append(authInfo.tips[i]).toString());
                    textView.setTextColor(0xff818181);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                    tipsContainer.addView(textView);
                }

            }
        }
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            int screenWidth = DeviceUtils.getScreenWidth(getContext());
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // Width is 80% of the screen, e.g. 1080 px gives 864; 50 px or less falls back to
            // WRAP_CONTENT.
            int luckyDialogWidth = (int) (screenWidth * 0.8f);
            layoutParams.width = luckyDialogWidth <= 50 ? ViewGroup.LayoutParams.WRAP_CONTENT : luckyDialogWidth;
            dialogWindow.setAttributes(layoutParams);
        }
    }

}
