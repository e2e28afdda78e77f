/*
 * Base RecyclerView adapter for a typed item list with an optional trailing footer view.
 * Subclasses create and bind item holders. This class adds the footer row when hasFooter is set,
 * places it in the last position, and skips binding for header and footer holders. Item positions
 * therefore map directly to indices in items.
 */
package com.dratetia.module.feedback.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class FeedbackHeaderFooterAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;  // declaring Header view type
    private static final int TYPE_FOOTER = 1;  // declaring Footer view type
    private static final int TYPE_ITEM = 2;    // declaring Item view type

    /**
     * When true, one extra row is counted after the items and served as the footer.
     */
    public boolean hasFooter;
    public View footerView;
    /**
     * Null is treated as an empty list.
     */
    public List<T> items;

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        // Constructor
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        // Constructor
        public HeaderViewHolder(View itemView) {
            super(null);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemCount() {
        // For example, three items with a footer give a count of 4: positions 0 to 2 are items and
        // 3 is the footer.
        int itemCount = items == null ? 0 : items.size();
        if (hasFooter) {
            itemCount++;
        }

        return itemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the last position can be the footer, so items never shift.
        if (hasFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows have no data to bind.
        if (holder instanceof HeaderViewHolder) {
            return;
        }
        if (holder instanceof FooterViewHolder) {
            return;
        }

        //noinspection unchecked
        VH vh = (VH) holder;
        // The position is passed unchanged, which matches items indices because the footer is
        // last.
        onBindItemViewHolder(vh, position);
    }

    public abstract void onBindItemViewHolder(VH holder, int position);

    // Create new views (invoked by the layout manager)
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case TYPE_HEADER:
                vh = new HeaderViewHolder(null);
                break;

            case TYPE_FOOTER:
                // Each footer holder gets its own container and footerView moves into the newest
                // one, so footerView must be set before the first footer row is created.
                FrameLayout footerContainer = new FrameLayout(parent.getContext());
                // Copies the footer's layout params onto the container so the row keeps the
                // footer's sizing.
                ViewGroup.LayoutParams footerParams = footerView.getLayoutParams();
                if (footerParams != null) {
                    footerContainer.setLayoutParams(new ViewGroup.LayoutParams(footerParams));
                }
                // A view can have only one parent, so the footer is detached from any earlier
                // container before being added again.
                if (footerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footerView.getParent()).removeView(footerView);
                }
                footerContainer.addView(footerView);
                footerHolder = new FooterViewHolder(footerContainer);
                vh = footerHolder;
                break;

            default:
                vh = onCreateItemViewHolder(parent, viewType);
                break;
        }

        return vh;
    }

    /**
     * Holds the most recently created footer holder.
     */
    public FooterViewHolder footerHolder;

}
