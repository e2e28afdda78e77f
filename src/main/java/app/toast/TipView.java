/*
 * Style contract for a toast: the view that shows the text, plus its duration, gravity and
 * margins.
 */
package app.toast;

import android.content.Context;
import android.view.View;

public interface TipView {

    /**
     * 创建显示给定文本的视图
     * @param text
     */
    View createView(
            Context context,
            String text
    );

    ToastWrapper.Duration getDuration();

    int getGravity();

    int getHorizontalMargin();

    int getVerticalMargin();

}
