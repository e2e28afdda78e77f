package app.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * This constructor lets the frame be inflated from XML with its attributes.
 */
public class PullRefreshLayout extends PtrFrameLayout {

    public PullRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Registers a handler told of each stage of a pull (prepare, begin, complete, reset, position).
     */
    public void addRefreshHandler(PtrUIHandler handler) {
        addPtrUIHandler(handler);
    }
}
