/*
 * Bottom-anchored, full-width dialog that shows an optional title, one row per ShareItem in a
 * GridView, and a cancel button. onCreate inflates the layout, applies the title and its color,
 * wires the cancel button to CancelClickListener and fills the grid through ChoiceAdapter. Row
 * clicks and cancel are reported through the public listener field, which callers assign after
 * construction. layoutMode chooses between a three-column grid of plain TextViews and a single
 * column of framed ButtonTextViews; it is read in onCreate and getView, so it must be set before
 * the dialog is first shown.
 */
package com.tormeren.duobao.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.support.clutils.utils.DimensionUtils;
import com.gewi.zcdzt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChoiceDialog extends Dialog {
    /**
     * Receives cancel and row callbacks; when null, cancel still dismisses and row clicks do
     * nothing.
     */
    public ChoiceListener listener;
    /**
     * Handed to ChoiceAdapter in onCreate; null gives an empty grid.
     */
    public List<ShareItem> items;
    public Resources resources;
    /**
     * Null hides the title view entirely.
     */
    public String title;
    /**
     * Color resource id, not a color value; 0 falls back to common_blue.
     */
    public int titleColor;
    public TextView titleView;
    public GridView gridView;
    public int layoutMode = 1;// 0为宫格模式，1为线形模式
    public TextView cancelView;

    public ChoiceDialog(Context context, String title, int titleColor

            , List<ShareItem> items) {
        super(context, com.gewi.zcdzt.R.style.dialogUpdateTheme);

        this.items = items;
        this.title = title;
        this.titleColor = titleColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.gewi.zcdzt.R.layout.widget_personal_dialog);
        this.titleView = findViewById(com.gewi.zcdzt.R.id.dialog_title_tv);
        this.gridView = findViewById(com.gewi.zcdzt.R.id.dialog_btn_box);
        // Zero is transparent, so the grid's scroll cache paints no solid color over the dialog
        // background.
        this.gridView.setCacheColorHint(0);
        this.gridView.setDrawingCacheBackgroundColor(0);
        this.cancelView = findViewById(com.gewi.zcdzt.R.id.dialog_cance_btn);
        ImageView subIconImg = findViewById(com.gewi.zcdzt.R.id.license_img);
        this.resources = this.getContext().getResources();
        // Mode 0 gives three items per row; any other value gives a single column.
        if (layoutMode == 0) {
            this.gridView.setNumColumns(3);
        } else {
            this.gridView.setNumColumns(1);
        }

        if (this.title == null) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(this.title);
        }

        if (this.titleColor != 0) {
            // getColor resolves the resource id here; passing an ARGB value instead of an id would
            // fail the lookup.
            this.titleView.setTextColor(this.getContext().getResources().getColor(this.titleColor));
        } else {
            this.titleView.setTextColor(this.getContext().getResources().getColor(com.gewi.zcdzt.R.color.common_blue));
        }

        this.cancelView.setOnClickListener(new CancelClickListener(this));
        // The adapter keeps the list reference taken here, so reassigning items afterwards does
        // not reach the grid.
        ChoiceAdapter adapter = new ChoiceAdapter(this.items);
        this.gridView.setAdapter(adapter);
        // The grid itself is disabled; clicks come from listeners attached to each row view in
        // getView.
        this.gridView.setEnabled(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL (80 | 1), the same placement
        // ShareDialog spells out.
        window.setGravity(81);
        // -1 is MATCH_PARENT, so the dialog spans the screen width.
        lp.width = -1;
        window.setAttributes(lp);
    }

    /**
     * Serves items to the grid, using position as both list index and id; a null list is replaced
     * by an empty one, so getCount returns 0.
     */
    public class ChoiceAdapter extends BaseAdapter {
        public List<ShareItem> items = new ArrayList<>();

        public ChoiceAdapter(List<ShareItem> items) {
            if (items != null) {
                this.items = items;
            }

        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Builds a row only when convertView is null; a recycled convertView is returned as it is,
         * without being rebound to the new position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                // Grid mode: a plain label from createTextView with an ItemClickListener; for a
                // null item the returned view is null.
                if (ChoiceDialog.this.layoutMode == 0) {
                    ShareItem item = this.items.get(position);
                    TextView textView = ChoiceDialog.this.createTextView(item);
                    view = textView;
                    if (item != null) {
                        textView.setOnClickListener(new ItemClickListener(ChoiceDialog.this, position));
                        // item.view records the view most recently built for this item.
                        item.view = textView;
                    }

                    return (View) view;
                }

                // List mode: the label sits centered in a full-width FrameLayout that carries the
                // button background and the click handler.
                FrameLayout frameLayout = new FrameLayout(ChoiceDialog.this.getContext());
                frameLayout.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                frameLayout.setBackgroundResource(com.gewi.zcdzt.R.drawable.selector_personal_btn_bg);
                ShareItem item = this.items.get(position);
                // resId 0 means no drawable beside the label.
                TextView shareItemIcon = ChoiceDialog.this.new ButtonTextView(ChoiceDialog.this.getContext(), 0);
                if (item != null) {
                    shareItemIcon.setText(item.label);
                    shareItemIcon.setFocusable(false);
                    item.view = shareItemIcon;
                }

                // A null item throws NullPointerException here, unlike grid mode.
                Objects.requireNonNull(item).view.setVisibility(View.VISIBLE);

                frameLayout.addView(item.view);
                view = frameLayout;
                // Same forwarding as ItemClickListener; the dialog stays open after a selection.
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (ChoiceDialog.this.listener != null) {
                            ChoiceDialog.this.listener.onItemSelected(position);
                        }

                    }
                });
            }

            return (View) view;
        }
    }

    /**
     * Centered 18sp label with a transparent background and 8dp top and bottom padding; a nonzero
     * resId is drawn on its right with a 3dp gap.
     */
    public class ButtonTextView extends AppCompatTextView {
        public ButtonTextView(Context context, int resId) {
            super(context);
            FrameLayout.LayoutParams shareTitleLp = new FrameLayout.LayoutParams(-2, -2);
            // 17 is Gravity.CENTER; unit 2 below is TypedValue.COMPLEX_UNIT_SP.
            shareTitleLp.gravity = 17;
            this.setLayoutParams(shareTitleLp);
            this.setTextSize(2, 18.0F);
            this.setTextColor(this.getResources().getColor(com.gewi.zcdzt.R.color.forum_dan_blue));
            this.setBackgroundColor(0);
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            this.setCompoundDrawablePadding(DimensionUtils.dp2px(3.0F));
            this.setPadding(0, DimensionUtils.dp2px(8.0F), 0, DimensionUtils.dp2px(8.0F));
        }
    }

    /**
     * Builds the 12sp white, centered grid-mode label and returns null for a null item; it reads
     * resources, which onCreate sets before the adapter exists.
     */
    private TextView createTextView(ShareItem item) {
        if (item == null) {
            return null;
        } else {
            TextView shareItemText = new TextView(this.getContext());
            shareItemText.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
            shareItemText.setTextSize(2, 12.0F);
            shareItemText.setCompoundDrawablePadding(DimensionUtils.dp2px(3.0F));
            shareItemText.setTextColor(this.resources.getColor(R.color.white));
            shareItemText.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
            shareItemText.setText(item.label);
            shareItemText.setGravity(17);
            return shareItemText;
        }
    }

    /**
     * onItemSelected receives the adapter position, i.e. the index into items; the dialog
     * dismisses itself only on cancel.
     */
    public interface ChoiceListener {
        void onCancel();

        void onItemSelected(int position);
    }
}
