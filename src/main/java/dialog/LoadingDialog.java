/*
 * Dialog that cannot be cancelled and shows the td_simpledialog layout, with a text chosen by
 * NetConfig.language and an image to rotate. onCreate builds the view and configures
 * rotateAnimator but does not start it. The field stays null until onCreate has run. fail() only
 * dismisses the dialog.
 */
package dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.animation.AnimatorUtils;

import cn.tongdun.captchalib.R;

import config.NetConfig;

public class LoadingDialog extends Dialog {
    public ObjectAnimator rotateAnimator;
    public Context context;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Closes the dialog when the request it waits for has failed.
     */
    public void fail() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, which is why this comes
        // before addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.td_simpledialog, null);
        ImageView img = view.findViewById(R.id.img);
        TextView textView = view.findViewById(R.id.textview);
        // Only the values 2 to 5 choose a string. Any other value leaves whatever text the layout
        // itself defines.
        if (NetConfig.language == 2) {
            textView.setText(R.string.td_analyse_zh);
        } else if (NetConfig.language == 3) {
            textView.setText(R.string.td_analyse_en);

        } else if (NetConfig.language == 4) {
            textView.setText(R.string.td_analyse_jp);
        } else if (NetConfig.language == 5) {
            textView.setText(R.string.td_analyse_cr);
        }
        this.addContentView(view,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
        // Stopping at 359 rather than 360 keeps the end frame from matching the start frame when
        // the animation repeats.
        rotateAnimator = ObjectAnimator.ofFloat(img, "rotation", 0f, 359f);
        AnimatorUtils.setLinearInterpolator(rotateAnimator);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // One full turn takes 1600 ms and repeats without end.
        rotateAnimator.setDuration(1600);
        // The back key and touches outside do not close the dialog, so it goes away only through
        // dismiss(), for example via fail().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
