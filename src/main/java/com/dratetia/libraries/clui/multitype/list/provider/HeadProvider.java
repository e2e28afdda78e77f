package com.dratetia.libraries.clui.multitype.list.provider;

import android.view.View;

/**
 * Draws the head row of a list with the view set in headView.
 */
public class HeadProvider extends ViewProvider {

    public View headView;

    @Override
    protected View view() {
        return headView;
    }
}
