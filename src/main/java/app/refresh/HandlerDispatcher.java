/*
 * Fans pull-to-refresh UI events out to every handler in the refresh view's headers collection.
 * Each callback walks that collection in iteration order and passes the arguments through
 * unchanged. The collection is read at call time, so handlers added or removed later take effect
 * on the next event. If one handler throws, the rest of the loop is skipped.
 */
package app.refresh;

import com.tormeren.duobao.widget.refresh.DratetiaPtrRefresh;

import in.srain.cube.views.ptr.PtrFrameLayout;

import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

// Forwards every callback to the handlers registered on the refresh view.
public class HandlerDispatcher implements PtrUIHandler {

    /**
     * Source of the handler list; its headers collection is read on every event.
     */
    public final DratetiaPtrRefresh refreshView;

    public HandlerDispatcher(DratetiaPtrRefresh refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void onUIReset(PtrFrameLayout layout) {
        // An empty collection means no handler runs; a null collection would throw before the
        // loop.
        if (!this.refreshView.headers.isEmpty())
            for (PtrUIHandler refreshHandler :this.refreshView.headers)
                refreshHandler.onUIReset(layout);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout layout) {
        if (!this.refreshView.headers.isEmpty())
            for (PtrUIHandler refreshHandler :this.refreshView.headers)
                refreshHandler.onUIRefreshComplete(layout);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout layout) {
        if (!this.refreshView.headers.isEmpty())
            for (PtrUIHandler refreshHandler :this.refreshView.headers)
                refreshHandler.onUIRefreshBegin(layout);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout layout) {
        if (!this.refreshView.headers.isEmpty())
            for (PtrUIHandler refreshHandler :this.refreshView.headers)
                refreshHandler.onUIRefreshPrepare(layout);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout layout, boolean underTouch, byte status, PtrIndicator pageLayout) {
        // Drag position and status reach each handler unchanged, so every header sees the same
        // values for one move.
        if (!this.refreshView.headers.isEmpty())
            for (PtrUIHandler refreshHandler :this.refreshView.headers)
                refreshHandler.onUIPositionChange(layout, underTouch, status, pageLayout);
    }
}
