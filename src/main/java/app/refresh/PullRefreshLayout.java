/*
 * Pull-to-refresh container that only passes construction through to its parent, offering just the
 * XML-inflation constructor.
 */
package app.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PullRefreshLayout extends PtrFrameLayout {

    public PullRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
