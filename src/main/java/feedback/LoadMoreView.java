/*
 * Serves as a list footer that shows a loading or result message and asks for more items either
 * when tapped or when scrolling stops with the last row visible. Four flags coordinate it:
 * refreshing suppresses scroll triggers while a request is pending, autoLoadEnabled and clickable
 * gate the scroll and tap triggers, and footerDetached records whether the footer was taken out of
 * the list. Callers attach a list through setListView, then call showLoading, showResult after
 * each page and hideFooter when the footer should go away. Both triggers call onLoadMore on the
 * listener after casting it to RecordsLoadMoreListener.
 */
package feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.feedback.R;
import com.dratetia.support.clutils.utils.DimensionUtils;

import app.feedback.RecordsLoadMoreListener;

public class LoadMoreView extends LinearLayout {
    public LinearLayout footerView;//foot view
    public TextView footerText;//foot view text tips
    public ProgressBar progressBar;
    public ListView listView;
    public OnLoadMoreListener onMoreListener;
    public RecyclerView recyclerView;

    public boolean clickable = false;//点击底部是否加载更多
    /**
     * Starts false because the constructor already adds footerView as a child; for a ListView it
     * tracks footer attachment, for a RecyclerView only visibility changes.
     */
    public boolean footerDetached = false;//底部是否已移除
    /**
     * Set by showLoading, cleared by showResult and hideFooter; both scroll listeners skip
     * triggering while it is true.
     */
    public boolean refreshing = false;//是否正在加载
    /**
     * Starts true; showResult copies its more argument here and hideFooter clears it.
     */
    public boolean autoLoadEnabled = true;//是否自动加载

    /**
     * bgId goes to the child with id bg inside the inflated layout, and the footer stays GONE
     * until showLoading or showResult makes it visible.
     */
    public LoadMoreView(final Context context, int bgId) {
        super(context);
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.clfb_widget_list_footview, null);
        // Width is fixed to the full screen width in pixels; height wraps its content.
        footerView.setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(footerView);
        footerView.setVisibility(GONE);
        footerText = footerView.findViewById(R.id.moreTextView);
        progressBar = footerView.findViewById(R.id.moreProgress);
        footerView.findViewById(R.id.bg).setBackgroundResource(bgId);

        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only showResult can set clickable to true, so taps do nothing until a result
                // with more set to true has been shown.
                if (clickable) {
                    showLoading();
                    if (onMoreListener != null) {
                        ((RecordsLoadMoreListener) onMoreListener).onLoadMore();
                    }
                }
            }
        });
    }

    public void showLoading() {
        refreshing = true;
        footerText.setText("正在加载更多");
        progressBar.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        // Re-adds this view as the ListView footer only if hideFooter removed it, then clears the
        // flag so a later call does not add it twice.
        if (footerDetached && listView != null) {
            listView.addFooterView(this);
            footerDetached = false;
        }
        // Runs after the ListView branch, so when a ListView is attached that branch has already
        // cleared the flag and this one is skipped.
        if (footerDetached && recyclerView != null) {
            setVisibility(View.VISIBLE);
            footerDetached = false;
        }
    }

    /**
     * more controls everything after the message. For example, showResult("no more", false) shows
     * the text with the spinner hidden, disables the footer and turns off both tap and auto-load.
     */
    public void showResult(String text, boolean more) {
        boolean canAutoLoad = more;
        footerText.setText(text);
        progressBar.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
        if (footerDetached && listView != null) {
            listView.addFooterView(this);
            footerDetached = false;
        }
        if (!more) {
            footerView.setEnabled(false);
        } else {
            footerView.setEnabled(true);
        }
        autoLoadEnabled = canAutoLoad;
        clickable = more;
        // Clearing refreshing here lets the scroll trigger fire again once a page has arrived.
        refreshing = false;
        if (footerDetached && recyclerView != null) {
            footerView.setVisibility(View.VISIBLE);
            footerDetached = false;
        }
    }

    public void hideFooter() {
        clickable = false;
        autoLoadEnabled = false;
        refreshing = false;
        // The !footerDetached check means a second call skips the removal.
        if (!footerDetached && listView != null) {
            listView.removeFooterView(this);
            footerDetached = true;
        }
        // With a ListView attached, footerDetached is already true here, so only a
        // RecyclerView-only setup hides footerView.
        if (!footerDetached && recyclerView != null) {
            footerView.setVisibility(View.GONE);
            footerDetached = true;
        }
    }

    /**
     * Applies to footerView itself, not to the bg child used in the constructor, and adds 15dp of
     * top and bottom padding.
     */
    public void setFootViewBackground(int bgId) {
        footerView.setBackgroundResource(bgId);
        footerView.setPadding(0, DimensionUtils.dp2px(15.0F), 0, DimensionUtils.dp2px(15.0F));
    }

    /**
     * Setting this to true suppresses scroll-triggered loads until it is cleared again.
     */
    public void setIsRefresh(boolean flag) {
        refreshing = flag;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        // setOnScrollListener replaces any scroll listener the ListView already had.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (autoLoadEnabled && !refreshing) {
                    ListView current = LoadMoreView.this.listView;
                    // Both tests are needed. The last visible row must be the last row (footer
                    // included), and the list must hold more rows than headers plus footers, so a
                    // list with only one footer (count 1) never triggers.
                    if (current.getLastVisiblePosition() == current.getCount() - 1 && current.getCount() > current.getFooterViewsCount() + current.getHeaderViewsCount()) {
                        // Fires only once scrolling has come to rest, not on every scroll frame.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            showLoading();
                            if (onMoreListener != null) {
                                ((RecordsLoadMoreListener) onMoreListener).onLoadMore();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public void setOnMoreListener(OnLoadMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }

    public void setListView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Added alongside any existing listeners rather than replacing them.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (autoLoadEnabled && !refreshing) {
                    // Compares the layout position of the last attached child with the adapter's
                    // last index; with 20 items it matches when position 19 is on screen.
                    if (recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) == recyclerView.getAdapter().getItemCount() - 1) {
                        // Uses the ListView idle constant, which has the same value, 0, as
                        // RecyclerView.SCROLL_STATE_IDLE.
                        if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            showLoading();
                            if (onMoreListener != null) {
                                ((RecordsLoadMoreListener) onMoreListener).onLoadMore();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Declares no methods; the listener is cast to RecordsLoadMoreListener before onLoadMore is
     * called.
     */
    public interface OnLoadMoreListener {
    }
}
