/*
 * Adjusts a menu item's custom action view, which is expected to be a ViewGroup with the title at
 * child 0 and a badge TextView at child 1. onCreateActionView returns null, so the provider builds
 * no view itself. Every static helper therefore does nothing unless the item already has such a
 * ViewGroup as its action view.
 */
package com.tormeren.duobao.widget.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;

import com.dratetia.support.clutils.utils.DimensionUtils;

public class ClTextBadgeMenuItemProvider extends ActionProvider {

    public ClTextBadgeMenuItemProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean onPerformDefaultAction() {
        // Reports the default action as handled without doing any work.
        return true;
    }


    /**
     * Returns null when there is no action view, when it is not a ViewGroup, or when it has fewer
     * than two children.
     */
    public static View getBadgeView(MenuItem menuItem) {

        View v = MenuItemCompat.getActionView(menuItem);
        if (v != null && v instanceof ViewGroup) {
            return ((ViewGroup) v).getChildAt(1);
        }
        return null;
    }

    public static void setBadgeText(MenuItem menuItem, String bedgeText, String textColor, String bgColor) {
        View v = MenuItemCompat.getActionView(menuItem);
        if (v != null && v instanceof ViewGroup) {
            // Child 1 must be a TextView; any other view type at that index throws
            // ClassCastException here.
            TextView badge = (TextView) ((ViewGroup) v).getChildAt(1);
            if (badge != null) {


                // Null or empty text hides the badge with INVISIBLE, so it still takes up its
                // layout space.
                if (TextUtils.isEmpty(bedgeText)) {
                    badge.setVisibility(View.INVISIBLE);

                } else {
                    badge.setPadding(DimensionUtils.dpToPx(5.0F), 0, DimensionUtils.dpToPx(5.0F), 0);
                    badge.setVisibility(View.VISIBLE);
                    int radius = DimensionUtils.dpToPx(20.0F);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // Both colours are parsed inside one try, so a null or malformed value in
                    // either string resets both the background and the text to the fixed defaults
                    // below.
                    try {
                        gradientDrawable.setColor(Color.parseColor(bgColor));
                        badge.setTextColor(Color.parseColor(textColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                        gradientDrawable.setColor(Color.parseColor("#F24130"));
                        badge.setTextColor(Color.parseColor("#ffffff"));
                    }

                    gradientDrawable.setCornerRadius(radius);
                    ViewCompat.setBackground(badge, gradientDrawable);

                    badge.setText(bedgeText);
                }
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

    public static void setTitle(MenuItem menuItem , int res) {
        View v = MenuItemCompat.getActionView(menuItem);
        if (v != null && v instanceof ViewGroup) {
            // Here child 0 must be an ImageView, while the other setTitle overload needs a
            // TextView at the same index, so one action view supports only one of them.
            ImageView text = (ImageView) ((ViewGroup) v).getChildAt(0);
            if (text != null) {
                // decodeResource returns null when the resource cannot be decoded as a bitmap,
                // which clears the image instead of throwing.
                Bitmap bitmap = BitmapFactory.decodeResource(text.getResources(), res);
                text.setImageBitmap(bitmap);
            }
        }
    }
}
