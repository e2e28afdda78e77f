package app.feedback;

import feedback.LoadMoreView;

/**
 * Loads the next page of feedback records when the list footer asks for more.
 */
public interface RecordsLoadMoreListener extends LoadMoreView.OnLoadMoreListener {
    void onLoadMore();
}
