/*
 * Supplies a text-only action view for a menu item and lets callers update it afterwards.
 * onCreateActionView(MenuItem) builds a button-styled FrameLayout around a centred TextView that
 * shows the item's title, coloured by a state list. The static helpers later find that TextView as
 * child 0 of the item's action view and change its enabled state, title or colour.
 */
package com.tormeren.duobao.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

import com.dratetia.support.clutils.utils.DimensionUtils;
import com.kwad.sdk.R;

public class ClTextMenuItemProvider extends ActionProvider {

    public ClTextMenuItemProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean onPerformDefaultAction() {
        return true;
    }

    /**
     * Only this overload produces a view, because the no-argument version returns null; the title
     * is copied once, so later title changes need setTitle.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateActionView(MenuItem forItem) {

        FrameLayout frameLayout = new FrameLayout(getContext(), null, R.attr.actionButtonStyle);

        TextView tv = new AppCompatTextView(getContext(), null, R.attr.actionMenuTextAppearance);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        tv.setLayoutParams(layoutParams);
        tv.setText(forItem.getTitle());
        int dp2 = DimensionUtils.dpToPx(2.0F);
        // Horizontal padding is four times the vertical padding: if dpToPx(2) gives 6 px, the text
        // gets 24 px left and right and 6 px top and bottom.
        tv.setPadding(dp2 * 4, dp2, dp2 * 4, dp2);
        tv.setTextColor(createTextColorStateList());
        frameLayout.addView(tv);

        return frameLayout;
    }


    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        super.onPrepareSubMenu(subMenu);

    }

    private Drawable createBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DimensionUtils.dpToPx(10.0F));
        gradientDrawable.setStroke(DimensionUtils.dpToPx(1.0F), 0xffffffff);
        gradientDrawable.setColor(0x00000000);
        return gradientDrawable;
    }

    private ColorStateList createTextColorStateList() {
        // ColorStateList uses the first entry whose states all match, so order matters: pressed is
        // checked first, the minus sign means enabled must be absent, and the empty array matches
        // every remaining state as the default.
        int[][] stateArray = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };
        int[] array = new int[]{
                0xffdddddd,
                0xffc4dbeb,
                0xff4f91f3
        };

        return new ColorStateList(stateArray, array);
    }

    public static void setEnabled(MenuItem menuItem, boolean enable) {
        // Only the TextView is enabled or disabled, which switches its colour through the state
        // list; the MenuItem's own enabled flag is left unchanged.
        View v = menuItem.getActionView();
        if (v instanceof ViewGroup) {
            TextView text = (TextView) ((ViewGroup) v).getChildAt(0);
            if (text != null) {
                text.setEnabled(enable);
            }
        }
    }

    public static void setTitle(MenuItem menuItem) {
        View v = MenuItemCompat.getActionView(menuItem);
        if (v != null && v instanceof ViewGroup) {
            TextView text = (TextView) ((ViewGroup) v).getChildAt(0);
            if (text != null) {
                text.setText(menuItem.getTitle());
            }
        }
    }

    public static void setTitleColor(MenuItem menuItem, int color) {
        View v = MenuItemCompat.getActionView(menuItem);
        if (v != null && v instanceof ViewGroup) {
            TextView text = (TextView) ((ViewGroup) v).getChildAt(0);
            if (text != null) {
                // A single colour replaces the state list, so pressed and disabled colours no
                // longer apply after this call.
                text.setTextColor(color);
            }
        }
    }


}
