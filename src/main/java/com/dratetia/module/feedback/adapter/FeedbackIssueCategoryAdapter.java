/*
 * Lists feedback issue categories as rows. A category with sub-categories shows an arrow and opens
 * them on click. A leaf category shows a check mark when its id equals selectedId and reports the
 * choice on click. Rows are inflated from one layout, and each bind sets every visibility
 * explicitly because holders are reused.
 */
package com.dratetia.module.feedback.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.feedback.FeedbackIssueCategoriesActivity;
import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.model.FeedbackTypeModel;

import java.util.List;

/**
 * 反馈分类列表适配器
 */
public class FeedbackIssueCategoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<FeedbackTypeModel> categories;
    /**
     * Id of the chosen leaf category, compared against each leaf row while binding.
     */
    public String selectedId;
    public FeedbackIssueCategoriesActivity.CategorySelectListener listener;

    public FeedbackIssueCategoryAdapter(Context context, List<FeedbackTypeModel> subCategories) {
        this.context = context;
        this.categories = subCategories;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        // 初始化选中
        FeedbackTypeModel model = categories.get(position);
        viewHolder.nameView.setText(model.getName());

        // A non-null, non-empty sub-category list marks a parent row; every other row is a leaf.
        if (model.getSubCategories() != null && !model.getSubCategories().isEmpty()) {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.selectorView.setVisibility(View.GONE);
            // Parent rows never show the selector, whatever selectedId holds.
            viewHolder.container.setOnClickListener(new SubCategoryClickListener(this, model));
        } else {
            viewHolder.arrowView.setVisibility(View.GONE);
            // TextUtils.equals treats two nulls as equal, so a null selectedId also marks any leaf
            // whose id is null.
            if (TextUtils.equals(model.getId(), this.selectedId)) {
                viewHolder.selectorView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectorView.setVisibility(View.GONE);
            }
            viewHolder.container.setOnClickListener(new IssueTypeClickListener(this, model));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches it.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.clfb_issue_category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * ViewHolder
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView arrowView;
        public TextView nameView;
        public ImageView selectorView;

        /**
         * Views are looked up once here so binding does no searches.
         */
        public CategoryViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.fb_issue_category_rl);
            arrowView = (ImageView) itemView.findViewById(R.id.fb_issue_subcategory_arrow);
            nameView = (TextView) itemView.findViewById(R.id.fb_issue_category_name);
            selectorView = (ImageView) itemView.findViewById(R.id.fb_issue_category_selector);
        }
    }

}
