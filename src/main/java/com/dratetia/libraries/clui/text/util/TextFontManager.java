/*
 * Defines five selectable font sizes, each pairing a style resource with a display title, and
 * holds the theme attribute ids for title, content, tips and best-topic text.
 */
package com.dratetia.libraries.clui.text.util;

import com.dratetia.libraries.clui.R;

public class TextFontManager {
    /**
     * Four theme attribute ids, in title, content, tips, best-topic order.
     */
    public static int[] fontAttrIds = {R.attr.title_font, R.attr.content_font, R.attr.tips_font, R.attr.best_topic_font};

    public enum FontStyle {
        MIN(R.style.ClFontMin, "极小"),
        SMALL(R.style.ClFontSmall, "小"),
        MEDIUM(R.style.ClFontMedium, "中"),
        LARGE(R.style.ClFontLarge, "大"),
        MAXIMUM(R.style.ClFontXLarge, "极大");

        private int resId;
        private String title;

        FontStyle(int id, String txt) {
            resId = id;
            title = txt;
        }

        public int getResId() {
            return resId;
        }

        public String getTitle() {
            return title;
        }
    }
}
