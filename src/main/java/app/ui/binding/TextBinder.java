/*
 * Sets a text string on a given view.
 */
package app.ui.binding;

import android.view.View;

/**
 * 设置文本的接口类
 */
public interface TextBinder {
    void bindText(View view, String text);
}
